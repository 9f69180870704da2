/*
 * Builds the settings screen from two unit toggles made in code and added to frame holders, a
 * wind-unit row and a widget-help row handled by onClick, and a three-column grid of other
 * widgets. Each toggle writes its choice to the stored setting first and then asks WidgetUpdater
 * to refresh, so the refresh reads the new value. The temperature toggle also broadcasts
 * action_change_temp_unit through BroadcastRegistry. The wind unit label is read when the screen
 * opens and again each time the wind dialog closes.
 */
package mobi.rennovik.weather.widget.samsung.galaxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import mobi.rennovik.weather.widget.samsung.galaxy.beautywidget.WidgetUpdater;
import mobi.rennovik.weather.widget.samsung.galaxy.broadcast.BroadcastRegistry;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.rain.PrecipitationType;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.rain.RainCardSettings;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.dialog.WindUnitDialog;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.DegreeType;
import mobi.rennovik.weather.widget.samsung.galaxy.utils.TemperatureFormatter;
import mobi.rennovik.weather.widget.samsung.galaxy.view.DegreeSwitchView;
import mobi.rennovik.weather.widget.samsung.galaxy.view.DualToggleView;
import mobi.rennovik.weather.widget.samsung.galaxy.view.GridDividerDecoration;
import mobi.rennovik.weather.widget.samsung.galaxy.view.PrecipitationToggleView;
import mobi.rennovik.weather.widget.samsung.galaxy.view.ScrollableGridLayoutManager;
import mobi.rennovik.weather.widget.samsung.galaxy.view.WidgetAppAdapter;

/**
 * Settings: the temperature and precipitation units, the wind unit, how to add the widget, and the
 * other weather widgets.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field so the dialog's dismiss listener can rewrite the label after the unit is
     * picked.
     */
    private TextView windUnitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initActionBar();
        setTitle(getString(R.string.drawer_settings));

        DegreeSwitchView degreeSwitch = new DegreeSwitchView(this);
        // The stored type is shown before the listener is attached, so setting it here cannot
        // reach the handler below.
        degreeSwitch.setSwitch(TemperatureFormatter.getDegreeType());
        degreeSwitch.setSwitchListener(new DegreeSwitchView.OnDegreeChangeListener() {
            @Override
            public void onDegreeChanged(DegreeType type) {
                // The stored degree type is written before the broadcast and the widget refresh,
                // so whatever reacts to them reads the new unit.
                TemperatureFormatter.setDegreeType(type);
                BroadcastRegistry.getInstance().sendBroadcast(new Intent("action_change_temp_unit"));
                WidgetUpdater.requestWidgetAction(App.getAppContext(), 0);
            }
        });
        ((FrameLayout) findViewById(R.id.settings_degree)).addView(degreeSwitch);

        PrecipitationToggleView precipitationToggle = new PrecipitationToggleView(this);
        precipitationToggle.setSwitch(RainCardSettings.getPrecipitationType());
        precipitationToggle.setSwitchListener(new DualToggleView.OnSwitchListener<PrecipitationType>() {
            @Override
            public void onSwitched(PrecipitationType value) {
                // As with temperature, the unit is saved before the refresh request so the widgets
                // draw with it.
                RainCardSettings.setPrecipitationType(value);
                WidgetUpdater.requestWidgetAction(App.getAppContext(), 0);
            }
        });
        ((FrameLayout) findViewById(R.id.settings_precipitation)).addView(precipitationToggle);

        windUnitView = (TextView) findViewById(R.id.settings_wind_unit);
        windUnitView.setText(WindFormatter.unitLabel(null));
        findViewById(R.id.settings_wind).setOnClickListener(this);
        findViewById(R.id.settings_widget_help).setOnClickListener(this);

        RecyclerView widgets = (RecyclerView) findViewById(R.id.settings_widgets);
        ScrollableGridLayoutManager layoutManager = new ScrollableGridLayoutManager(this, 3);
        // Scrolling is turned off on the grid's layout manager, so the three-column grid does not
        // scroll by itself.
        layoutManager.setScrollEnabled(false);
        widgets.setLayoutManager(layoutManager);
        widgets.addItemDecoration(new GridDividerDecoration(this));
        widgets.setAdapter(new WidgetAppAdapter());
    }

    @Override
    public void onClick(View v) {
        // Both rows share this activity as their listener and are told apart by view id; any other
        // id does nothing.
        if (v.getId() == R.id.settings_wind) {
            WindUnitDialog dialog = new WindUnitDialog(this);
            // Re-reads the label on every dismissal, whether or not a new unit was picked.
            dialog.setOnDismissListener(d -> windUnitView.setText(WindFormatter.unitLabel(null)));
            dialog.show();
        } else if (v.getId() == R.id.settings_widget_help) {
            startActivity(new Intent(this, WidgetHelpActivity.class));
        }
    }
}
