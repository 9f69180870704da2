/*
 * Collects the result codes of the three weather parts of one refresh, together with the refresh's
 * tag and city, and derives overall outcomes from them. reset sets every code to -1, which
 * isFinished reads as not yet reported. The isCurrentOk, isHoursOk and isDaysOk checks test for 0,
 * and isSuccess looks the three codes up in a fixed table.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import base.aidl.RAccuCity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the response codes of the current, hourly and daily weather requests of one refresh.
 */
public class ResponseCodes {

    public int currentCode;

    public int hoursCode;

    public int daysCode;

    public String allTag;

    public RAccuCity locationCity;

    private static final Map<String, Integer> CODE_MAP = new HashMap<>();

    /**
     * The constructor does not call reset, so all codes hold the int default 0 until reset runs.
     */
    public ResponseCodes(RAccuCity locationCity) {
        this.locationCity = locationCity;
    }

    public void reset() {
        currentCode = -1;
        hoursCode = -1;
        daysCode = -1;
        allTag = null;
    }

    public void setCurrentCode(int currentCode) {
        this.currentCode = currentCode;
    }

    public void setAllTag(String allTag) {
        this.allTag = allTag;
    }

    public void setHoursCode(int hoursCode) {
        this.hoursCode = hoursCode;
    }

    public boolean hasSuccessfulCode() {
        return isCurrentOk() || isDaysOk() || isHoursOk();
    }

    public void setDaysCode(int daysCode) {
        this.daysCode = daysCode;
    }

    public boolean isCurrentOk() {
        return currentCode == 0;
    }

    public boolean isDaysOk() {
        return daysCode == 0;
    }

    public boolean isHoursOk() {
        return hoursCode == 0;
    }

    /**
     * The three codes, current, hours and days, looked up in CODE_MAP: true when they map to 0.
     */
    public boolean isSuccess() {
        // The key joins the current, hours and days codes in that order. For example, codes 2, 0
        // and 1 give "201", which maps to 2, so the result is false. A code outside 0 to 2, such
        // as -1, builds a key that is not in the table and also yields false.
        Integer result = CODE_MAP.get("" + currentCode + hoursCode + daysCode);
        return result != null && result == 0;
    }

    /**
     * True once every part has reported a code.
     */
    public boolean isFinished() {
        return currentCode != -1 && hoursCode != -1 && daysCode != -1;
    }

    @Override
    public String toString() {
        return "AllResponseCode{" +
                "mCurrentCode=" + currentCode +
                ", mHoursCode=" + hoursCode +
                ", mDaysCode=" + daysCode +
                ", mAllTag='" + allTag + '\'' +
                ", locationKey='" + locationCity + '\'' +
                '}';
    }

    static {
        // The table gives 0 whenever the current code is 0 and 1 whenever it is 1. When the
        // current code is 2, it gives 0 unless the hours or days code is 1, in which case it gives
        // 2.
        CODE_MAP.put("000", 0);
        CODE_MAP.put("001", 0);
        CODE_MAP.put("002", 0);

        CODE_MAP.put("010", 0);
        CODE_MAP.put("011", 0);
        CODE_MAP.put("012", 0);

        CODE_MAP.put("020", 0);
        CODE_MAP.put("021", 0);
        CODE_MAP.put("022", 0);

        CODE_MAP.put("100", 1);
        CODE_MAP.put("101", 1);
        CODE_MAP.put("102", 1);

        CODE_MAP.put("110", 1);
        CODE_MAP.put("111", 1);
        CODE_MAP.put("112", 1);

        CODE_MAP.put("120", 1);
        CODE_MAP.put("121", 1);
        CODE_MAP.put("122", 1);


        CODE_MAP.put("200", 0);
        CODE_MAP.put("201", 2);
        CODE_MAP.put("202", 0);

        CODE_MAP.put("210", 2);
        CODE_MAP.put("211", 2);
        CODE_MAP.put("212", 2);

        CODE_MAP.put("220", 0);
        CODE_MAP.put("221", 2);
        CODE_MAP.put("222", 0);


    }
}
