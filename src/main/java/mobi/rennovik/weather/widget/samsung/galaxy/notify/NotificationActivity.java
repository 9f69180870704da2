/*
 * Activity opened by the notification's PendingIntent, which routes on the intent action and then
 * finishes at once. The main action starts the main screen with "from" set to 1. The hourly action
 * opens the hourly view, and the daily action opens the daily view for the city and epoch time
 * taken from the extras. Any other action just finishes.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mobi.rennovik.weather.widget.samsung.galaxy.NavigationHelper;
import mobi.rennovik.weather.widget.samsung.galaxy.R;

public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
        } else {
            super.onCreate(savedInstanceState);
            String action = intent.getAction();
            this.setContentView(R.layout.crash_upload);

            if ("com.qihoo.mm.weather.action.function.MAIN".equals(action)) {
                Intent target = NavigationHelper.getMainIntent(this);
                target.putExtra("from", 1);
                this.startActivity(target);
            } else if ("com.qihoo.mm.weather.action.function.hourly_weather".equals(action)) {
                NavigationHelper.openHourlyWeather(this);
            } else if ("com.qihoo.mm.weather.action.function.daily_weather".equals(action)) {
                // A missing epoch_time extra is passed on as 0.
                NavigationHelper.openDailyWeather(this, intent.getParcelableExtra("city"), intent.getLongExtra("epoch_time", 0L));
            }

            this.finish();
        }
    }
}
