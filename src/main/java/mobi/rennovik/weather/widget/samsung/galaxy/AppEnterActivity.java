/*
 * Runs the city-entry screen. It asks the weather service for top cities or name matches through
 * an AIDL callback, shows the names in a list, and saves the picked city through
 * AccuWeatherManager. The cities list and the adapter are filled together, so one list position
 * indexes both. The manager reports back as an Observable with UiMessage actions: this screen
 * requests top cities once the service is up, and closes when a save is reported. A found position
 * is passed to the manager as a lookup request.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import base.aidl.RAccuCallback;
import base.aidl.RAccuCity;
import base.aidl.RAccuCurrParams;
import base.aidl.RAccuCurrentWeather;
import base.aidl.RAccuDailyParams;
import base.aidl.RAccuDailyWeather;
import base.aidl.RAccuHourWeather;
import base.aidl.RAccuHourlyParams;
import base.aidl.RAccuIndices;
import base.aidl.RAccuIndicesParams;
import base.aidl.RAccuLocationParams;
import base.aidl.RAccuRadar;
import base.aidl.RAccuRadarParams;
import base.aidl.RAccuSearchParams;
import base.aidl.RAccuService;
import base.aidl.RAccuTopCityParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuExecutor;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.AccuWeatherManager;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.LocaleUtils;
import mobi.rennovik.weather.widget.samsung.galaxy.accu.UiMessage;
import mobi.rennovik.weather.widget.samsung.galaxy.location.TimeoutLocationListener;

/**
 * The city-entry screen: search cities by name, pick one of the top cities, or locate the device.
 * A picked or located city is stored through AccuWeatherManager.
 */
public class AppEnterActivity extends Activity implements Observer, TimeoutLocationListener.TimeoutCallback {
    /**
     * Set when this screen is the app's first entry, so that after a city is saved it opens the
     * main screen before finishing.
     */
    public static final String EXTRA_FIRST_RUN = "first_run";

    private final AccuWeatherManager manager = AccuWeatherManager.getInstance();
    private final List<RAccuCity> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText searchView;
    private TextView statusView;
    private boolean firstRun;

    /**
     * Opens the app's normal entry: the main screen with a city saved, else this screen.
     */
    public static void launch(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets a context that is not an activity start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only the search and top-city answers matter here; the other weather callbacks are left
     * empty.
     */
    private final RAccuCallback.Stub callback = new RAccuCallback.Stub() {
        @Override
        public void onSearchCities(RAccuSearchParams params, List<RAccuCity> result, int code) {
            // The library answers an empty match with no list and code 6; no list with any other
            // code is a failed search.
            showCities(result, result == null && code != 6 ? R.string.enter_failed : R.string.enter_no_match);
        }

        @Override
        public void onTopCities(RAccuTopCityParams params, List<RAccuCity> result, int code) {
            // Any null or empty result shows the failure text, whatever the code.
            showCities(result, R.string.enter_failed);
        }

        @Override
        public void onCurrentWeather(RAccuCurrParams params, RAccuCurrentWeather result, int code) {
        }

        @Override
        public void onDailyWeather(RAccuDailyParams params, RAccuDailyWeather result, int code) {
        }

        @Override
        public void onHourlyWeather(RAccuHourlyParams params, List<RAccuHourWeather> result, int code) {
        }

        @Override
        public void onIndices(RAccuIndicesParams params, List<RAccuIndices> result, int code) {
        }

        @Override
        public void onLocation(RAccuLocationParams params, List<RAccuCity> result, int code) {
        }

        @Override
        public void onRadar(RAccuRadarParams params, RAccuRadar result, int code) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_enter);
        firstRun = getIntent().getBooleanExtra(EXTRA_FIRST_RUN, false);
        searchView = (EditText) findViewById(R.id.search_text);
        statusView = (TextView) findViewById(R.id.status);
        ListView listView = (ListView) findViewById(R.id.city_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a city that is already saved goes straight to the close path of update,
                // as action 5 does, without a refresh.
                if (manager.containsCity(cities.get(position))) {
                    update(manager, new UiMessage(5));
                    return;
                }
                // The screen then waits for update: action 5 or 4 closes it, and 54 shows the
                // failure text.
                statusView.setText(R.string.enter_adding);
                manager.refreshCity(cities.get(position));
            }
        });
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.locate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusView.setText(R.string.enter_locating);
                // The listener reports back through onLocationUpdate or onTimeout on this
                // activity.
                new TimeoutLocationListener(AppEnterActivity.this, 15000);
            }
        });
        // If the service is not connected yet, the top cities are requested later, when update
        // sees action 101.
        manager.addObserver(this);
        if (manager.isServiceConnected()) {
            requestTopCities();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the manager from calling a destroyed screen.
        manager.deleteObserver(this);
        super.onDestroy();
    }

    private void requestTopCities() {
        RAccuTopCityParams params = new RAccuTopCityParams();
        params.cityCount = 50;
        params.languageCode = LocaleUtils.getDefaultLocale();
        params.requestCode = 2;
        // A failed remote call only shows the failure text; the list keeps what it had.
        try {
            manager.getService().getTopCities(params, callback);
        } catch (RemoteException e) {
            statusView.setText(R.string.enter_failed);
        }
    }

    private void search() {
        // Spaces are trimmed, so a word of only spaces counts as empty.
        String word = searchView.getText().toString().trim();
        RAccuService service = manager.getService();
        // An empty word or a missing service leaves the screen as it was, with no status text.
        if (word.isEmpty() || service == null) {
            return;
        }
        RAccuSearchParams params = new RAccuSearchParams();
        params.searchWord = word;
        params.languageCode = LocaleUtils.getDefaultLocale();
        params.requestCode = 2;
        try {
            service.searchCities(params, callback);
        } catch (RemoteException e) {
            statusView.setText(R.string.enter_failed);
        }
    }

    private void showCities(final List<RAccuCity> result, final int emptyText) {
        // The callback may run off the screen's thread, so the list and views are changed inside a
        // task handed to AccuExecutor.
        AccuExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Both collections are cleared first, so an empty answer also empties the list.
                cities.clear();
                adapter.clear();
                if (result == null || result.isEmpty()) {
                    statusView.setText(emptyText);
                    return;
                }
                statusView.setText("");
                cities.addAll(result);
                for (RAccuCity city : result) {
                    adapter.add(city.localizedName);
                }
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every notification from the manager is expected to carry a UiMessage; any other data
        // would fail the cast.
        UiMessage message = (UiMessage) data;
        if (message.action == 101) {
            requestTopCities();
        } else if (message.action == 5 || message.action == 4) {
            if (firstRun) {
                // With the city saved, the app's entry goes on to the main screen.
                launch(this);
            }
            // Action 5 or 4 always finishes the screen; on a first run, the app's entry is opened
            // first.
            finish();
        } else if (message.action == 54) {
            statusView.setText(R.string.enter_failed);
        }
    }

    @Override
    public void onLocationUpdate(double lat, double lon) {
        // Narrows to float, the precision the manager's lookup takes.
        manager.requestByLocation((float) lat, (float) lon, null);
    }

    @Override
    public void onTimeout() {
        // The status text is the only sign of a timeout; the list is left unchanged.
        statusView.setText(R.string.enter_locate_timeout);
    }
}
