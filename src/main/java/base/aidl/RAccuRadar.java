/*
 * Copies the library's radar data into a parcelable object: the image size, the links, and two
 * image lists flattened into string pairs.
 */
package base.aidl;

import java.util.ArrayList;
import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuImage;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuRadar;

/**
 * Parcelable copy of the radar and satellite images; each image is its date and URL.
 */
public class RAccuRadar extends RParcelable {
    public static final Creator<RAccuRadar> CREATOR = new SerialCreator<>(RAccuRadar.class);

    public int width;
    public int height;
    /**
     * Each entry is a two-element array: index 0 is the image date, and index 1 its URL.
     */
    public List<String[]> radarImages;
    public List<String[]> satelliteImages;
    public String link;
    public String mobileLink;

    public static RAccuRadar from(AccuRadar radar) {
        if (radar == null) {
            return null;
        }
        RAccuRadar r = new RAccuRadar();
        r.width = radar.width;
        r.height = radar.height;
        r.radarImages = images(radar.radarImages);
        r.satelliteImages = images(radar.satelliteImages);
        r.link = radar.link;
        r.mobileLink = radar.mobileLink;
        return r;
    }

    /**
     * Keeps the source order; a null list gives null, so a radar with no satellite images has
     * satelliteImages null rather than empty.
     */
    private static List<String[]> images(List<AccuImage> images) {
        if (images == null) {
            return null;
        }
        List<String[]> list = new ArrayList<>();
        for (AccuImage image : images) {
            list.add(new String[]{image.date, image.url});
        }
        return list;
    }
}
