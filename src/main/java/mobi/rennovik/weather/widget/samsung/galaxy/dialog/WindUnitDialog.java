/*
 * Builds a title-less dialog where the user picks a wind unit: WindType.MPerS, MilePerH or KmPerH.
 * It preselects the unit stored in WindUnitPrefs. Every change of radio button saves the new unit
 * and broadcasts it at once, and the OK button only closes the dialog.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import mobi.rennovik.weather.widget.samsung.galaxy.R;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindType;
import mobi.rennovik.weather.widget.samsung.galaxy.cards.wind.WindUnitPrefs;

public class WindUnitDialog extends Dialog {
    private RadioGroup unitGroup;
    private RadioButton mpsButton, mphButton, kmhButton;
    private TextView okButton;
    private Context context;
    private WindType windType;

    public WindUnitDialog(Context context) {
        super(context);
        this.context = context;
        // Views are built in the constructor, so the dialog is complete before it is shown.
        initViews();
    }

    private void initViews() {
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wind_unit_select_view);

        unitGroup = (RadioGroup) findViewById(R.id.wind_unit_group);
        mpsButton = (RadioButton) findViewById(R.id.wind_unit_mis);
        mphButton = (RadioButton) findViewById(R.id.wind_unit_mih);
        kmhButton = (RadioButton) findViewById(R.id.wind_unit_kmh);
        okButton = (TextView) findViewById(R.id.wind_select_ok);

        windType = WindUnitPrefs.getUnit();
        // MPerS maps to mpsButton, MilePerH to mphButton, and any other value, including null, to
        // kmhButton.
        RadioButton selectedButton = windType == WindType.MPerS ? mpsButton : windType == WindType.MilePerH ? mphButton : kmhButton;
        selectedButton.setChecked(true);

        // The listener is attached after the initial check, so preselecting neither saves nor
        // broadcasts.
        unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                WindType windType;
                if (checkedId == mpsButton.getId()){
                    WindUnitPrefs.saveUnit(WindType.MPerS);
                    windType = WindType.MPerS;
                }else if (checkedId == mphButton.getId()){
                    WindUnitPrefs.saveUnit(WindType.MilePerH);
                    windType = WindType.MilePerH;
                }else{
                    WindUnitPrefs.saveUnit(WindType.KmPerH);
                    windType = WindType.KmPerH;
                }

                // The broadcast runs on each change right after the save, not when OK is pressed.
                WindUnitPrefs.broadcastUnit(windType);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
