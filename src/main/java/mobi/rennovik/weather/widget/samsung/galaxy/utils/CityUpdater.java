/*
 * Funnels city add, delete and locating changes through one Handler, so each request runs later on
 * the handler's thread in the order it was posted. The public request methods only post messages
 * with what 1, 2 or 3; the private methods they reach update the preference records in CityStore
 * and the cached city data in CityStorage. Cached data for the city that is currently located is
 * neither overwritten by adds nor deleted by removals.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import base.aidl.RAccuCity;

import java.util.List;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.CityStorage;
import mobi.rennovik.weather.widget.samsung.galaxy.beautywidget.WidgetUpdater;

public class CityUpdater {
	private static CityUpdater instance;
	private Context appContext = App.getAppContext();

	/**
	 * Null when no current city is stored; otherwise the record CityStorage loads for its key
	 * replaces the preference copy.
	 */
	public static RAccuCity getCurrentAccuCity() {
		RAccuCity currentCity = CityStore.getCurrentCity(App
				.getAppContext());
		if (currentCity != null) {
			currentCity = CityStorage.loadCity(currentCity.key);
		}
		return currentCity;
	}

	private CityUpdater() {
	}

	public static synchronized CityUpdater getInstance() {
		if (instance == null) {
			instance = new CityUpdater();
		}
		return instance;
	}

	public void requestDelete(RAccuCity city) {
		Message.obtain(handler, 2, city)
				.sendToTarget();
	}

	/**
	 * what 3 is handled by addRecentCity, and what 1, for the located city, by setLocatingCity.
	 */
	public void requestUpdate(RAccuCity city) {
		Message.obtain(handler, city.cityType == RAccuCity.CityType.LOCATING ? 1 : 3, city)
				.sendToTarget();
	}


	private void setLocatingCity(RAccuCity city) {
		if (city == null)
			return;

		boolean uncollected = true;
		// Scans the old located city and the recent cities before the new one is written, so a
		// city already known in either is treated as collected.
		List<RAccuCity> list = CityStore.getAllCities(appContext);
		for (RAccuCity c : list) {
			if (TextUtils.equals(c.key, city.key)) {
				uncollected = false;
			}
		}

		CityStore.setLocatingCity(appContext,
				city.key, city.localizedName);
		// Data is saved here only for a city not already known, so existing cached data is not
		// overwritten by this path.
		if (uncollected) {
			CityStorage.saveCity(city);
		}

		WidgetUpdater.requestWidgetAction(App.getAppContext(), 0);

	}

	private void deleteCity(RAccuCity city) {
		CityStore.removeRecentCity(appContext, city.key);
		RAccuCity locationCity = CityStore.getLocatingCity(appContext);
		// the stored data is kept while the city is still the locating one
		if (locationCity == null
				|| !TextUtils.equals(locationCity.key, city.key)) {
			CityStorage.deleteCity(city.key);
		}
	}


	private void addRecentCity(RAccuCity city) {
		boolean newCity = CityStore.addRecentCity(appContext,
				city.key, city.localizedName);
		// Saving is skipped when the city is the located one; any other city has its data saved on
		// every add.
		RAccuCity locationCity =  CityStore.getLocatingCity(appContext);
		if (locationCity == null
				|| !TextUtils.equals(locationCity.key, city.key)) {
			CityStorage.saveCity(city);
		}
		// Only the first recent city triggers a widget request here; later additions do not.
		if (newCity) {
			WidgetUpdater.requestWidgetAction(App.getAppContext(), 0);

		}
	}


	/**
	 * A Handler built without a Looper binds to the looper of the thread that creates it, which is
	 * the thread that first calls getInstance.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: // delete request
				deleteCity((RAccuCity) msg.obj);
				break;
			case 3: // add to recent cities
				addRecentCity((RAccuCity) msg.obj);
				break;
			case 1: // locating city changed
				setLocatingCity((RAccuCity) msg.obj);
				break;

			}
		};
	};

}
