/*
 * Pairs each radar layer with a string resource, a lowercase key and the unit shown for its
 * values. Both lookups scan values() in declaration order and fall back to RH when nothing
 * matches, so an unknown id or key never yields null.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.radar;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

public enum RadarType {
	RH(R.string.radar_rh, "rh", "%"), 
	WIND(R.string.radar_wind, "wind", "m/s"), 
	TEMP(R.string.radar_temp, "temp", "°C"), 
	PRESSURE(R.string.radar_pressure, "pressure", "hPa"), 
	CLOUDS(R.string.radar_clouds, "clouds", "mm"), 
	WAVES(R.string.radar_waves, "waves", "m");

	private int resourceId;
	private String key;
	private String metricUnit;

	RadarType(int resourceId, String key, String metricUnit) {
		this.resourceId = resourceId;
		this.key = key;
		this.metricUnit = metricUnit;
	}

	public static RadarType obtain(int resourceId) {
		RadarType result = RH;

		for (RadarType type : values()) {
			if (type.resourceId == resourceId) {
				result = type;
				break;
			}
		}

		return result;
	}

	/**
	 * The stored key is the receiver of equals, so a null argument matches nothing and gives RH.
	 */
	public static RadarType obtain(String key) {
		RadarType result = RH;

		for (RadarType type : values()) {
			if (type.key.equals(key)) {
				result = type;
				break;
			}
		}

		return result;
	}

	public String desc() {
		return key;
	}

	public String metric() {
		return metricUnit;
	}

	public int resId() {
		return resourceId;
	}

}
