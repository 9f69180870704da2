/*
 * Holds the two precipitation units; the constant name is what gets stored, and value gives the
 * shown suffix.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.rain;

/**
 * The precipitation unit, with its label.
 */
public enum PrecipitationType {
    Mm("mm"), In("in");

    private final String label;

    PrecipitationType(String label) {
        this.label = label;
    }

    public String value() {
        return label;
    }
}
