/*
 * Bundles one city with its current, daily and hourly weather so the set can travel between
 * components as a Parcelable. isDataValid, and the null-safe static checkValidation, accept it
 * only when all four parts are present and the hourly list is non-empty. The parcel layout is
 * current, daily, hourly list, then city.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import android.os.Parcel;
import android.os.Parcelable;

import base.aidl.RAccuCity;
import base.aidl.RAccuCurrentWeather;
import base.aidl.RAccuDailyWeather;
import base.aidl.RAccuHourWeather;

import java.util.List;

public class AccuWeather implements Parcelable {
    public static final boolean DEBUG = false;
    public static final String TAG = "AccuWeather";

    public RAccuCity mRAccuCity;
    public RAccuCurrentWeather mRAccuCurrentWeather;
    public RAccuDailyWeather mRAccuDailyWeather;
    public List<RAccuHourWeather> mRAccuHourWeathers;

    public static boolean checkValidation(AccuWeather weather) {
        return weather != null && weather.isDataValid();
    }

    public AccuWeather() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other would misread every later field.
     */
    protected AccuWeather(Parcel in) {
        this.mRAccuCurrentWeather = in.readParcelable(RAccuCurrentWeather.class.getClassLoader());
        this.mRAccuDailyWeather = in.readParcelable(RAccuDailyWeather.class.getClassLoader());
        this.mRAccuHourWeathers = in.createTypedArrayList(RAccuHourWeather.CREATOR);
        this.mRAccuCity = in.readParcelable(RAccuCity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For example, a weather with city, current and daily set but an empty hourly list is invalid.
     */
    public boolean isDataValid() {
        if (mRAccuCity == null)
            return false;

        if (mRAccuCurrentWeather == null)
            return false;

        if (mRAccuDailyWeather == null)
            return false;

        if (mRAccuHourWeathers == null || mRAccuHourWeathers.isEmpty())
            return false;

        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mRAccuCurrentWeather, flags);
        dest.writeParcelable(this.mRAccuDailyWeather, flags);
        dest.writeTypedList(this.mRAccuHourWeathers);
        dest.writeParcelable(this.mRAccuCity, flags);
    }

    /**
     * createFromParcel and newArray just delegate to readFromParcel and createArray.
     */
    public static final Parcelable.Creator<AccuWeather> CREATOR = new Parcelable.Creator<AccuWeather>() {
        public AccuWeather readFromParcel(Parcel source) {
            return new AccuWeather(source);
        }

        public AccuWeather[] createArray(int size) {
            return new AccuWeather[size];
        }

        @Override
        public AccuWeather createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public AccuWeather[] newArray(int size) {
            return createArray(size);
        }
    };
}
