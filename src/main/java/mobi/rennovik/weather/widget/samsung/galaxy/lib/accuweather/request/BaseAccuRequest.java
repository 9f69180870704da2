/*
 * Base for the Volley requests: it turns an HTTP response into either a subclass-parsed result or
 * an AccuResponseError and reports both through AccuResponse.Listener with a result code and a
 * header map. The constructor fixes the URL from the params, a single-attempt retry policy and the
 * cache-expiry flag. parseNetworkResponse then runs on a Volley worker thread and fills the header
 * map, and deliverResponse or deliverError passes that same map to the listener.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request;

import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.error.AccuResponseError;
import mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.request.params.BaseAccuParams;

/**
 * 支持AccuError和AccuResponse的基类
 *
 * @param <T> 返回类
 */
abstract public class BaseAccuRequest<T> extends Request<T> {

    /**
     * May be null; both delivery methods then drop the result.
     */
    private final AccuResponse.Listener<T> listener;
    //参数的定义
    protected final BaseAccuParams params;
    //返回的头信息
    private Map<String, String> headers = null;
    //重试模式
    private DefaultRetryPolicy retryPolicy;
    //请求队列
    protected RequestQueue queue = null;

    //初始化参数，并指定请求的地址，请求的Listener
    public BaseAccuRequest(RequestQueue queue, int method, BaseAccuParams params, AccuResponse.Listener<T> listener) {
        // Volley's error listener is passed as null, so failures reach the caller only through the
        // overridden deliverError.
        super(method, params.getUrl(), null);
        this.listener = listener;
        this.params = params;
        // 2500 ms timeout, 0 retries, multiplier 1.0: one attempt that gives up after 2.5 seconds.
        retryPolicy = new DefaultRetryPolicy(2500, 0, 1.0F);
        setRetryPolicy(retryPolicy);
        // The map must exist before setQueue writes the expiry flag into it; getCacheKey there
        // relies on the URL set by the super call.
        headers = new HashMap<>();
        setQueue(queue);
    }

    /**
     * 处理网络返回的状态码与数据
     *
     * @param response 网络返回
     * @return 解析结果或错误
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        //主要用于处理网络的状态信息，并缓存到Response的作用
        int statusCode = response.statusCode;
        Map<String, String> headers = response.headers;
        // Cache metadata derived from the response headers, handed to subclasses so
        // Response.success can store the result in Volley's cache.
        Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
        //将原本的头信息添加上去
        this.headers.putAll(headers);
        // Stored as text, so the listener sees for example "200" or "304" under
        // key_server_status_code on success and on error alike.
        this.headers.put("key_server_status_code", statusCode + "");
        byte[] data = response.data;
        AccuResponseError error = null;
        String baseText = null;
        //只接受200和304的状态码
        if (statusCode == 200 || statusCode == 304) {
            try {
                // The charset named in the response headers is used, with UTF-8, JSON's encoding,
                // as the fallback.
                baseText = new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Fallback decodes with the platform default charset.
                baseText = new String(data);
            }
            // An empty body never reaches a subclass and becomes error code 6, while any status
            // other than 200 or 304 becomes code 1.
            if (!TextUtils.isEmpty(baseText)) {
                return parseResponse(response, baseText, cache);
            } else {
                error = new AccuResponseError(response);
                //指定的错误状态码：解析错误
                error.setErrorCode(6);
            }
        } else {
            error = new AccuResponseError(response);
            //指定的错误状态码：服务器异常
            error.setErrorCode(1);
        }
        //将错误返回
        return Response.error(error);
    }

    /**
     * 由子类实现的返回数据解析
     *
     * @param response  网络返回
     * @param jsonText  返回的Text数据
     * @param cacheData 缓存的数据
     * @return 解析结果或错误
     */
    abstract protected Response<T> parseResponse(final NetworkResponse response, final String jsonText, final Cache.Entry cacheData);

    /**
     * 重写此方法，主动处理失败的情况
     *
     * @param error 网络错误，或处理时产生的错误
     */
    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            AccuResponseError vError = null;
            // An AccuResponseError already carries its code from parsing; any other Volley error
            // is wrapped and takes the code AccuErrorHelper.getErrorCode returns for it.
            if (error instanceof AccuResponseError) {
                vError = (AccuResponseError) error;
            } else {
                vError = new AccuResponseError(error);
                vError.setErrorCode(AccuErrorHelper.getErrorCode(error));
            }
            if (headers != null) {
                if (vError.mNetResponse != null) {
                    //moreHeader会覆盖先前的Header设置
                    headers.putAll(vError.mNetResponse.headers);
                }
            }

            // The listener gets this request's own header map, so the keys written by
            // parseNetworkResponse and setQueue arrive with the error.
            listener.onErrorResponse(vError, AccuResponse.ResultInfo.of(vError.getErrorCode(), headers));
        }
    }

    //记录请求队列，并根据缓存是否过期设置标记
    public void setQueue(RequestQueue queue) {
        this.queue = queue;
        // Defaults to expired, which is what the listener sees when there is no queue, no cache or
        // no entry for this request's cache key.
        headers.put("key_server_is_expired", Boolean.toString(true));

        if (this.queue == null) {
            return;
        }

        Cache cache = this.queue.getCache();
        if (cache != null) {
            Cache.Entry entry = cache.get(getCacheKey());
            if (entry != null) {
                // Stores entry.isExpired() as "true" or "false"; an entry still within its expiry
                // time gives "false".
                boolean isCacheValid = entry.isExpired();
                headers.put("key_server_is_expired", Boolean.toString(isCacheValid));
            }
        }

    }

    //处理成功后的返回
    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            // Code 0 marks success, and the header map carries the status code and expiry flag
            // gathered earlier.
            listener.onResponse(response, AccuResponse.ResultInfo.of(0, headers));
        }
    }
}
