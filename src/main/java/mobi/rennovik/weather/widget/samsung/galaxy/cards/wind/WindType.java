/*
 * Lists the three wind units with their display labels; obtain maps a stored label back to a unit
 * and falls back to m/s for a null or unknown label.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.wind;

public enum WindType {
    MPerS("m/s"),
    MilePerH("mi/h"),
    KmPerH("km/h");

    String label;

    WindType(String label) {
        this.label = label;
    }

    public static WindType obtain(String label) {
        WindType unit = WindType.MPerS;
        for (WindType e : values()) {
            if (e.label.equals(label)) {
                unit = e;
                break;
            }
        }
        return unit;
    }

    public String value() {
        return label;
    }
}
