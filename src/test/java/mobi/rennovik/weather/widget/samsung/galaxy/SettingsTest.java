/*
 * Checks how the settings screen affects the rest of the app: the temperature and precipitation
 * switches, the wind-unit dialog, the widget grid and the widget help row. openSettings saves
 * London, follows the launcher to MainActivity and opens SettingsActivity from its settings
 * control. backToMain finishes settings and builds a new main screen through the launcher intent.
 * switchRight changes a switch by touch and drawing rather than through a setter, so the change
 * takes the same path as a user's tap.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mobi.rennovik.weather.widget.samsung.galaxy.beautywidget.BeautyWidget4x2ProviderA;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DensityUtils;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.WidgetApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Activity main;
    private Activity settings;

    @Before
    public void openSettings() throws Exception {
        StandIn.saveCity("2100001", "London");
        main = StandIn.follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        main.findViewById(R.id.setting_container).performClick();
        settings = StandIn.follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Taps the right half of a unit switch and lets its animation run to the end.
     */
    private static void switchRight(ViewGroup container) throws Exception {
        // The switch is the container's first child. The tap lands at three quarters of its width,
        // on its right half, and at half its height.
        View toggle = container.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float x = toggle.getWidth() * 0.75f, y = toggle.getHeight() / 2f;
        // Down and up use the same coordinates 50 ms apart, so the view receives a tap, not a
        // drag.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // TestApp pauses Robolectric's choreographer, so frames are not produced on their own.
        // Drawing 20 times, 30 ms apart (about 600 ms of wall time), lets the switch's animation
        // run to its end on a bitmap the toggle's size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(toggle.getWidth(), toggle.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            toggle.draw(canvas);
            Thread.sleep(30);
        }
        StandIn.settle();
    }

    private void backToMain() throws Exception {
        // After settings is finished, the launcher intent builds a new MainActivity, and the main
        // field is replaced with it.
        settings.finish();
        main = StandIn.follow(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    private String mainText(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void fahrenheitShowsOnTheMainScreenAndStaysAfterARestart() throws Exception {
        switchRight((ViewGroup) settings.findViewById(R.id.settings_degree));
        backToMain();
        assertEquals("47°F", mainText(R.id.curr_temp_tv));

        // relaunch clears the singletons and rebinds the service, as a new process would. The
        // second 47°F therefore shows the unit was stored, not held in memory.
        TestApp.relaunch();
        StandIn.settle();
        backToMain();
        assertEquals("47°F", mainText(R.id.curr_temp_tv));
    }

    @Test
    public void inchesShowInTheWidgetsRainLine() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // A 4x2 widget of provider A is created first, so the precipitation change has a widget to
        // update. await polls for at most ten seconds because the widget's update is not
        // immediate.
        int id = shadowOf(widgets).createWidget(BeautyWidget4x2ProviderA.class, R.layout.beauty_widget_4x2a);
        switchRight((ViewGroup) settings.findViewById(R.id.settings_precipitation));
        StandIn.await(() -> ((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.curr_weather_tv))
                .getText().toString().equals("0.01in"));
    }

    @Test
    public void aWindUnitFromTheDialogShowsOnTheMainScreen() throws Exception {
        settings.findViewById(R.id.settings_wind).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.wind_unit_kmh)).performClick();
        // The km/h choice and the OK press each need a settle before the next step reads the
        // dialog or the screens.
        StandIn.settle();

        ShadowDialog.getLatestDialog().findViewById(R.id.wind_select_ok).performClick();
        StandIn.settle();

        assertEquals("km/h", ((TextView) settings.findViewById(R.id.settings_wind_unit)).getText().toString());
        // main is still the activity opened in openSettings, behind settings, and it shows the new
        // unit without being rebuilt.
        assertEquals("29.6km/h", mainText(R.id.wind_tv));
    }

    @Test
    public void theLastWidgetOfTheGridScrollsIntoViewAndOpensItsStorePage() throws Exception {
        RecyclerView grid = (RecyclerView) settings.findViewById(R.id.settings_widgets);
        int last = grid.getAdapter().getItemCount() - 1;
        // findViewHolderForAdapterPosition returns null for a position that has no holder, so this
        // relies on the grid having built one for the last item.
        View item = grid.findViewHolderForAdapterPosition(last).itemView;
        // The item asks to be shown by its own bounds, with the immediate flag set.
        item.requestRectangleOnScreen(new Rect(0, 0, item.getWidth(), item.getHeight()), true);
        StandIn.settle();

        // getGlobalVisibleRect returns true only when some part of the item is on screen.
        assertTrue(item.getGlobalVisibleRect(new Rect()));
        item.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Grid position i stands for WidgetApp.values()[i], and the click views that constant's
        // url.
        assertEquals(WidgetApp.values()[last].url(), store.getDataString());
    }

    @Test
    public void theWidgetGridKeepsRoomForItsDividers() {
        RecyclerView.LayoutManager grid = ((RecyclerView) settings.findViewById(R.id.settings_widgets)).getLayoutManager();
        View first = grid.findViewByPosition(0);
        // The grid's decoration leaves 2 dp, converted to pixels for the test's density, on the
        // right and bottom of each item.
        int thickness = DensityUtils.dpToPx(settings, 2f);

        assertEquals(thickness, grid.getRightDecorationWidth(first));
        assertEquals(thickness, grid.getBottomDecorationHeight(first));
    }

    @Test
    public void theWidgetHelpRowOpensTheHelpScreen() throws Exception {
        settings.findViewById(R.id.settings_widget_help).performClick();
        Activity help = StandIn.follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(help instanceof WidgetHelpActivity);
        // The title is looked up from the window's decor view and must read the widget_help
        // string.
        assertEquals(help.getString(R.string.widget_help),
                ((TextView) help.getWindow().getDecorView().findViewById(R.id.home_title)).getText().toString());
    }
}
