/*
 * Persists each city as a JSON file named by its key under the app's files directory in accu/city,
 * and loads or deletes it by that key.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import base.aidl.RAccuCity;

import java.io.File;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.utils.FileUtils;

public class CityStorage {

    public static RAccuCity loadCity(String cityKey) {
        File appDir = App.getAppContext().getFilesDir();
        File dir = new File(appDir.getAbsolutePath() + "/accu/city/");
        // The directory is created on demand; if it cannot be made, or readBytes gives null, the
        // result is null.
        if (dir.exists() || dir.mkdirs()) {
            File cityFile = new File(dir, cityKey);
            byte[] bytes = FileUtils.readBytes(cityFile);
            if (bytes == null)
                return null;

            return RAccuCity.from(new String(bytes));
        }

        return null;
    }

    public static boolean saveCity(RAccuCity city) {
        if (city == null)
            return false;

        File appDir = App.getAppContext().getFilesDir();
        File dir = new File(appDir.getAbsolutePath() + "/accu/city/");
        // Returns what writeBytes reports; a null city or an unusable directory gives false.
        if (dir.exists() || dir.mkdirs()) {
            File cityFile = new File(dir, city.key);

            String json = RAccuCity.toJson(city);

            return FileUtils.writeBytes(json.getBytes(), cityFile);
        }

        return false;
    }

    /**
     * Does not create the directory; returns false when the file is absent, otherwise the result
     * of File.delete.
     */
    public static boolean deleteCity(String cityKey) {
        File appDir = App.getAppContext().getFilesDir();
        File dir = new File(appDir.getAbsolutePath() + "/accu/city/");
        File cityFile = new File(dir, cityKey);
        if (cityFile.exists())
            return cityFile.delete();

        return false;
    }
}
