/*
 * Shows a borderless speed-limit dialog prefilled from SharedPrefCustom, where the user picks
 * kmph, mph or knot with three buttons whose backgrounds mark the selection. On save it stores the
 * limit and unit, starts FindVolicityService if it is not running, and turns the speed alarm on.
 * The unit field is shared by the button listeners and the save handler, so the last button tapped
 * decides what is saved.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.FindVolicityService;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.SharedPrefCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;
import com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities.AnalogDigitalActivity;

public class SpeedoMeterDialog {
    SharedPrefCustom prefs;
    EditText speedLimitEt ;

    /**
     * prefs must be created before limit_dialog_buttons runs, because that method reads the stored
     * unit.
     */
    public void speed_dialog(final Context context){
        final Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background and no title let the layout's own shape form the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.content_speedlimit_dialog);

        speedLimitEt = dialog.findViewById(R.id.speedLimitEt);
        prefs = new SharedPrefCustom(context);
        // The stored limit is shown as text so the user edits the current value.
        speedLimitEt.setText(""+prefs.getSpeedLimit());
        limit_dialog_buttons(dialog,context);
        dialog.show();

    }

    /**
     * Starts as kmph but is overwritten from the stored unit when the buttons are set up.
     */
    String unit = ConstantsCustom.KMPH;
    /**
     * Wires the unit buttons and the save button of a dialog that already holds
     * content_speedlimit_dialog.
     */
    public void limit_dialog_buttons( final Dialog dialog, final Context context){

        final Button btnSaveSettings = dialog.findViewById(R.id.btn_save_settings);
        final Button btnKlm = dialog.findViewById(R.id.btn_km);
        final Button btnMph = dialog.findViewById(R.id.btn_mp);
        final Button btnKnot = dialog.findViewById(R.id.btn_not);

        // Any stored unit other than Kmph or Mph, including one that matches none of the three
        // constants, selects Knot.
        if (prefs.getSpeedLimitUnit().equals(ConstantsCustom.KMPH)){
            unit = ConstantsCustom.KMPH;
            btnKlm.setBackgroundResource(R.drawable.btn_leftselected);
            btnMph.setBackgroundResource(R.drawable.btn_topunselected);
            btnKnot.setBackgroundResource(R.drawable.btn_rightunselected);
        }else if (prefs.getSpeedLimitUnit().equals(ConstantsCustom.MPH)){
            unit = ConstantsCustom.MPH;
            btnMph.setBackgroundResource(R.drawable.btn_selected);
            btnKlm.setBackgroundResource(R.drawable.btn_leftunselected);
            btnKnot.setBackgroundResource(R.drawable.btn_rightunselected);
        }else{
            btnKlm.setBackgroundResource(R.drawable.btn_leftunselected);
            btnMph.setBackgroundResource(R.drawable.btn_topunselected);
            btnKnot.setBackgroundResource(R.drawable.btn_rightselected);
            unit = ConstantsCustom.KNOT;
        }

        // Each unit button sets unit and repaints all three buttons, one selected and two
        // unselected, so exactly one looks chosen.
        btnKlm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit = ConstantsCustom.KMPH;
                btnKlm.setBackgroundResource(R.drawable.btn_leftselected);
                btnMph.setBackgroundResource(R.drawable.btn_topunselected);
                btnKnot.setBackgroundResource(R.drawable.btn_rightunselected);
            }
        });

        btnMph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit = ConstantsCustom.MPH;
                btnMph.setBackgroundResource(R.drawable.btn_selected);
                btnKlm.setBackgroundResource(R.drawable.btn_leftunselected);
                btnKnot.setBackgroundResource(R.drawable.btn_rightunselected);
            }
        });

        btnKnot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit = ConstantsCustom.KNOT;
                btnKlm.setBackgroundResource(R.drawable.btn_leftunselected);
                btnMph.setBackgroundResource(R.drawable.btn_topunselected);
                btnKnot.setBackgroundResource(R.drawable.btn_rightselected);
            }
        });

        btnSaveSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input, the exact text "0" and anything but one to nine digits (around
                // spaces) are refused with a toast; the rest reaches parseInt.
                if(speedLimitEt.getText().toString().trim().equals("") || speedLimitEt.getText().toString().trim().equals("0") || speedLimitEt.getText().toString().trim().length() <= 0 || !speedLimitEt.getText().toString().trim().matches("\\d{1,9}")){

                    ConstantsCustom.Toast(context,"Please Enter Valid value");
                }else {
                    // At most nine digits keeps the value below the int limit, so parseInt cannot
                    // overflow here; for example, 80 is stored as 80.
                    int speed = Integer.parseInt(speedLimitEt.getText().toString().trim());
                    prefs.setSpeedLimit(speed);
                    // unit only ever holds one of the three constants, so exactly one branch
                    // stores it.
                    if (unit.equals(ConstantsCustom.KMPH))
                        prefs.setSpeedLimitUnit(ConstantsCustom.KMPH);
                    else if (unit.equals(ConstantsCustom.MPH))
                        prefs.setSpeedLimitUnit(ConstantsCustom.MPH);
                    else if (unit.equals(ConstantsCustom.KNOT))
                        prefs.setSpeedLimitUnit(ConstantsCustom.KNOT);

                    // Checked first so a service that is already running is left alone.
                    if (!AnalogDigitalActivity.isMyServiceRunning(context, FindVolicityService.class))
                        context.startService(new Intent(context, FindVolicityService.class));

                    // The alarm flag is turned on after the limit and unit are stored.
                    prefs.setSpeedAlarm(true);
                    ConstantsCustom.Toast(context,"Speed alarm has been set");
                    dialog.dismiss();
                }
            }
        });


    }

}
