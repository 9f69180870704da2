/*
 * Base for hourly-forecast cards that show either one condition or a before/after pair taken from
 * the hourly list. The instance initializer inflates the subclass's layout and finds all child
 * views. updateWeather picks the hour slot containing the current time plus the following slot,
 * then sets the card's visibility and chooses which of the two layouts to show. It returns whether
 * the card ended up visible.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.cards.hour;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.aidl.RAccuHourWeather;

import java.util.List;
import java.util.TimeZone;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuIconMapper;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.rain.RainCardSettings;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.CityKeys;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TimeFormatter;

public abstract class HourForecastBaseView extends FrameLayout{
    protected View rootView;
    protected LinearLayout singleWeatherLayout;
    protected TextView descText;
    protected ImageView iconImage;
    protected TextView hourlyNowText;
    protected TextView untilHourText;
    protected LinearLayout multipleWeatherLayout;
    protected TextView time1TitleText;
    protected ImageView time1IconImage;
    protected TextView time1DescText;
    protected TextView time2TitleText;
    protected ImageView time2IconImage;
    protected TextView time2DescText;


    /**
     * Called from the instance initializer right after the superclass constructor returns, so an
     * override must not read the subclass's own fields, which are not yet set.
     */
    abstract protected int getLayoutId();

    public HourForecastBaseView(Context context) {
        super(context);
    }

    public HourForecastBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HourForecastBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HourForecastBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    {
        // Runs after super(...) in every constructor; inflating with this as the parent attaches
        // the layout directly to the card.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

        singleWeatherLayout = (LinearLayout)rootView.findViewById(R.id.card_hours_single_weather);
        iconImage = (ImageView) rootView.findViewById(R.id.card_hours_icon);
        descText = (TextView) rootView.findViewById(R.id.card_hours_desc);
        hourlyNowText = (TextView)rootView.findViewById(R.id.hourly_now_tx);
        untilHourText = (TextView)rootView.findViewById(R.id.until_hour_time);
        multipleWeatherLayout = (LinearLayout)rootView.findViewById(R.id.card_hours_multiple_weather);
        time1TitleText = (TextView)rootView.findViewById(R.id.card_hours_time1_title);
        time1IconImage = (ImageView) rootView.findViewById(R.id.card_hours_time1_icon);
        time1DescText = (TextView) rootView.findViewById(R.id.card_hours_time1_desc);
        time2TitleText = (TextView)rootView.findViewById(R.id.card_hours_time2_title);
        time2IconImage = (ImageView) rootView.findViewById(R.id.card_hours_time2_icon);
        time2DescText = (TextView) rootView.findViewById(R.id.card_hours_time2_desc);
    }

    public boolean updateWeather(AccuWeather accuWeather){
        long now = System.currentTimeMillis();
        List<RAccuHourWeather> hourWeathers = accuWeather.mRAccuHourWeathers;
        int icon = -1;
        String iconPhrase = null;
        boolean isDaylight = true;
        int nextIcon = -1;
        String nextIconPhrase = null;
        boolean nextDayLight = true;
        String nextTime = null;

        // The current slot is searched for only when the list has at least two entries and the
        // first one has already started.
        boolean accurateWeather = hourWeathers.size() > 1 && now >= hourWeathers.get(0).epochDateTime;

        int i = 0;
        if (accurateWeather) {
            // Stops at the first i whose successor starts after now, so entry i is the slot
            // holding now: with entries at 10:00, 11:00 and 12:00 and now at 10:20, i is 0 and
            // 11:00 becomes the next time.
            for (; i < hourWeathers.size() - 1; i++) {
                if (now >= hourWeathers.get(i + 1).epochDateTime) {
                    continue;
                }

                icon = hourWeathers.get(i).weatherIcon;
                iconPhrase = hourWeathers.get(i).iconPhrase;
                isDaylight = hourWeathers.get(i).isDaylight;

                nextIcon = hourWeathers.get(i + 1).weatherIcon;
                nextIconPhrase = hourWeathers.get(i + 1).iconPhrase;
                nextDayLight = hourWeathers.get(i + 1).isDaylight;

                TimeZone cityZone = CityKeys.getTimeZone(accuWeather.mRAccuCity);
                nextTime = TimeFormatter.formatHourLabel(cityZone, hourWeathers.get(i + 1).epochDateTime);

                break;
            }
        }

        // without a next time slot, show the hour that was reached
        if (nextTime == null) {
            // Here i is 0 when the search was skipped and size minus one when now is past every
            // start; the list must hold at least one entry for this lookup.
            icon = hourWeathers.get(i).weatherIcon;
            iconPhrase = hourWeathers.get(i).iconPhrase;
            isDaylight = hourWeathers.get(i).isDaylight;
        }

        // Icons count as present only when positive; the -1 default and 0 both count as missing.
        boolean visible = icon > 0 || nextIcon > 0;
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return visible;
        }

        // One condition is shown when there is no next slot, the two icons match, or either icon
        // is 0.
        boolean singleWeather = nextIcon == -1 || icon == nextIcon || icon == 0 || nextIcon == 0;
        if (singleWeather) {
            singleWeatherLayout.setVisibility(VISIBLE);

            // When the current icon is missing, the next slot's icon stands in, drawn with the
            // next slot's daylight flag.
            if (icon > 0) {
                iconImage.setImageResource(AccuIconMapper.getIconRes(icon, isDaylight));
            } else {
                iconImage.setImageResource(AccuIconMapper.getIconRes(nextIcon, nextDayLight));
            }

            TimeZone cityZone = CityKeys.getTimeZone(accuWeather.mRAccuCity);
            // The until label is always two hours after now, not the next slot's start time.
            String time = TimeFormatter.formatHourLabel(cityZone, now + (2L * 60 * 60 * 1000));

            if(RainCardSettings.is24HourFormat(getContext())){
                untilHourText.setText(time);
            }else{
                if (!TextUtils.isEmpty(time)) {
                    SpannableString spannable = new SpannableString(time);
                    // In 12-hour format the last two characters, the AM/PM marker, are drawn at 14
                    // dp; an empty label leaves the text unchanged.
                    spannable.setSpan(new AbsoluteSizeSpan(14, true), time.length() - 2, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    untilHourText.setText(spannable);
                }
            }

            descText.setText(iconPhrase);

            multipleWeatherLayout.setVisibility(GONE);
            return visible;
        } else {
            singleWeatherLayout.setVisibility(GONE);
            multipleWeatherLayout.setVisibility(VISIBLE);

            // Both titles are built from the next slot's start time, one for before it and one for
            // after it.
            time1TitleText.setText(getContext().getString(R.string.hours_before, nextTime));
            time1IconImage.setImageResource(AccuIconMapper.getIconRes(icon, isDaylight));
            time1DescText.setText(iconPhrase);

            time2TitleText.setText(getContext().getString(R.string.hours_after, nextTime));
            time2IconImage.setImageResource(AccuIconMapper.getIconRes(nextIcon, nextDayLight));
            time2DescText.setText(nextIconPhrase);
        }

        return visible;
    }
}
