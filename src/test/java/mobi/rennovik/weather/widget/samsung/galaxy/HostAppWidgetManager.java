/*
 * Robolectric uses this AppWidgetManager shadow when it is active. The provider overload looks up
 * every widget id of the provider and passes the views to the id-array overload, so widgets made
 * with createWidget receive provider-wide updates.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The host's home screen for the app's widgets: Robolectric's widget manager, which also updates
 * every widget of a provider (what Android does for updateAppWidget(ComponentName, RemoteViews)).
 */
@Implements(AppWidgetManager.class)
public class HostAppWidgetManager extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
