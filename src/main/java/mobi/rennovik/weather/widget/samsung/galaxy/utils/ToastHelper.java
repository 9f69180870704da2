/*
 * Shows short toasts through one shared instance that uses the application context.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import android.widget.Toast;

import mobi.rennovik.weather.widget.samsung.galaxy.App;

public class ToastHelper {
    private static final ToastHelper instance = new ToastHelper();

    public static ToastHelper getInstance() {
        return instance;
    }

    public void show(String text) {
        // The application context lets any caller show a toast without an activity; call it on the
        // main thread.
        Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
