/*
 * Checks when MainActivity shows the rating prompt and where each rating leads. main() saves a
 * city, backdates the app_started preference and builds the activity. The prompt is expected at 13
 * hours but not at 11, and not at all once rate_fail_times reaches 3. rate() taps a star on
 * RateDialog and then the action on the RateResultDialog that follows. rate4 leads to the store
 * page for this package, rate1 leads to a mailto feedback intent, and a feedback tap with no mail
 * app counts one failure.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.rate;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import mobi.rennovik.weather.widget.samsung.galaxy.MainActivity;
import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.StandIn;
import mobi.rennovik.weather.widget.samsung.galaxy.prefs.PrefHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    private static final long HOUR = 3600000L;

    private ActivityController<MainActivity> main(long startedHoursAgo) throws Exception {
        StandIn.saveCity("2100006", "Paris");
        // Stored as a millisecond timestamp startedHoursAgo hours back; for 13 hours that is now
        // minus 46800000.
        PrefHelper.putLong(RuntimeEnvironment.getApplication(), "app_started", System.currentTimeMillis() - startedHoursAgo * HOUR);
        // setup takes the activity through create, start and resume, and settle then lets any
        // prompt posted along the way appear.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.settle();
        return controller;
    }

    /**
     * Taps the star for the rating on the prompt, and returns the result step that follows.
     */
    private static Dialog rate(int starId) throws Exception {
        Dialog stars = ShadowDialog.getLatestDialog();
        assertTrue(stars instanceof RateDialog);
        // The tests use rate4 as the five-star choice and rate1 as the two-star choice.
        stars.findViewById(starId).performClick();
        StandIn.settle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof RateResultDialog);
        // This action tap is what starts the store or mail intent. The dialog is returned so a
        // caller can dismiss it.
        result.findViewById(R.id.action).performClick();
        return result;
    }

    @Test
    public void fiveStarsLeadToTheStorePageAndNoFurtherPrompt() throws Exception {
        ActivityController<MainActivity> main = main(13);
        Dialog result = rate(R.id.rate4);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=mobi.rennovik.weather.widget.samsung.galaxy"));

        result.dismiss();
        // Zeroing the last-show time rules it out as the reason no prompt appears. The result
        // dialog still being the latest after resume shows that five stars stop all further
        // prompts.
        PrefHelper.putLong(RuntimeEnvironment.getApplication(), "rate_last_show_time", 0L);
        main.pause().resume();
        StandIn.settle();
        assertSame(result, ShadowDialog.getLatestDialog());
    }

    @Test
    public void twoStarsLeadToFeedbackByMail() throws Exception {
        main(13);
        rate(R.id.rate1);
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void withoutAnEmailAppTheFeedbackTapCountsAsNotRated() throws Exception {
        main(13);
        // checkActivities(true) makes starting an intent that no activity resolves fail, which
        // stands for a device without a mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rate(R.id.rate1).dismiss();
        StandIn.settle();

        // The failed feedback tap plus the dismissal is recorded as one failure in
        // rate_fail_times.
        assertEquals(1, PrefHelper.getInt(RuntimeEnvironment.getApplication(), "rate_fail_times", 0));
    }

    @Test
    public void noPromptEarlyOrAfterThreeDismissals() throws Exception {
        main(11);
        // 11 hours since start is too early, so no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        // Three recorded failures suppress the prompt even though app_started is back at 13 hours.
        PrefHelper.putInt(RuntimeEnvironment.getApplication(), "rate_fail_times", 3);
        PrefHelper.putLong(RuntimeEnvironment.getApplication(), "app_started", System.currentTimeMillis() - 13 * HOUR);
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
