/*
 * Keeps the application Context and a cache directory path in static fields. init must run first,
 * because getAppContext throws while the context is unset and getCachePath depends on it.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.AccuRequestManager;

public class AccuWeatherSdk {
    private static Context appContext;
    private static String cachePath;

    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("You must call AccuWeatherSdk.getAppContext() first !! ");
        }
        return appContext;
    }

    public static void init(Context context){
        appContext = context;
        // Runs before the request manager's init, so the "accuweather" directory under the files
        // dir already exists.
        getCachePath();
        AccuRequestManager.getInstance().init(context);
    }

    public static String getCachePath() {
        // Computed once; later calls return the stored absolute path.
        if (TextUtils.isEmpty(cachePath)){
            File file = new File(getAppContext().getFilesDir(), "accuweather");
            if (!file.exists()){
                file.mkdir();
            }
            cachePath = file.getAbsolutePath();
        }
        return cachePath;
    }
}
