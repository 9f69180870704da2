/*
 * Holds a WebView centred in this frame and sized to the full screen width and the screen height
 * minus 116dp. JavaScript and zooming are enabled, and setData loads one fixed weather map page
 * whatever weather object it receives.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.view;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeather;
import mobi.rennovik.weather.widget.samsung.galaxy.AppEnv;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;

public class RadarMapView extends FrameLayout {

    private int mapWidth;
    private int mapHeight;
    private WebView webView;

    public RadarMapView(Context context) {
        super(context);
        setupWebView(context);
    }

    private void setupWebView(Context context) {
        mapWidth = AppEnv.getScreenWidth();
        // 116dp is taken off the screen height in pixels, so the map's size depends on the screen
        // and not on this frame's measured size.
        mapHeight = AppEnv.getScreenHeight() - DensityUtils.dpToPx(context, 116f);
        webView = new WebView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mapWidth, mapHeight);
        params.gravity = Gravity.CENTER;
        webView.setLayoutParams(params);
        addView(webView);
        WebSettings webSetting = webView.getSettings();
        // JavaScript is needed for the map page, and built-in zoom controls with zoom support
        // allow pinch zooming.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setAllowContentAccess(true);
    }

    public void setData(AccuWeather weather) {
        webView.loadUrl("https://www.windy.com");
    }
}
