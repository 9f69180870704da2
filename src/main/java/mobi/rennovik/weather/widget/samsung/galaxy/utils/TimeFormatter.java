/*
 * Formats epoch times for forecast labels and matches forecast days to a time by comparing
 * yyyy-MM-dd strings in a given time zone. The formatters and one Calendar are static and shared,
 * and a zone set by one call stays on the instance, so each method sets the zone right before
 * formatting. Lookups format each day's epochDate with formatIsoDate and compare it to the
 * target's date, so a day matches when both fall on the same calendar date in that zone. Hour and
 * time labels follow the 12/24-hour choice read from RainCardSettings.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.utils;

import android.text.TextUtils;

import base.aidl.RAccuDailyWeather;
import base.aidl.RDailyForecasts;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.rennovik.weather.widget.samsung.galaxy.App;
import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.rain.RainCardSettings;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.model.AccuDayWeather;

public class TimeFormatter {
	
	/**
	 * Formatters built without a Locale use the default locale, so day names and am/pm markers
	 * follow it; only isoDateTimeFormat fixes English.
	 */
	public static final SimpleDateFormat dayShortFormat = new SimpleDateFormat("EEE");
	public static final SimpleDateFormat dayFullFormat = new SimpleDateFormat("EEEE");
	public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
	public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd");
	public static final SimpleDateFormat fileTimestampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
	public static final SimpleDateFormat isoDateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

	private static SimpleDateFormat monthDayHourFormat = new SimpleDateFormat("MM-dd,HH:mm");
	private static SimpleDateFormat monthDayTime12Format = new SimpleDateFormat("MM-dd,hh:mmaa");
	private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat time12Format = new SimpleDateFormat("h:mmaa");
	private static SimpleDateFormat hour12Format = new SimpleDateFormat("h:00aa");
	private static SimpleDateFormat hour24Format = new SimpleDateFormat("H:00");

	/**
	 * Shared by getDayOfWeekShort, which overwrites its time and zone on each call.
	 */
	private static final Calendar calendar = Calendar.getInstance();
	
	
	public static int getCurrentHour(TimeZone timeZone){
		return getHourOfDay(timeZone, System.currentTimeMillis());
	}
	
	/**
	 * Null for missing or empty data and also when no day matches, unlike findDailyForecastByDate.
	 */
	public static RDailyForecasts findDailyForecastByTime(TimeZone timeZone, RAccuDailyWeather forecasts, long epochTime){
		if(forecasts == null||forecasts.dailyForecasts == null||forecasts.dailyForecasts.isEmpty()){
			return null;
		}
		
		String isoDate = formatIsoDate(timeZone, epochTime);
		return searchDailyForecast(timeZone, forecasts.dailyForecasts, isoDate);
	}
	
	public static RDailyForecasts findDailyForecastAt(TimeZone timeZone, List<RDailyForecasts> forecasts, long time){
		String isoDate = formatIsoDate(timeZone, time);
		return findDailyForecastByDate(timeZone, forecasts, isoDate);
	}

	public static RDailyForecasts findDailyForecastByDate(TimeZone timeZone, List<RDailyForecasts> forecasts, String isoDate){
		if(forecasts == null || forecasts.isEmpty() || TextUtils.isEmpty(isoDate)){
			return null;
		}
		
		// Starts from the first entry, so a date outside the list gives the first day instead of
		// null.
		RDailyForecasts result = forecasts.get(0);
		for (RDailyForecasts forecast : forecasts) {
			if(TextUtils.equals(isoDate, formatIsoDate(timeZone, forecast.epochDate))){
				result = forecast;
				break;
			}
		}
		return result;
	}

	public static final String getDayOfWeekShort(long epochTime, TimeZone timeZone){
		// Setting the zone after the instant keeps the instant; fields are recomputed in the new
		// zone when get is called.
		calendar.setTimeInMillis(epochTime);
		if(timeZone!=null)
			calendar.setTimeZone(timeZone);
		else
			calendar.setTimeZone(TimeZone.getDefault());
		
		int i = calendar.get(Calendar.DAY_OF_WEEK);
		// The array is read Sunday-first: Calendar.SUNDAY (1) maps to index 0 and SATURDAY (7) to
		// index 6.
		String[] daysOfWeek = App.getAppContext().getResources().getStringArray(R.array.day_in_week_ccc);
		switch (i) {
		case Calendar.SUNDAY:
			return daysOfWeek[0];
		case Calendar.MONDAY:
			return daysOfWeek[1];
		case Calendar.TUESDAY:
			return daysOfWeek[2];
		case Calendar.WEDNESDAY:
			return daysOfWeek[3];
		case Calendar.THURSDAY:
			return daysOfWeek[4];
		case Calendar.FRIDAY:
			return daysOfWeek[5];
		case Calendar.SATURDAY:
			return daysOfWeek[6];
		default:
			return daysOfWeek[i];
		}

	}
	/**
	 * In an English locale 15:00 gives "15:00" in 24-hour mode and "3:00pm" otherwise; the 00 in
	 * both patterns is literal text, so minutes always show as 00.
	 */
	public static final String formatHourLabel(TimeZone timeZone, long epochTime){
		if (RainCardSettings.is24HourFormat(App.getAppContext())) {
			 return formatHour24(timeZone, epochTime);
		 }else {
			return formatHour12Lower(timeZone, epochTime);
		 }
	} 
	
	public static AccuDayWeather.DailyForecasts findDayForecastByTime(TimeZone timeZone, AccuDayWeather forecasts, long epochTime) {
		if(forecasts == null||forecasts.dailyForecasts == null||forecasts.dailyForecasts.isEmpty()){
			return null;
		}
		
		String isoDate = formatIsoDate(timeZone, epochTime);
		return searchDayForecast(timeZone, forecasts.dailyForecasts, isoDate);
	}
	
	/**
	 * Falls back to the last day when none matches, e.g. for a time past the end of the list.
	 */
	public static RDailyForecasts findDailyForecastOrLast(TimeZone timeZone, RAccuDailyWeather forecasts, long epochTime){
		if(forecasts == null||forecasts.dailyForecasts == null||forecasts.dailyForecasts.isEmpty()){
			return null;
		}
		
		String isoDate = formatIsoDate(timeZone, epochTime);
		RDailyForecasts result = searchDailyForecast(timeZone, forecasts.dailyForecasts, isoDate);
		if(result == null){
			result = forecasts.dailyForecasts.get(forecasts.dailyForecasts.size()-1);
		}
		return result;
	}

	/**
	 * @param timeZone
	 * @param dailyForecasts
	 * @param dateLabel
	 * @return null if not found
	 */
	public static RDailyForecasts searchDailyForecast(
			TimeZone timeZone, 
			List<RDailyForecasts> dailyForecasts, 
			String dateLabel) {
		if(dailyForecasts == null || dailyForecasts.isEmpty()){
			return null;
		}
		
		if(TextUtils.isEmpty(dateLabel)){
			return null;
		}
		
		RDailyForecasts result = null;
		for (RDailyForecasts day : dailyForecasts) {
			// The first day with a matching date wins; later duplicates are ignored.
			if(TextUtils.equals(dateLabel, formatIsoDate(timeZone, day.epochDate))){
				result = day;
				break;
			}
		}
		return result;
	}

	public static final String formatShortDate(long epochTime, TimeZone timeZone) {
		Date date = new Date(epochTime);
		
		// A null zone falls back to the device default, as in formatIsoDate.
		if(timeZone!=null)
			shortDateFormat.setTimeZone(timeZone);
		else
			shortDateFormat.setTimeZone(TimeZone.getDefault());
		
		return shortDateFormat.format(date);
	}
	
	/**
	 * Month-day then time, e.g. 15:30 in 24-hour mode or 03:30pm otherwise.
	 */
	public static final String formatTime(TimeZone timeZone, long epochTime){
		 if (RainCardSettings.is24HourFormat(App.getAppContext())) {
			 return formatMonthDayHour(timeZone, epochTime);
		 }else {
			return formatMonthDayTime12(timeZone, epochTime);
		 }
	}
	
	public static final String formatHourMinute(TimeZone timeZone, long epochTime){
		Date date = new Date(epochTime);
		hourMinuteFormat.setTimeZone(timeZone);
		return hourMinuteFormat.format(date);
	}
	
	/**
	 * Same matching as searchDailyForecast, for the AccuDayWeather model.
	 */
	public static AccuDayWeather.DailyForecasts searchDayForecast(
			TimeZone timeZone,
			List<AccuDayWeather.DailyForecasts> dailyForecasts, 
			String dateLabel) 
	{
		if(dailyForecasts == null || dailyForecasts.isEmpty()){
			return null;
		}
		
		if(TextUtils.isEmpty(dateLabel)){
			return null;
		}
		
		AccuDayWeather.DailyForecasts result = null;
		for (AccuDayWeather.DailyForecasts day : dailyForecasts) {
			if(TextUtils.equals(dateLabel, formatIsoDate(timeZone, day.epochDate))){
				result = day;
				break;
			}
		}
		return result;
	}
	
	public static final String formatHour12Lower(TimeZone timeZone, long epochTime){
		Date date = new Date(epochTime);
		hour12Format.setTimeZone(timeZone);
		String result = hour12Format.format(date);
		// Lowercased so the marker reads am or pm in an English locale.
		return result.toLowerCase();
	}
	
	public static final String formatHour24(TimeZone timeZone, long epochTime){
		Date date = new Date(epochTime);
		hour24Format.setTimeZone(timeZone);
		return hour24Format.format(date);
	}
	
	public static final String formatMonthDayHour(TimeZone timeZone, long epochTime){
		Date date = new Date(epochTime);
		monthDayHourFormat.setTimeZone(timeZone);
		return monthDayHourFormat.format(date);
	}

	public static final String formatMonthDayTime12(TimeZone timeZone,long epochTime){
		Date date = new Date(epochTime);
		monthDayTime12Format.setTimeZone(timeZone);
		return monthDayTime12Format.format(date).toLowerCase();
	}

	/**
	 * A null zone means the device default zone; every forecast lookup here uses this string as
	 * its comparison key.
	 */
	public static final String formatIsoDate(TimeZone timezone, long epochTime){
		Date date = new Date(epochTime);
		if(timezone==null)
			isoDateFormat.setTimeZone(TimeZone.getDefault());
		else
			isoDateFormat.setTimeZone(timezone);
		return isoDateFormat.format(date);
	}
	
	public static int getHourOfDay(TimeZone timeZone, long epochTime){
		// A fresh Calendar per call, unlike the shared field used by getDayOfWeekShort.
		Calendar calendar = Calendar.getInstance(timeZone);
		calendar.setTimeInMillis(epochTime);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * The date as yyyy/MM/dd in the zone.
	 */
	public static String formatDate(long epochTime, TimeZone timeZone) {
		slashDateFormat.setTimeZone(timeZone);
		return slashDateFormat.format(new Date(epochTime));
	}

	/**
	 * The full weekday name in the zone, e.g. "Tuesday".
	 */
	public static String formatWeekDay(long epochTime, TimeZone timeZone) {
		dayFullFormat.setTimeZone(timeZone);
		return dayFullFormat.format(new Date(epochTime));
	}

	/**
	 * The forecast of the day that holds the time in the zone; null when no day matches.
	 */
	public static RDailyForecasts findTodayForecast(TimeZone timeZone, List<RDailyForecasts> forecasts, long epochTime) {
		// Same matching as findDailyForecastByTime, but takes the list directly and has no
		// fallback to the first or last day.
		return searchDailyForecast(timeZone, forecasts, formatIsoDate(timeZone, epochTime));
	}
}
