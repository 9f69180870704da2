/*
 * Checks that under Robolectric the application object is an App, here the TestApp subclass, and
 * that App.getAppContext returns that same object.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void theApplicationIsAppAndItsContextIsTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), App.getAppContext());
    }
}
