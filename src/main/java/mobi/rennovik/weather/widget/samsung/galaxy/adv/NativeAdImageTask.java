/*
 * Downloads a native ad's icon on an AsyncTask background thread with a plain HTTP GET and decodes
 * it into a Bitmap. The result goes to the ImageLoadListener on the main thread together with the
 * ad it came from.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.adv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.facebook.ads.NativeAd;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NativeAdImageTask extends AsyncTask<NativeAd, Void, Bitmap> {

    private ImageLoadListener listener;
    /**
     * Written in the background step and read in onPostExecute; AsyncTask runs these in that
     * order, so the listener gets the ad that matches the bitmap.
     */
    private NativeAd ad;

    public NativeAdImageTask(ImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first ad passed in is used. A status other than 200, any exception, or bytes
     * BitmapFactory cannot decode leave the result null.
     */
    protected Bitmap loadBitmap(NativeAd... inputs) {
        HttpClient httpClient = new DefaultHttpClient();
        ad = inputs[0];
        HttpGet httpGet = new HttpGet(ad.getAdIcon().getUrl());

        Bitmap bitmap = null;
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = httpResponse.getEntity();
                byte[] response = EntityUtils.toByteArray(entity);
                bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
            }
        } catch (Exception e) {
            // on failure a null bitmap is delivered
        }
        return bitmap;
    }

    /**
     * Listeners must accept a null bitmap, because a failed download is still delivered.
     */
    protected void deliverBitmap(Bitmap bitmap) {
        listener.onImageLoaded(ad, bitmap);
    }

    @Override
    protected Bitmap doInBackground(NativeAd... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }

    public interface ImageLoadListener {
        void onImageLoaded(NativeAd ad, Bitmap bitmap);
    }
}
