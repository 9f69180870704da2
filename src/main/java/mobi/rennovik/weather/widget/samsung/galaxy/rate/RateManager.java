/*
 * Decides when to show the rating prompt and records its outcome in preferences. showRateDialog
 * posts message 1, and the handler checks the conditions, shows RateDialog and saves the show
 * time. A rating comes back through onRate as message 2, with the rating in arg1, which opens
 * RateResultDialog. Its callbacks either mark the app rated or count a failure. dialogShowing
 * blocks a second prompt while one flow runs and is cleared at each of its ends.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.rate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.prefs.PrefHelper;

public class RateManager implements RateDialog.RateListener, RateResultDialog.RateResultListener {
    private Context context;
    /**
     * Bound to the thread that builds the manager. Both dialogs are created and shown there with
     * the stored context.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (shouldShowRate(context)) {
                        new RateDialog(context, R.style.AppDialog)
                                .setListener(RateManager.this)
                                .show();
                        saveLastShowTime(context);
                    } else {
                        // When the conditions fail, the flag is cleared so a later call can try
                        // again.
                        dialogShowing = false;
                    }
                    break;

                case 2:
                    int rating = msg.arg1;
                    new RateResultDialog(context, R.style.AppDialog)
                            .setRating(rating)
                            .setListener(RateManager.this)
                            .show();
                    break;
            }
        }
    };
    private boolean dialogShowing = false;
    public RateManager(Context context) {
        this.context = context;
    }

    /**
     * All four must hold: 12 hours since the stored start time, not yet rated, 12 hours since the
     * last prompt, and fewer than 3 failures.
     */
    private static boolean shouldShowRate(Context context) {
        return isAppStartedLongEnough(context) && !isRated(context) &&
                isShowIntervalPassed(context) && !hasFailedTooOften(context);
    }

    private static boolean isAppStartedLongEnough(Context context) {
        long currTime = System.currentTimeMillis();
        Log.d("RateManager","currTime: " + currTime + " " +(Math.abs(currTime - PrefHelper.getLong(context, "app_started", currTime))));
        // 1000*(60*60*12) = 43,200,000 ms, which is 12 hours. A missing "app_started" falls back
        // to now, giving 0 and false. Math.abs lets a stored time in the future also count once it
        // is 12 hours away.
        return Math.abs(currTime - PrefHelper.getLong(context, "app_started", currTime)) > 1000 * (60 * 60 * 12);
    }
    private static boolean isRated(Context context) {
        return PrefHelper.getBoolean(context, "rate", false);
    }
    private static void markRated(Context context) {
        PrefHelper.putBoolean(context, "rate", true);
    }

    private static boolean isShowIntervalPassed(Context context) {
        long currTime = System.currentTimeMillis();
        // With no saved time the default is 0, so the interval has always passed before the first
        // prompt.
        return (currTime - getLastShowTime(context)) > 1000 * (60 * 60 * 12);
    }
    private static long getLastShowTime(Context context) {
        return PrefHelper.getLong(context, "rate_last_show_time", 0L);
    }
    private static void saveLastShowTime(Context context) {
        PrefHelper.putLong(context, "rate_last_show_time", System.currentTimeMillis());
    }

    private static boolean hasFailedTooOften(Context context) {
        // After three cancels or dismissals, the prompt is never shown again.
        return getFailTimes(context) >= 3;
    }
    private static int getFailTimes(Context context) {
        return PrefHelper.getInt(context, "rate_fail_times", 0);
    }
    private static void incrementFailTimes(Context context) {
        int failTimes = getFailTimes(context);
        PrefHelper.putInt(context, "rate_fail_times", (failTimes + 1));
    }

    @Override
    public void onCancel() {
        incrementFailTimes(context);
        dialogShowing = false;
    }

    @Override
    public void onRate(int rating) {
        // Posting defers the result dialog until RateDialog's dismiss callback has returned.
        // dialogShowing stays true until the result dialog reports back.
        Message msg = Message.obtain(handler, 2, rating, 0);
        msg.sendToTarget();
    }

    /**
     * Closing the result dialog without acting counts as a failure, even after a rating.
     */
    @Override
    public void onDismissed() {
        incrementFailTimes(context);
        dialogShowing = false;
    }

    @Override
    public void onReviewed() {
        markRated(context);
        dialogShowing = false;
    }

    @Override
    public void onFeedback() {
        markRated(context);
        dialogShowing = false;
    }

    /**
     * Repeated calls while a flow is running do nothing.
     */
    public void showRateDialog() {
        if(!dialogShowing) {
            dialogShowing = true;
            handler.sendEmptyMessage(1);
        }
    }
}
