package base.aidl;

import base.aidl.RAccuCallback;
import base.aidl.RAccuCurrParams;
import base.aidl.RAccuDailyParams;
import base.aidl.RAccuHourlyParams;
import base.aidl.RAccuIndicesParams;
import base.aidl.RAccuLocationParams;
import base.aidl.RAccuRadarParams;
import base.aidl.RAccuSearchParams;
import base.aidl.RAccuTopCityParams;

// The weather service bound from CoreService; every request answers through the callback.
interface RAccuService {
    void getCurrentWeather(in RAccuCurrParams params, RAccuCallback callback);
    void getDailyWeather(in RAccuDailyParams params, RAccuCallback callback);
    void getHourlyWeather(in RAccuHourlyParams params, RAccuCallback callback);
    void getIndices(in RAccuIndicesParams params, RAccuCallback callback);
    void getLocation(in RAccuLocationParams params, RAccuCallback callback);
    void getRadar(in RAccuRadarParams params, RAccuCallback callback);
    void searchCities(in RAccuSearchParams params, RAccuCallback callback);
    void getTopCities(in RAccuTopCityParams params, RAccuCallback callback);
    boolean cancelRequests(String tag);
}
