/*
 * Provider for one of the 4x2 widgets. When the system asks for an update of at least one
 * instance, it sends action code 5 to BeautyWidgetService through
 * WidgetUpdater.requestWidgetAction. The service treats any code other than 2 as a weather
 * refresh, which redraws this widget together with the other two layouts. When the last instance
 * is removed, the provider stops that service. The other callbacks only pass through to the base
 * class.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.beautywidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class BeautyWidget4x2ProviderA extends AppWidgetProvider {
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // onDisabled runs once, after the last instance of this provider is removed, so the
        // service is stopped only when none of these widgets remains.
        context.stopService(new Intent(context, BeautyWidgetService.class));

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
           }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (appWidgetIds.length >= 1) {
            // Code 5 is not 2, so the service calls refreshWeather instead of opening the app.
            WidgetUpdater.requestWidgetAction(context, 5);
        }
    }
}
