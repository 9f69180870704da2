/*
 * Launches the main screen through the app's launcher intent, with a city saved, and checks the
 * native ad area. With no ad loaded, the in-house promotion fills the area. Clicking its
 * AdvFullScreenLayout2 ancestor opens a market store page and removes the promotion. When
 * NativeAd.deliverOnNextLoad queues an ad before launch, its title, body and call-to-action text
 * are shown, and clicking the close button removes them.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.adv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static Activity launchMain() throws Exception {
        StandIn.saveCity("2100003", "New York");
        // StandIn.follow turns the launch intent into the running activity it leads to, so the
        // tests see whatever screen the launcher entry ends on.
        return StandIn.follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void withoutAnAdThePromotionShowsAndItsTapOpensTheStore() throws Exception {
        View window = launchMain().getWindow().getDecorView();
        View promotion = window.findViewById(R.id.close_layout);
        assertTrue(promotion.isShown());
        assertEquals("Daily Bible", ((TextView) window.findViewById(R.id.native_ad_title)).getText().toString());

        View layout = promotion;
        // The click goes to the AdvFullScreenLayout2 ancestor, not to the promotion view itself,
        // so the loop climbs parents until it reaches one.
        while (!(layout instanceof AdvFullScreenLayout2)) {
            layout = (View) layout.getParent();
        }
        layout.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.first", store.getDataString());
        assertNull(window.findViewById(R.id.close_layout));
    }

    @Test
    public void anAdFromTheNetworkShowsUntilClosed() throws Exception {
        // Queued before launchMain, so the ad is ready when the screen next loads one.
        NativeAd.deliverOnNextLoad("Rain boots", "Stay dry all winter", "Shop now", null);
        View window = launchMain().getWindow().getDecorView();

        assertEquals("Rain boots", ((TextView) window.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Stay dry all winter", ((TextView) window.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals("Shop now", ((TextView) window.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        window.findViewById(R.id.close).performClick();
        assertNull(window.findViewById(R.id.native_ad_title));
    }
}
