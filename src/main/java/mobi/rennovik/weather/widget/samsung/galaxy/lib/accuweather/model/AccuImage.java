/*
 * Pairs an image url with its date, both kept as raw strings.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

public class AccuImage {
    public String date;
    public String url;

    @Override
    public String toString() {
        return "AccuImage{" +
                "date='" + date + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
