/*
 * Pairs each temperature scale with its one-letter symbol; obtain maps a symbol back to a scale
 * and falls back to Centigrade for any other symbol.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

public enum DegreeType {
	Centigrade("C"), Fahrenheit("F");

	String symbol;

	private DegreeType(String symbol) {
		this.symbol = symbol;
	}

	public static DegreeType obtain(String symbol) {
		DegreeType result = Centigrade;

		for (DegreeType type : values()) {
			if (type.symbol.equals(symbol)) {
				result = type;
			}
		}

		return result;
	}

	public String value() {
		return symbol;
	}

}
