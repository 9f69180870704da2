/*
 * Keeps the chosen wind unit in the 'wind_units' preference and announces changes to it. getUnit
 * falls back to m/s when nothing is saved or the label is unknown.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.wind;

import android.content.Intent;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.beautywidget.WidgetUpdater;
import mobi.rennovik.weather.widget.samsung.galaxy.prefs.PrefHelper;

public class WindUnitPrefs {

    public static WindType getUnit() {
        String label = PrefHelper.getString(App.getAppContext(), "wind_units");
        if (label == null) {
            return defaultUnit();
        }
        return WindType.obtain(label);
    }

    public static void saveUnit(WindType unit) {
        PrefHelper.putString(App.getAppContext(), "wind_units", unit.value());
    }

    private static WindType defaultUnit() {
        return WindType.MPerS;
    }

    /**
     * Sends the label under the 'Wind_type' extra that WindUnitReceiver reads, then calls
     * WidgetUpdater.requestWidgetAction with 0. Listeners reread the saved unit, so saveUnit must
     * run first for them to show the new one.
     */
    public static void broadcastUnit(WindType unit) {
        Intent intent = new Intent("action_change_wind_unit");
        intent.putExtra("Wind_type", unit.value());
        App.getAppContext().sendBroadcast(intent);

        WidgetUpdater.requestWidgetAction(App.getAppContext(), 0);
    }
}
