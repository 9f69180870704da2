/*
 * Inflates the daily layout into itself and hands one AccuWeather result to five child cards.
 * setData uses a city range check to show either the today card or the tomorrow card, never both,
 * then feeds the daily forecast and day-and-night cards, and finally the tips card, which it hides
 * when binding reports nothing. The constructor runs bindViews, so the card fields are set before
 * setData or setAdBorder can be called.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import base.aidl.RAccuCity;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.daynight.DayAndNightView;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.tips.TipsWeatherCardView;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.todaytomorrow.CityRangeCheck;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.todaytomorrow.TodayCardView;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.todaytomorrow.TomorrowCardView;

public class DailyCardsView extends FrameLayout {

	private LinearLayout bodyContainer;

	private TodayCardView todayCard;
	private TomorrowCardView tomorrowCard;
	private DayAndNightView dayAndNightCard;
	private DailyForecastCardView dailyForecastCard;
	private TipsWeatherCardView tipsCard;

	public DailyCardsView(Context context) {
		super(context);
		bindViews(context);
	}

	private void bindViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout here and returns this, so each
		// findViewById below searches the whole inflated tree.
		View root = inflater.inflate(R.layout.daily_fragment, this);

		bodyContainer = (LinearLayout) root.findViewById(R.id.body_container);
		dailyForecastCard = (DailyForecastCardView) root.findViewById(R.id.daily_forecast_weather_card_view);
		dayAndNightCard = (DayAndNightView) root.findViewById(R.id.day_and_night_card_view);
		tipsCard = (TipsWeatherCardView) root.findViewById(R.id.tips_card_view);
		todayCard = (TodayCardView) root.findViewById(R.id.today_card_view);
		tomorrowCard = (TomorrowCardView) root.findViewById(R.id.tomorrow_card_view);
	}

	public void setAdBorder(int border) {
		// Sets only the bottom padding; the other three sides are reset to zero on every call.
		bodyContainer.setPadding(0, 0, 0, border);
	}

	public void setData(AccuWeather accuWeather) {
		// A null result or a result without a city leaves every card exactly as it was.
		if (accuWeather == null) {
			return;
		}

		RAccuCity accuCity = accuWeather.mRAccuCity;
		if (accuCity == null) {
			return;
		}

		// Exactly one of the today and tomorrow cards stays visible; the hidden one is not given
		// the data.
		if (CityRangeCheck.isInRange(accuCity)){
			todayCard.setData(accuWeather);
			todayCard.setVisibility(VISIBLE);
			tomorrowCard.setVisibility(GONE);
		}else {
			todayCard.setVisibility(GONE);
			tomorrowCard.setData(accuWeather);
			tomorrowCard.setVisibility(VISIBLE);
		}

		dailyForecastCard.setData(accuWeather);

		dayAndNightCard.setData(accuWeather);

		// Nothing here sets the tips card visible again, so once a result without tips hides it,
		// it stays hidden for later calls.
		if (!tipsCard.bindTips(accuWeather)) {
			tipsCard.setVisibility(View.GONE);
		}
	}

}
