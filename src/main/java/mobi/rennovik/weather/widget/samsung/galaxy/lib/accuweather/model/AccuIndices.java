/*
 * Data holder for one index reading. It holds a name, a numeric id and an ascending flag, and the
 * time as string and epoch. It also has a float value with its category text and float
 * categoryValue, plus description text and two links.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model;

public class AccuIndices {
    public String name;
    public int id;
    public boolean ascending;

    public String localDateTime;
    public long epochDateTime;
    /**
     * Both value and categoryValue are floats, so fractional readings survive; toString prints
     * them in Java's float form.
     */
    public float value;
    public String category;
    public float categoryValue;
    public String text;
    public String mobileLink;
    public String link;

    @Override
    public String toString() {
        return "AccuIndices{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", ascending=" + ascending +
                ", localDateTime='" + localDateTime + '\'' +
                ", epochDateTime=" + epochDateTime +
                ", value=" + value +
                ", category='" + category + '\'' +
                ", categoryValue=" + categoryValue +
                ", text='" + text + '\'' +
                ", mobileLink='" + mobileLink + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
