/*
 * Wraps a broadcast receiver for the 'action_change_wind_unit' action and passes each unit it
 * receives to a single listener. register and unregister must be called in pairs, as the card
 * views do on attach and detach.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.wind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class WindUnitReceiver {

    private BroadcastReceiver unitReceiver;
    private Context context;
    /**
     * Read on every broadcast, so clearing it in unregister silences the listener.
     */
    private WindUnitListener listener;

    public WindUnitReceiver(Context context) {
        this.context = context;
        unitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String windType = intent.getStringExtra("Wind_type");
                // A missing extra gives null, which obtain turns into m/s.
                WindType unit = WindType.obtain(windType);
                if (listener != null) {
                    listener.onWindUnitChanged(unit);
                }
            }
        };
    }

    public void unregister() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so call this only after register.
        context.unregisterReceiver(unitReceiver);
        listener = null;
    }

    public void register(final WindUnitListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter("action_change_wind_unit");
        context.registerReceiver(unitReceiver, filter);
    }

    public interface WindUnitListener {
        void onWindUnitChanged(WindType unit);
    }
}
