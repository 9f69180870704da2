/*
 * Static helpers for the app process: a shared two-thread executor, the weather data action name
 * and the supported language codes, reading the current process name from /proc, telling the
 * ':dae3' process apart, opening the Play Store listing, and reading screen size from the
 * application context's display metrics. The methods are independent, except that isNotSubProcess
 * builds on getProcessName and openPlayStore builds on isPlayStoreInstalled.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.FileInputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppEnv {
    /**
     * Fixed pool of two threads shared by every caller; extra tasks wait in its queue instead of
     * getting new threads.
     */
    public static final Executor executor = Executors.newFixedThreadPool(2);


    public static String accuDataAction = "com.weather.service.ACCU_WEATHER_DATA";
    public static final String[] languageCodes = {"en", "ar", "bg",
            "cs", "da", "de", "el", "es", "fa", "fi", "fr", "hi", "hu",
            "in", "it", "ja", "ko", "lt", "ms", "nl", "no", "pl", "pt_BR",
            "pt_PT", "ro", "ru", "sv", "th", "tl", "tr", "uk", "vi", "zh_CN",
            "zh_TW"};

    public static String getProcessName() {

        FileInputStream in = null;
        try {
            String fn = "/proc/self/cmdline";
            in = new FileInputStream(fn);
            byte[] buffer = new byte[100];
            int len = 0;
            int b;
            // Copies bytes until a zero byte ends the first argument, read returns -1 at end of
            // stream, or 100 bytes are filled, so a longer process name comes back cut to 100
            // bytes.
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                return new String(buffer, 0, len, "UTF-8");
            }
        } catch (Exception e) {
            Log.e("AppEnv", "", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                }
            }
        }

        // Reached when the file is empty, starts with a zero byte, or reading failed.
        return null;
    }

    public static void openPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean hasVending = isPlayStoreInstalled(context);
        // Uses the market scheme with a fixed package id when the store app is present, otherwise
        // the web listing for this context's package; NEW_TASK lets a non-activity context start
        // the intent.
        intent.setData(Uri.parse(hasVending ? "market://details?id=mobi.rennovik.weather.widget.samsung.galaxy" : "https://play.google.com/store/apps/details?id="
                + context.getPackageName()));
        context.startActivity(intent);
    }

    public static boolean isNotSubProcess() {
        boolean ret = true;
        String pName = AppEnv.getProcessName();
        // Only this exact name gives false; any other name, including null from a failed read,
        // gives true.
        if ("mobi.rennovik.weather.widget.samsung.galaxy:dae3".equals(pName)) {
            ret = false;
        }
        return ret;

    }

    public static boolean isPlayStoreInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so that path
            // falls through to false.
            PackageInfo info = pm.getPackageInfo("com.android.vending", 0);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getScreenWidth() {
        return App.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return App.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}
