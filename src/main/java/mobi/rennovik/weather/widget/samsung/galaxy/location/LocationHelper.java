/*
 * Shares one set of platform location requests among any number of LocationCallback listeners
 * through static state. Adding a listener starts updates from the GPS, network and passive
 * providers. Each fix is posted to a main-looper Handler, turned into Coordinates and passed to
 * every listener in the order they were added. Removing the last listener stops updates from all
 * providers.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.App;

public class LocationHelper {
    /**
     * Bound to the main looper, so listeners are called on the main thread whatever thread the
     * provider callback arrived on.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0: // Location Provider callback
                    Location location = (Location) message.obj;

                    Coordinates coordinates = Coordinates.fromLocation(App.getAppContext(), location);
                    if (coordinates != null)
                        notifyListeners(coordinates);
                    break;
            }
        }
    };

    private static LocationManager locationManager = (LocationManager) App.getAppContext().getSystemService(Context.LOCATION_SERVICE);
    /**
     * One listener object per provider, kept in static state so the same objects can later be
     * passed to removeUpdates.
     */
    private static ProviderListener[] providers = {
            new ProviderListener(LocationManager.GPS_PROVIDER, handler),
            new ProviderListener(LocationManager.NETWORK_PROVIDER, handler),
            new ProviderListener(LocationManager.PASSIVE_PROVIDER, handler)
    };
    private static List<LocationCallback> listeners = new LinkedList<>();

    /**
     * Runs again for every new listener; requesting again with the same LocationListener replaces
     * its earlier request rather than adding another. Updates are requested every 1000 ms with no
     * minimum distance. A provider that is absent or lacks permission throws and is skipped, so
     * the others still register.
     */
    private static void registerProviders() {

        String provider;
        for (ProviderListener listener : providers) {
            try {
                provider = listener.provider;
                locationManager.getLastKnownLocation(provider);
                locationManager.requestLocationUpdates(provider, 1000, 0, listener);
            } catch (SecurityException | IllegalArgumentException e) {
            }
        }
    }

    /**
     * A listener already in the list, by equals, is ignored, so it is not notified twice for one
     * fix.
     */
    public static void addListener(LocationCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            registerProviders();
        }
    }

    private static void unregisterProviders() {
        for (ProviderListener listener : providers) {
            try {
                locationManager.removeUpdates(listener);
            } catch (SecurityException | IllegalArgumentException e) {
            }
        }
    }

    private static void notifyListeners(Coordinates coordinates) {
        for (LocationCallback listener : listeners)
            listener.onLocation(coordinates);
    }

    /**
     * Removing a listener that is not present does nothing, and providers stay registered while at
     * least one listener remains.
     */
    public static void removeListener(LocationCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
            if (listeners.isEmpty())
                unregisterProviders();
        }
    }

    public interface LocationCallback {
        void onLocation(Coordinates coordinates);
    }

    /**
     * Forwards each fix as message 0 to the shared handler and ignores the other provider
     * callbacks.
     */
    private static class ProviderListener implements LocationListener {
        String provider;
        Handler handler;

        public ProviderListener(String provider, Handler handler) {
            this.provider = provider;
            this.handler = handler;
        }

        @Override
        public void onLocationChanged(Location location) {
            Message.obtain(handler, 0, location).sendToTarget();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }
}
