/*
 * Checks AccuIconMapper.getIconRes. Code 7 gives a moon-and-cloud icon at night and a
 * sun-and-cloud icon by day, while codes 45 and 9 by day both resolve to the plain sun icon.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.accu;

import org.junit.Test;

import mobi.rennovik.weather.widget.samsung.galaxy.R;

import static org.junit.Assert.assertEquals;

public class AccuIconMapperTest {
    @Test
    public void nightCodeHasItsOwnIconAndUnknownCodesFallBackToTheSun() {
        assertEquals(R.mipmap.weather_icon_40_n_moon_cloudy, AccuIconMapper.getIconRes(7, false));
        assertEquals(R.mipmap.weather_icon_40_d_sunny_cloudy, AccuIconMapper.getIconRes(7, true));
        assertEquals(R.mipmap.weather_icon_40_d_sun, AccuIconMapper.getIconRes(45, true));
        assertEquals(R.mipmap.weather_icon_40_d_sun, AccuIconMapper.getIconRes(9, true));
    }
}
