/*
 * Lists related widget apps, each with a market: scheme link to its store page, a string resource
 * for its display name and a mipmap resource for its icon. Callers read these three values only
 * through url, resName and resIcon; nothing here looks an entry up by value or checks it. values()
 * returns the entries in the order they are declared below, so any list built from it shows them
 * in this order, and adding, removing or moving a constant changes that list and each entry's
 * ordinal.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

public enum WidgetApp {

	/**
	 * Each link uses the market: scheme with the target package name as the id parameter; when
	 * viewed through an Intent it opens that package's page in a store app that handles the
	 * scheme.
	 */
	CLOUD_STORM("market://details?id=mobi.rennovik.weather.widget.cloudstorm",
			R.string.widget_cloud_storm, R.mipmap.widget_cloud_storm),

	THUNDER_STORM("market://details?id=mobi.rennovik.weather.widget.thunderstorm",
			R.string.widget_thunder_storm, R.mipmap.widget_thunder_storm),

	WINTER_SNOW("market://details?id=mobi.rennovik.weather.widget.wintersnow",
			R.string.widget_winter_snow, R.mipmap.widget_winter_snow),

	WINTER_WEATHER("market://details?id=mobi.rennovik.weather.widget.winterweather",
			R.string.widget_winter_weather, R.mipmap.widget_winter_weather),

	BLUE_WEATHER("market://details?id=mobi.rennovik.weather.widget.blueweather",
			R.string.widget_blue_weather, R.mipmap.widget_blue_weather),

	B2("market://details?id=mobi.rennovik.weather.widget.b2",
			R.string.widget_b2, R.mipmap.widget_b2),

	FATE("market://details?id=mobi.rennovik.weather.widget.fate",
			R.string.widget_fate, R.mipmap.widget_fate),

	PANDA("market://details?id=mobi.rennovik.weather.widget.panda",
			R.string.widget_panda, R.mipmap.widget_panda),

	THANKSGIVING("market://details?id=mobi.rennovik.weather.widget.thanksgiving",
			R.string.widget_thanksgiving, R.mipmap.widget_thanksgiving),

	HALLOWEEN1("market://details?id=mobi.rennovik.weather.widget.costume.halloween",
			R.string.widget_costume_halloween, R.mipmap.widget_costume_halloween),

	HALLOWEEN2("market://details?id=mobi.rennovik.weather.widget.halloween.costume",
			R.string.widget_halloween_costume, R.mipmap.widget_halloween_costume),

	PUPPY("market://details?id=mobi.rennovik.weather.widget.puppy",
			R.string.widget_puppy, R.mipmap.widget_puppy),

	NEWYORK("market://details?id=com.example.widgetnewyork",
			R.string.widget_newyork, R.mipmap.widget_newyork),

	ARGENTINA("market://details?id=mobi.rennovik.weather.widget.argentina",
			R.string.widget_argentina, R.mipmap.widget_argentina),

	INDONESIA("market://details?id=mobi.rennovik.weather.widget.indonesia",
			R.string.widget_indonesia, R.mipmap.widget_indonesia),

	PAKISTAN("market://details?id=mobi.rennovik.weather.widget.pakistan",
			R.string.widget_pakistan, R.mipmap.widget_pakistan),

	CALIFORNIA("market://details?id=mobi.rennovik.weather.widget.california",
			R.string.widget_california, R.mipmap.widget_california),


	IOS("market://details?id=mobi.rennovik.weather.widget.wintersnow",
			R.string.widget_ios, R.mipmap.widget_ios),

	PIKACHU("market://details?id=mobi.rennovik.weather.widget.pikachu",
			R.string.widget_pikachu, R.mipmap.widget_pikachu),

	SONIC("market://details?id=mobi.rennovik.weather.widget.sonic",
			R.string.widget_sonic, R.mipmap.widget_sonic),

	SNOOPY("market://details?id=mobi.rennovik.weather.widget.snoopy",
			R.string.widget_snoopy, R.mipmap.widget_snoopy),

	ESTADIO_DA_LUZ("market://details?id=mobi.rennovik.weather.widget.estadiodaluz",
			R.string.widget_estadio_da_luz, R.mipmap.widget_estadio_da_luz),

	OLD_TRAFFORD("market://details?id=mobi.rennovik.weather.widget.oldtrafford",
			R.string.widget_oldtrafford, R.mipmap.widget_oldtrafford),

	ANFIELD("market://details?id=mobi.rennovik.weather.widget.anfield",
			R.string.widget_anfield, R.mipmap.widget_anfield),

	RAINY("market://details?id=mobi.rennovik.weather.widget.rainy",
			R.string.widget_rainy, R.mipmap.widget_rainy),

	THUNDER("market://details?id=mobi.rennovik.weather.widget.thunder",
			R.string.widget_thunder, R.mipmap.widget_thunder);

	/**
	 * Set once in the constructor; this enum only reads them afterwards, through the accessors
	 * below.
	 */
	private String marketUrl;
	private int nameResource;
	private int iconResource;

	/**
	 * Enum constructors are implicitly private, so the set of entries is fixed to the constants
	 * declared above and none can be created at run time.
	 */
	WidgetApp(String marketUrl, int nameResource, int iconResource) {
		this.marketUrl = marketUrl;
		this.nameResource = nameResource;
		this.iconResource = iconResource;
	}

	public int resIcon() {
		return iconResource;
	}

	public int resName() {
		return nameResource;
	}

	/**
	 * Returns the link exactly as declared; nothing here checks that a store app can open it.
	 */
	public String url() {
		return marketUrl;
	}

}
