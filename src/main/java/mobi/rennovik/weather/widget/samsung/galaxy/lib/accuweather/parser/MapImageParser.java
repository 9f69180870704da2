/*
 * Builds an AccuRadar from a JSON object holding page links and two image sections, Radar and
 * Satellite. parse reads Link and MobileLink, then calls parseImages for Radar first and Satellite
 * second, and both calls write into the same AccuRadar. The image size is shared between them: it
 * comes from the first section whose Size string parses to two positive numbers, and later
 * sections leave it untouched.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuImage;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuRadar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapImageParser extends JsonParser<AccuRadar> {

    public MapImageParser(String jsonText) {
        super(jsonText);
    }

    /**
     * isRadar picks whether the image list goes to radarImages or satelliteImages. A missing
     * section changes nothing.
     */
    private void parseImages(JSONObject imagesObject, boolean isRadar, AccuRadar radar) {
        if (imagesObject == null) {
            return;
        }
        // Runs only while no positive size is set, so when both sections give a valid size the
        // Radar one wins.
        if (radar.width <= 0 || radar.height <= 0) {
            // size is given as "<width>x<height>"
            String sizeStr = imagesObject.optString("Size");
            if (!TextUtils.isEmpty(sizeStr)) {
                // For "640x480" this gives ["640", "480"], so width 640 and height 480. "640x"
                // splits into one part, and a non-numeric part throws, so both cases leave the
                // size at 0.
                String[] sizeStrs = sizeStr.split("x");
                int width = 0, height = 0;
                if (sizeStr != null) {
                    try {
                        if (sizeStrs.length == 2) {
                            width = Integer.parseInt(sizeStrs[0]);
                            height = Integer.parseInt(sizeStrs[1]);
                        }
                    } catch (NumberFormatException e) {
                        //empty
                    }
                }
                // A size is stored only when both parts are positive, so a bad Size in Radar lets
                // the Satellite section supply one.
                if (width > 0 && height > 0) {
                    radar.width = width;
                    radar.height = height;
                }
            }
        }
        JSONArray imagesArray = imagesObject.optJSONArray("Images");
        // A missing Images array leaves the target list as it was. An array with no usable objects
        // stores an empty list.
        if (imagesArray != null) {
            List<AccuImage> images = new ArrayList<AccuImage>();
            int size = imagesArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject imageObject = imagesArray.optJSONObject(i);
                if (imageObject != null) {
                    AccuImage image = new AccuImage();
                    // A missing Date or Url becomes an empty string through optString.
                    image.date = imageObject.optString("Date");
                    image.url = imageObject.optString("Url");
                    images.add(image);
                }
            }
            if (isRadar) {
                radar.radarImages = images;
            } else {
                radar.satelliteImages = images;
            }
        }
    }

    @Override
    public AccuRadar parse() {
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                jsonObject = new JSONObject(jsonText);
            } catch (JSONException e) {
                //empty
            }
        }
        // Without a parsed root there is nothing to read, so the result is null.
        if (jsonObject == null) {
            return null;
        }

        AccuRadar radar = new AccuRadar();

        // Missing links become empty strings, while the image fields are filled by the two
        // parseImages calls below.
        radar.link = jsonObject.optString("Link");
        radar.mobileLink = jsonObject.optString("MobileLink");

        parseImages(jsonObject.optJSONObject("Radar"), true, radar);
        parseImages(jsonObject.optJSONObject("Satellite"), false, radar);

        return radar;
    }
}
