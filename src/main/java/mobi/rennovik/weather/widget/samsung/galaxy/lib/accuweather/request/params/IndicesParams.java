/*
 * Requests daily indices for a location over a number of days, optionally narrowed to one index.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params;

import android.text.TextUtils;

/**
 * The daily indices of a location: all of them, or one when an index id is set.
 */
public class IndicesParams extends BaseAccuParams {
    private int dayCount;
    private String indexId;

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    @Override
    protected String getPath() {
        // dayCount 5 and key "123" give /indices/v1/daily/5day/123; with indexId "2" the path
        // becomes .../5day/123/2. A null or empty id leaves the path at the location.
        return "/indices/v1/daily/" + dayCount + "day/" + locationKey
                + (TextUtils.isEmpty(indexId) ? "" : "/" + indexId);
    }
}
