/*
 * Builds the full request URL for each call to the service. getUrl starts from the configured
 * address, adds the subclass path from getPath, then the API key, then the query from appendQuery,
 * which subclasses extend. The other fields are flags that the request layer reads through the
 * getters to decide caching, tagging and whether to read from disk or the network. The location
 * key only reaches the URL through the subclass paths that use it.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Base of every request's parameters. The URL is built on the service address and API key, which
 * are settings: the system properties "weather.service.url" and "weather.service.apikey".
 */
public abstract class BaseAccuParams {
    /**
     * Used when the "weather.service.url" property is unset; the path is appended directly, so the
     * address must not end in a slash.
     */
    public static final String DEFAULT_SERVICE_URL = "https://dataservice.accuweather.com";

    protected String locationKey;
    protected String requestTag;
    protected boolean diskCache;
    protected boolean detail;
    protected boolean useVolleyCache;
    protected int requestCode;
    protected String languageCode;
    /**
     * Units of the forecasts; null where a request takes none.
     */
    protected Boolean metric;

    /**
     * The path under the service address, without the query.
     */
    protected abstract String getPath();

    /**
     * Adds the request's own query parameters.
     */
    protected void appendQuery(Uri.Builder builder) {
        // Language and details are always sent, even when languageCode was never set.
        builder.appendQueryParameter("language", languageCode)
                .appendQueryParameter("details", String.valueOf(detail));
        if (metric != null) {
            builder.appendQueryParameter("metric", String.valueOf(metric));
        }
    }

    public String getUrl() {
        // The path is joined as plain text before parsing, so a path segment such as a location
        // key is not escaped here.
        Uri.Builder builder = Uri.parse(System.getProperty("weather.service.url", DEFAULT_SERVICE_URL)
                + getPath()).buildUpon();
        String apiKey = System.getProperty("weather.service.apikey", "");
        // With no key configured the apikey parameter is left out rather than sent empty, so the
        // order is apikey, then the subclass query. For example, key "k", location "123", language
        // "en" and detail false give
        // .../currentconditions/v1/123?apikey=k&language=en&details=false.
        if (!TextUtils.isEmpty(apiKey)) {
            builder.appendQueryParameter("apikey", apiKey);
        }
        appendQuery(builder);
        return builder.build().toString();
    }

    public boolean needSaveToDisk() {
        return diskCache;
    }

    /**
     * 1 answers from the disk cache, 2 asks the network.
     */
    public int getType() {
        return requestCode;
    }

    public String getTag() {
        return requestTag;
    }

    public boolean shouldCache() {
        return useVolleyCache;
    }

    public String getLocationKey() {
        return locationKey;
    }

    /**
     * Empty for every request here; a subclass can override it to tell apart cached results that
     * share a location key.
     */
    public String getKeySuffix() {
        return "";
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public void setDiskCache(boolean diskCache) {
        this.diskCache = diskCache;
    }

    public void setDetail(boolean detail) {
        this.detail = detail;
    }

    public void setUseVolleyCache(boolean useVolleyCache) {
        this.useVolleyCache = useVolleyCache;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }
}
