/*
 * A Volley error that keeps the failed network response, when there is one, and an integer result
 * code that is set after construction. Callers read the response from mNetResponse and the reason
 * from getErrorCode.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * A failed request with its result code (see AccuResponse.ResultInfo).
 */
public class AccuResponseError extends VolleyError {
    public NetworkResponse mNetResponse;
    private int errorCode;

    public AccuResponseError(NetworkResponse response) {
        super(response);
        mNetResponse = response;
    }

    /**
     * Built from an exception alone, the error has no response, so mNetResponse stays null.
     */
    public AccuResponseError(Exception cause) {
        super(cause);
    }

    public AccuResponseError(VolleyError error) {
        super(error);
        mNetResponse = error.networkResponse;
    }

    /**
     * Returns this so the code can be set in the same expression that creates the error; if it is
     * never set, getErrorCode gives 0.
     */
    public AccuResponseError setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
