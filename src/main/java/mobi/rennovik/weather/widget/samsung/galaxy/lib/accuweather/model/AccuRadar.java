/*
 * Data holder for map imagery: int width and height, separate radar and satellite lists of
 * AccuImage (each a date and url), and two links.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

import java.util.List;

public class AccuRadar {
    public int width;
    public int height;
    public List<AccuImage> radarImages;
    public List<AccuImage> satelliteImages;
    public String link;
    public String mobileLink;

    @Override
    public String toString() {
        return "AccuRadar{" +
                "width=" + width +
                ", height=" + height +
                ", radarImages=" + radarImages +
                ", satelliteImages=" + satelliteImages +
                ", link='" + link + '\'' +
                ", mobileLink='" + mobileLink + '\'' +
                '}';
    }

}
