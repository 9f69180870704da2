/*
 * Defines the callback a request reports to, with onResponse for a result and onErrorResponse for
 * an error. Both pass a ResultInfo holding a result code and the response headers; its fields are
 * final and it is built only through of.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request;

import java.util.Map;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;

/**
 * What a request hands back: the result or the error, with a result code and the headers.
 */
public class AccuResponse {

    public interface Listener<T> {
        void onResponse(T response, ResultInfo info);

        void onErrorResponse(AccuResponseError error, ResultInfo info);
    }

    /**
     * code: 0 success, 1 server error, 6 parse error or failed disk read.
     */
    public static class ResultInfo {
        public final int code;
        public final Map<String, String> headers;

        private ResultInfo(int code, Map<String, String> headers) {
            this.code = code;
            this.headers = headers;
        }

        public static ResultInfo of(int code, Map<String, String> headers) {
            return new ResultInfo(code, headers);
        }
    }
}
