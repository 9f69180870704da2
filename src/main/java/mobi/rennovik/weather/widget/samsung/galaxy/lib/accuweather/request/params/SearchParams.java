/*
 * Searches cities by free text. The country and area codes narrow the path, and the query carries
 * the text, the base parameters, a paging offset and an optional alias.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A search of cities by text, optionally within a country and an administrative area.
 */
public class SearchParams extends BaseAccuParams {
    private String searchWord;
    private String countryCode;
    private String adminCode;
    private String alias;
    private int offset;

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    protected String getPath() {
        // The admin code is used only together with a country code. Country "US" with admin "NY"
        // gives /locations/v1/cities/US/NY/search, "US" alone gives /cities/US/search, and an
        // admin code without a country is dropped, giving /cities/search.
        return "/locations/v1/cities"
                + (TextUtils.isEmpty(countryCode) ? "" : "/" + countryCode)
                + (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(adminCode) ? "" : "/" + adminCode)
                + "/search";
    }

    @Override
    protected void appendQuery(Uri.Builder builder) {
        // The query order is q, then language, details and metric from the base class, then
        // offset.
        builder.appendQueryParameter("q", searchWord);
        super.appendQuery(builder);
        // The offset is always sent and is 0 unless setOffset was called.
        builder.appendQueryParameter("offset", String.valueOf(offset));
        // A null or empty alias is left out of the query.
        if (!TextUtils.isEmpty(alias)) {
            builder.appendQueryParameter("alias", alias);
        }
    }
}
