/*
 * Shows the live speed on an analog pointer gauge or a digital readout, and lets the user change
 * the unit (km/h, mph, knot), the gauge scale (car or cycle), a mirrored head-up layout, pause or
 * play, and resetting or saving the current tracking session. The activity exposes its gauge and
 * several text views as public static fields, and it reads and writes static state on
 * FindVolicityService: unitType, speeds, distance, elapsed time and the list of track points.
 * onCreate binds views and listeners and asks for location permission. onResume starts the service
 * only when permission is granted and GPS is on, then restores the meter layout and reapplies the
 * unit. Every unit change ends in mphClicked, kmphClicked or knotClicked, which store the unit in
 * prefs and pick the car or cycle range table from isCarSelected. Saving a track turns the history
 * list into JSON with Gson, stores it in prefs, then resets the session and stops the service.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.FindVolicityService;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.PreviousRecordModel;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.SharedPrefCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;
import com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork.ConstantsCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork.SpeedoMeterNotification;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AnalogDigitalActivity extends AppCompatActivity {

    /**
     * Assigned again on each checkGps call, so it is null until the first onResume.
     */
    LocationManager locationManager;

    Button iv_cycle, iv_car;
    /**
     * Static, so the analog or digital choice outlives this instance while the process lives;
     * onResume and car_cycle_lowspeed read it to restore the layout after the activity is
     * re-created.
     */
    static boolean isDigitalMeterSelected = false;
    /**
     * Picks which range table setSpeedoMeterForCar or setSpeedoMeterForCycle applies on a unit
     * change; it starts true, which matches the 280 maximum set in onCreate.
     */
    static boolean isCarSelected = true;

    TextView tvAvgSpeedHederAn, tvDistanceCoveredHederAn, tvMaxSpeedHederAn;
    RelativeLayout relAnalog, relDigital, relMap;
    TextView tvAnalog, tvDigital, tvMap, tvTitle;
    /**
     * Public static so other code can reach these views without an instance; they point at the
     * views of the most recently created activity.
     */
    public static TextView  tvAnalogUnit , analogAvgSpeed, analogMaxSpeed, tvDistanceCoveredAn, tvDistanceUnit;
    public static TextView tvSpeed, tvSpeedAn, tvSpeedShadow, tvSpeedUnit;
    RelativeLayout layoutDigitalMeter, layoutAnalogMeter;

    /**
     * Static for the same reason as the text views above; onDestroy and reset_analog drive it back
     * to 0.
     */
    public static PointerSpeedometer SpeedView;

    public Button btnPausePlay;
    SharedPrefCustom prefs;
    TextView rbKnots, rbKiloMeterPerHour, rbMilesPerHour;

    private InterstitialAd interstitialAdFb;

    /**
     * Built once in onCreate and reused by onResume and checkRunTimePermission to start
     * FindVolicityService.
     */
    Intent intent;

    Button btnNormalHud;

    /**
     * Flipped only by HudView; normal_view also clears it.
     */
    boolean isHudView = false;

    boolean isLowSpeed = true;

    Button saveTrackingAnalog;

    /**
     * Set in onCreate and returned by getMeterActivity_obj, so it always refers to the last
     * created instance.
     */
    public static AnalogDigitalActivity analogDigitalActivity_obj;

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the meter screen as open for SpeedoMeterNotification; onPause and onDestroy set it
        // back to false.
        SpeedoMeterNotification.isMainOpen = true;
        // The service starts only when both location permissions are held and GPS is on. checkGps
        // shows a dialog when GPS is off, and returning from the settings screen runs onResume
        // again, which retries the start.
        if (hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (checkGps()) {
                // Skips the start when an instance of the service is already listed as running, so
                // resuming the screen does not start it twice.
                if (!isMyServiceRunning(AnalogDigitalActivity.this, FindVolicityService.class)) {
                    startService(intent);
                }
            }
        }

        // Swaps the layouts only when the visible one does not match the static flag, then clears
        // all tab colours and highlights the tab for the active meter.
        if (isDigitalMeterSelected) {
            if (layoutDigitalMeter.getVisibility() == View.GONE) {
                layoutDigitalMeter.setVisibility(View.VISIBLE);
                layoutAnalogMeter.setVisibility(View.GONE);
                tvTitle.setText("Digital Meter");
            }

            hide_rel();
            tvDigital.setTextColor(getResources().getColor(R.color.colorButtonText));

        } else {
            if (layoutDigitalMeter.getVisibility() == View.VISIBLE) {
                layoutDigitalMeter.setVisibility(View.GONE);
                layoutAnalogMeter.setVisibility(View.VISIBLE);
                tvTitle.setText("Analog Meter");
            }
            hide_rel();
            tvAnalog.setTextColor(getResources().getColor(R.color.colorButtonText));

        }
        // Reapplies the stored unit to the gauge range and unit labels, which also picks up a car
        // or cycle change made before this resume.
        check_unit();
    }

    /**
     * Dispatches on FindVolicityService.unitType; a value other than the three known ones leaves
     * the gauge unchanged. unitType must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public void check_unit() {
        switch (FindVolicityService.unitType) {
            case "mph":
                mphClicked();
                break;

            case "km/h":
                kmphClicked();
                break;
            case "knot":
                knotClicked();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Request code 2 is the one checkRunTimePermission passes to requestPermissions.
        switch (requestCode) {
            case 2:
                // check stays true only if every entry is a grant; an empty grantResults leaves it
                // false and the toast shows.
                boolean check = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    check = check && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                if (!check) {
                    ConstantsCustom.Toast(AnalogDigitalActivity.this, "Some Features may not work properly");
                }
                break;
        }
    }

    /**
     * Opens the reset confirmation; the View argument is not used.
     */
    public void ResetAna(View view) {
        ResetTrackingCustomAlertDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views and gauge outlive this instance, so they are zeroed here to avoid
        // showing a stale speed on the next creation.
        tvSpeed.setText("0");
        SpeedView.speedTo(0);
        SpeedoMeterNotification.isMainOpen = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Toggles between the mirrored and the normal layout. The button label names the mode that is
     * now active, "Hud" after mirroring and "Normal" after restoring.
     */
    public void HudView(View view) {

        if (isHudView) {
            normal_view();
            isHudView = false;
            btnNormalHud.setText("Normal");
            btnNormalHud.setTextColor(getResources().getColor(R.color.white));

        } else {
            hud_view();
            isHudView = true;
            btnNormalHud.setText("Hud");
            btnNormalHud.setTextColor(getResources().getColor(R.color.colorButtonText));

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_analog);
        Log.i("iaming", "meters oncreate");
        // Publishes this instance before any other setup, so getMeterActivity_obj returns it from
        // here on.
        analogDigitalActivity_obj = this;
        layoutDigitalMeter = findViewById(R.id.rel_digital_meter);
        layoutAnalogMeter = findViewById(R.id.rel_analog_meter);
        intent = new Intent(this, FindVolicityService.class);
        SpeedoMeterNotification.isMainOpen = true;
        saveTrackingAnalog = findViewById(R.id.save_trackingAnalog);
        btnNormalHud = findViewById(R.id.btn_normal_hud);


        // The pulse animation runs each pass for 1000 ms with a fast-out slow-in curve and
        // reverses direction on every repeat, forever once started.
        animpulseAnalog = AnimationUtils.loadAnimation(this, R.anim.pulse);

        animpulseAnalog.setInterpolator(new FastOutSlowInInterpolator());

        animpulseAnalog.setRepeatCount(Animation.INFINITE);

        animpulseAnalog.setRepeatMode(Animation.REVERSE);

        animpulseAnalog.setDuration(1000);


        // Loaded as soon as the screen is created so the ad may already be available when the map
        // tab is tapped.
        interstitialAdFb =
                new InterstitialAd(this,
                        getString(R.string.facebook_interstitial_ad));
        interstitialAdFb.loadAd();

        saveTrackingAnalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is offered only while map tracking is enabled in prefs; otherwise a toast
                // points to the settings screen.
                if (prefs.getTrackingOnMap()) {
                    SaveTrackingCustomAlertDialog();
                } else {
                    ConstantsCustom.Toast(AnalogDigitalActivity.this, "Tracking is Off \n Enable it from Setting Screen");
                }

            }
        });


        tvTitle = findViewById(R.id.tv_title);

        tvSpeed = findViewById(R.id.tvSpeed);
        tvSpeedAn = findViewById(R.id.tvSpeed_an);
        tvSpeedShadow = findViewById(R.id.tvSpeedShadow);
        tvSpeedUnit = findViewById(R.id.tvSpeedUnit);

        tvMaxSpeedHederAn = findViewById(R.id.tvMaxSpeedHederAn);
        tvAvgSpeedHederAn = findViewById(R.id.tvAvgSpeedHederAn);
        tvDistanceCoveredHederAn = findViewById(R.id.tvDistanceCoveredHederAn);
        analogMaxSpeed = findViewById(R.id.analogMaxSpeed);
        tvAnalogUnit = findViewById(R.id.tvAnaUnit);
        analogAvgSpeed = findViewById(R.id.analogAvgSpeed);
        tvDistanceCoveredAn = findViewById(R.id.tvDistanceCoveredAn);
        tvDistanceUnit = findViewById(R.id.tvDistanceUnit);

        Typeface fontStyleDigital = Typeface.createFromAsset(getAssets(), "font/digital.ttf");
        Typeface fontStyleAnalog = Typeface.createFromAsset(getAssets(), "font/analog.ttf");
        tvSpeed.setTypeface(fontStyleDigital);
        tvSpeedShadow.setTypeface(fontStyleDigital);
        // One "8" for each character of the current speed text. For example, "0" gives "8", which
        // lights every segment of a seven-segment digit and sits behind the live value as a dim
        // background.
        String shadowString = "";
        for (int i = 0; i < tvSpeed.getText().length(); i++) {
            shadowString += "8";
        }
        tvSpeedShadow.setText(shadowString);

        SpeedView = findViewById(R.id.pointerSpeedometer);
        // The car km/h maximum; check_unit in onResume replaces it with the range for the stored
        // unit and vehicle.
        SpeedView.setMaxSpeed(280);
        prefs = new SharedPrefCustom(this);
        // Each creation starts in the play state, matching the pause icon set on the button below.
        prefs.setIsPlay(true);

        SpeedView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        SpeedView.setSpeedTextTypeface(fontStyleAnalog);
        SpeedView.setSpeedometerTextRightToLeft(false);
        SpeedView.setTextColor(getResources().getColor(R.color.white));
        SpeedView.setHighSpeedColor(Color.RED);

        // Always starts on the analog layout; onResume switches to digital when
        // isDigitalMeterSelected is true.
        layoutDigitalMeter.setVisibility(View.GONE);
        layoutAnalogMeter.setVisibility(View.VISIBLE);


        tvTitle.setText("Analog Meter");

        iv_cycle = findViewById(R.id.btn_cycle);
        iv_car = findViewById(R.id.btn_car);

        iv_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycle_selected();
            }
        });

        iv_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_selected();
            }
        });


        // On API 23 and later this only asks for permission; the service is started by onResume
        // once permission and GPS are available.
        checkRunTimePermission();

        relAnalog = findViewById(R.id.rel_analog);
        relDigital = findViewById(R.id.rel_digital);
        relMap = findViewById(R.id.rel_map);

        tvAnalog = findViewById(R.id.tv_analog);
        tvDigital = findViewById(R.id.tv_digital);
        tvMap = findViewById(R.id.tv_map);

        btnPausePlay = findViewById(R.id.btn_pause_ana);


        btnPausePlay.setBackgroundResource(R.drawable.pause);

        btnPausePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The play flag lives in prefs, so the button icon and the stored state change
                // together. Both branches refresh the notification with the service's current
                // speed, so FindVolicityService.service_obj must be non-null when the button is
                // tapped.
                if (prefs.isPlay()) {
                    btnPausePlay.setBackgroundResource(R.drawable.play);
                    prefs.setIsPlay(false);

                    SpeedoMeterNotification
                            .startNotification(AnalogDigitalActivity.this, "" + FindVolicityService.service_obj.speed);


                } else {
                    btnPausePlay.setBackgroundResource(R.drawable.pause);
                    prefs.setIsPlay(true);

                    SpeedoMeterNotification
                            .startNotification(AnalogDigitalActivity.this, "" + FindVolicityService.service_obj.speed);

                }
            }
        });

        relAnalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide_rel();
                tvAnalog.setTextColor(getResources().getColor(R.color.colorButtonText));
                // map_num records the selected tab: 0 for analog here, 1 for digital and 2 for
                // map.
                MainActivity.map_num = 0;
                isDigitalMeterSelected = false;
                if (layoutDigitalMeter.getVisibility() == View.VISIBLE) {
                    layoutDigitalMeter.setVisibility(View.GONE);
                    layoutAnalogMeter.setVisibility(View.VISIBLE);
                    tvTitle.setText("Analog Meter");
                }

            }
        });

        relDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide_rel();
                tvDigital.setTextColor(getResources().getColor(R.color.colorButtonText));
                MainActivity.map_num = 1;
                isDigitalMeterSelected = true;
                if (layoutDigitalMeter.getVisibility() == View.GONE) {
                    layoutDigitalMeter.setVisibility(View.VISIBLE);
                    layoutAnalogMeter.setVisibility(View.GONE);
                    tvTitle.setText("Digital Meter");
                }

            }
        });

        // If an interstitial is loaded, it is shown and navigation waits for its dismissal.
        // Otherwise the map screen opens right away and this activity finishes.
        relMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide_rel();
                tvMap.setTextColor(getResources().getColor(R.color.colorButtonText));
                MainActivity.map_num = 2;


                if (interstitialAdFb.isAdLoaded()) {
                    interstitialAdFb.show();
                } else {
                    startActivity(new Intent(AnalogDigitalActivity.this, MapViewActivity.class));
                    finish();
                }

                // On dismissal it loads a fresh ad for the next time, then opens the map and
                // finishes this screen.
                interstitialAdFb.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);

                        interstitialAdFb.loadAd();

                        startActivity(new Intent(AnalogDigitalActivity.this, MapViewActivity.class));
                        finish();
                    }
                });

            }
        });


        // Restores the tab highlight and the car or cycle button backgrounds from the static
        // flags, which may hold values from an earlier instance.
        car_cycle_lowspeed();

        rbKnots = findViewById(R.id.rbKnots);
        rbKiloMeterPerHour = findViewById(R.id.rbKiloMeterPerHour);
        rbMilesPerHour = findViewById(R.id.rbMeterPerHour);

        // Must run after the three unit views are found, since it colours them and attaches their
        // listeners.
        unit_Selection();
    }

    /**
     * Highlights the unit currently held in FindVolicityService.unitType, then wires the three
     * unit buttons. Each listener stores the new unit, recolours all three so exactly one shows
     * the start colour, and calls check_unit to resize the gauge and relabel it.
     */
    public void unit_Selection() {
        switch (FindVolicityService.unitType) {
            case "km/h":
                rbKiloMeterPerHour.setTextColor(getResources().getColor(R.color.colorStart));
                break;

            case "mph":
                rbMilesPerHour.setTextColor(getResources().getColor(R.color.colorStart));
                break;

            case "knot":
                rbKnots.setTextColor(getResources().getColor(R.color.colorStart));
                break;

        }

        rbKiloMeterPerHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service reads unitType, and prefs keep it for the next launch; check_unit
                // then sets and stores the same value again through kmphClicked.
                FindVolicityService.unitType = "km/h";
                prefs.setServiceUnitType(FindVolicityService.unitType);
                rbKiloMeterPerHour.setTextColor(getResources().getColor(R.color.colorStart));
                rbMilesPerHour.setTextColor(getResources().getColor(R.color.white));
                rbKnots.setTextColor(getResources().getColor(R.color.white));


                check_unit();

            }
        });

        rbMilesPerHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbKiloMeterPerHour.setTextColor(getResources().getColor(R.color.white));
                rbMilesPerHour.setTextColor(getResources().getColor(R.color.colorStart));
                rbKnots.setTextColor(getResources().getColor(R.color.white));
                FindVolicityService.unitType = "mph";
                prefs.setServiceUnitType(FindVolicityService.unitType);
                check_unit();

            }
        });

        rbKnots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindVolicityService.unitType = "knot";
                prefs.setServiceUnitType(FindVolicityService.unitType);
                rbKiloMeterPerHour.setTextColor(getResources().getColor(R.color.white));
                rbMilesPerHour.setTextColor(getResources().getColor(R.color.white));
                rbKnots.setTextColor(getResources().getColor(R.color.colorStart));

                check_unit();

            }
        });

    }

    /**
     * Clears the open flag so SpeedoMeterNotification treats the meter screen as not visible while
     * paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("iamianfd", " onpause");
        SpeedoMeterNotification.isMainOpen = false;
    }

    /**
     * Resets all three tab labels to white; each caller then colours the one tab it selects.
     */
    public void hide_rel() {
        tvAnalog.setTextColor(getResources().getColor(R.color.white));
        tvDigital.setTextColor(getResources().getColor(R.color.white));
        tvMap.setTextColor(getResources().getColor(R.color.white));

    }


    /**
     * Switches to cycle ranges for the current unit, for example 112 for km/h instead of 280, and
     * flips the toggle backgrounds.
     */
    public void cycle_selected() {
        iv_cycle.setBackgroundResource(R.drawable.btn_leftselected);
        iv_car.setBackgroundResource(R.drawable.btn_rightunselected);
        isCarSelected = false;
        setSpeedoMeterForCycle(FindVolicityService.unitType);
        iv_cycle.setBackgroundResource(R.drawable.btn_leftselected);


    }

    /**
     * Switches to car ranges for the current unit and marks the car half of the toggle as
     * selected.
     */
    public void car_selected() {

        iv_car.setBackgroundResource(R.drawable.btn_rightselected);
        iv_cycle.setBackgroundResource(R.drawable.btn_leftunselected);
        isCarSelected = true;
        setSpeedoMeterForCar(FindVolicityService.unitType);
        if (isLowSpeed) {
            iv_car.setBackgroundResource(R.drawable.btn_rightselected);
        }


    }

    /**
     * Returns true when the GPS provider is enabled. Otherwise it shows the enable dialog and
     * returns false, so the caller skips starting the service for this resume.
     */
    boolean checkGps() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps_enabled) {
            showGPSDisabledAlertToUser();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Not cancelable, so only its two buttons close it. "Enable GPS" opens the system location
     * settings.
     */
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Enable GPS to use application")
                .setCancelable(false)
                .setPositiveButton("Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Stores mph and applies the range for the current vehicle: 140 for car or 56 for cycle.
     */
    public void mphClicked() {
        FindVolicityService.unitType = "mph";
        prefs.setServiceUnitType(FindVolicityService.unitType);
        if (isCarSelected) {
            setSpeedoMeterForCar(FindVolicityService.unitType);
        } else {
            setSpeedoMeterForCycle(FindVolicityService.unitType);
        }

    }

    /**
     * Stores km/h and applies the range for the current vehicle: 280 for car or 112 for cycle.
     */
    public void kmphClicked() {


        FindVolicityService.unitType = "km/h";
        prefs.setServiceUnitType(FindVolicityService.unitType);
        if (isCarSelected) {
            setSpeedoMeterForCar(FindVolicityService.unitType);
        } else {
            setSpeedoMeterForCycle(FindVolicityService.unitType);
        }

    }

    /**
     * Stores knot and applies the range for the current vehicle: 98 for car or 42 for cycle.
     */
    public void knotClicked() {


        FindVolicityService.unitType = "knot";
        prefs.setServiceUnitType(FindVolicityService.unitType);
        if (isCarSelected) {
            setSpeedoMeterForCar(FindVolicityService.unitType);
        } else {
            setSpeedoMeterForCycle(FindVolicityService.unitType);
        }

    }


    /**
     * Cycle range table: km/h 112, mph 56, knot 42. The digital label shows "kmh" while the analog
     * label and the gauge show "km/h". An unknown type changes nothing.
     */
    public void setSpeedoMeterForCycle(String type) {
        switch (type) {
            case "km/h":
                SpeedView.setMaxSpeed(112);
                tvSpeedUnit.setText("kmh");
                tvAnalogUnit.setText("km/h");
                SpeedView.setUnit("km/h");

                break;
            case "mph":
                SpeedView.setMaxSpeed(56);
                tvSpeedUnit.setText("mph");
                tvAnalogUnit.setText("mph");
                SpeedView.setUnit("mph");

                break;
            case "knot":
                SpeedView.setMaxSpeed(42);
                tvSpeedUnit.setText("knot");
                tvAnalogUnit.setText("knot");
                SpeedView.setUnit("knot");

                break;


        }
    }

    /**
     * Car range table: km/h 280, mph 140, knot 98. Each case sets the gauge maximum, both unit
     * labels and the gauge unit together.
     */
    public void setSpeedoMeterForCar(String type) {
        switch (type) {
            case "km/h":
                SpeedView.setMaxSpeed(280);
                tvSpeedUnit.setText("km/h");
                tvAnalogUnit.setText("km/h");
                SpeedView.setUnit("km/h");

                break;
            case "mph":
                SpeedView.setMaxSpeed(140);
                tvSpeedUnit.setText("mph");
                tvAnalogUnit.setText("mph");
                SpeedView.setUnit("mph");

                break;
            case "knot":
                SpeedView.setMaxSpeed(98);
                tvSpeedUnit.setText("knot");
                tvAnalogUnit.setText("knot");
                SpeedView.setUnit("knot");

                break;


        }

    }

    /**
     * Returns false at the first permission not granted. It returns true below API 23, when
     * context or permissions is null, or when no permissions are passed, because in those cases no
     * check runs.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Matches by fully qualified class name against each entry the ActivityManager reports as
     * running; Integer.MAX_VALUE asks for the whole list.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for fine and coarse location with request code 2 on API 23 and later. On older versions
     * the permissions are granted at install, so the service is started here if it is not already
     * running.
     */
    private void checkRunTimePermission() {
        String[] permissionArrays = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                .permission.ACCESS_COARSE_LOCATION};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionArrays, 2);
        } else {
            if (!isMyServiceRunning(AnalogDigitalActivity.this, FindVolicityService.class)) {
                startService(intent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Returns true for every item, so every selection counts as handled; the home case does
     * nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                break;

        }

        return true;
    }

    /**
     * Gives other code access to the last created instance through the static field.
     */
    public static AnalogDigitalActivity getMeterActivity_obj() {
        return analogDigitalActivity_obj;
    }


    Animation animpulseAnalog;

    //region Save Tracking Alert Dialog
    public void SaveTrackingCustomAlertDialog() {

        // The dialog has no title and a transparent window background, so only the custom layout
        // is visible.
        final Dialog trackDialog = new Dialog(this);

        trackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        trackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        trackDialog.setContentView(R.layout.content_dialog_layout);

        Button btnYes = trackDialog.findViewById(R.id.save);
        Button btnNo = trackDialog.findViewById(R.id.cancel);


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole save runs inside one try, so any exception is only printed and the
                // dialog stays open with nothing stored.
                try {
                    SharedPrefCustom mPrefs = new SharedPrefCustom(AnalogDigitalActivity.this);
                    ArrayList<PreviousRecordModel> historylist = new ArrayList<>();
                    Gson gson;
                    // A null or empty stored string starts a new list; otherwise the saved JSON is
                    // turned back into a list of PreviousRecordModel so the new record is appended
                    // to it.
                    if (!(mPrefs.getHistoryList() == null || mPrefs.getHistoryList().equals(""))) {
                        gson = new Gson();
                        String json = mPrefs.getHistoryList();
                        Type type = new TypeToken<List<PreviousRecordModel>>() {
                        }.getType();
                        historylist = gson.fromJson(json, type);
                    }

                    PreviousRecordModel historyRecordModel = new PreviousRecordModel();
                    // The "###" pattern rounds to a whole number with no grouping; with the
                    // default half-even rounding, 42.6 becomes "43".
                    historyRecordModel.setAvgSpeed(new DecimalFormat("###").format(FindVolicityService.avgSpeed));
                    historyRecordModel.setMaxSpeed(new DecimalFormat("###").format(FindVolicityService.maxSpeed));
                    historyRecordModel.setDate(ConstantsCustom.getCurrentDate());
                    // The distance is stored as text with its unit, for example "3.2 km" when
                    // coveredDistance is 3.2 and DistanceUnit is "km".
                    historyRecordModel.setDistance(FindVolicityService.coveredDistance + " " + FindVolicityService.DistanceUnit);
                    historyRecordModel.setTimeExecution(FindVolicityService.totalTimeResult);
                    historyRecordModel.setSpeedUnit(FindVolicityService.unitType);
                    historyRecordModel.setTrackingName("Track_" + ConstantsCustom.getCurrentTime());

                    // Track points are attached only when the service's list exists; otherwise the
                    // record keeps its default list.
                    if (FindVolicityService.mArrayList != null) {
                        historyRecordModel.setLatLngList(FindVolicityService.mArrayList);
                    }

                    historylist.add(historyRecordModel);
                    gson = new Gson();
                    // The whole list, old entries plus the new one, is written back as a single
                    // JSON string.
                    String jsonData = gson.toJson(historylist);
                    mPrefs.setHistoryList(jsonData);
                    ConstantsCustom.Toast(AnalogDigitalActivity.this, "Tracking saved.");

                    // Clears the session before stopping the service. This dialog only opens while
                    // tracking is on, so reset_tracking does its work here.
                    reset_tracking();
                    stopService(new Intent(AnalogDigitalActivity.this, FindVolicityService.class));

                    SpeedoMeterNotification.cancel_notification(AnalogDigitalActivity.this);

                    trackDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackDialog.dismiss();
            }
        });
        trackDialog.show();

    }
    //endregion

    //region Reset Tracking Alert Dialog
    public void ResetTrackingCustomAlertDialog() {

        // Same styling as the save dialog, using the reset layout.
        final Dialog resetDialogTrack = new Dialog(this);
        resetDialogTrack.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resetDialogTrack.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resetDialogTrack.setContentView(R.layout.content_reset_trackdialog);

        Button btnYes = resetDialogTrack.findViewById(R.id.save);
        Button btnNo = resetDialogTrack.findViewById(R.id.cancel);


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Clears the counters but keeps the service running, unlike saving. The
                    // notification is then refreshed with the live speed, which needs
                    // FindVolicityService.service_obj to be non-null.
                    reset_tracking();

                    SpeedoMeterNotification.startNotification(AnalogDigitalActivity.this, "" + FindVolicityService.service_obj.speed);


                    ConstantsCustom.Toast(AnalogDigitalActivity.this, "Tracking Reset");

                    resetDialogTrack.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialogTrack.dismiss();
            }
        });
        resetDialogTrack.show();

    }
    //endregion

    public void car_cycle_lowspeed() {
        // Highlights the analog or digital tab from the static flag, then sets the car and cycle
        // toggle backgrounds so exactly one half shows as selected.
        if (isDigitalMeterSelected) {
            tvDigital.setTextColor(ContextCompat.getColor(this, R.color.colorButtonText));
        } else {
            tvAnalog.setTextColor(ContextCompat.getColor(this, R.color.colorButtonText));
        }
        if (isCarSelected) {
            iv_car.setBackgroundResource(R.drawable.btn_rightselected);
            iv_cycle.setBackgroundResource(R.drawable.btn_leftunselected);
        } else {
            iv_car.setBackgroundResource(R.drawable.btn_rightunselected);
            iv_cycle.setBackgroundResource(R.drawable.btn_leftselected);
        }


    }

    /**
     * Does nothing while map tracking is off. Otherwise it zeroes both meter displays and clears
     * the service's tracking data, leaving isShowTracking true afterwards even if it was false
     * before.
     */
    public void reset_tracking() {
        if (prefs.getTrackingOnMap()) {
            reset_analog();
            reset_digi();
            FindVolicityService.isShowTracking = false;
            FindVolicityService.clearTracking();
            FindVolicityService.isShowTracking = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen rather than popping the back
        // stack.
        startActivity(new Intent(AnalogDigitalActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Zeroes the analog readouts and labels them with the current speed and distance units, then
     * moves the pointer to 0.
     */
    public void reset_analog() {
        tvAnalogUnit.setText(FindVolicityService.unitType);
        tvSpeedAn.setText("0");
        analogMaxSpeed.setText("0 " + FindVolicityService.unitType);
        analogAvgSpeed.setText("0 " + FindVolicityService.unitType);
        tvDistanceCoveredAn.setText("0");
        tvDistanceUnit.setText(FindVolicityService.DistanceUnit);

        SpeedView.speedTo(0);
    }


    /**
     * Zeroes the digital speed; the single "8" shadow matches the one-character "0".
     */
    public void reset_digi() {
        tvSpeed.setText("0");
        tvSpeedShadow.setText("8");
        tvDistanceUnit.setText(FindVolicityService.DistanceUnit);
    }


    /**
     * Mirrors the readouts left to right with scaleX -1 so they read correctly in a reflection.
     * The pointer gauge and tvSpeedAn are not mirrored, and the translationX of 1 is the same in
     * both modes.
     */
    public void hud_view() {
        tvSpeedUnit.setScaleX(-1);
        tvSpeedUnit.setScaleY(1);
        tvSpeedUnit.setTranslationX(1);

        tvSpeed.setScaleX(-1);
        tvSpeed.setScaleY(1);
        tvSpeed.setTranslationX(1);

        tvSpeedShadow.setScaleX(-1);
        tvSpeedShadow.setScaleY(1);
        tvSpeedShadow.setTranslationX(1);

        analogMaxSpeed.setScaleX(-1);
        analogMaxSpeed.setScaleY(1);
        analogMaxSpeed.setTranslationX(1);

        tvAnalogUnit.setScaleX(-1);
        tvAnalogUnit.setScaleY(1);
        tvAnalogUnit.setTranslationX(1);

        analogAvgSpeed.setScaleX(-1);
        analogAvgSpeed.setScaleY(1);
        analogAvgSpeed.setTranslationX(1);

        rbKnots.setScaleX(-1);
        rbKnots.setScaleY(1);
        rbKnots.setTranslationX(1);


        rbKiloMeterPerHour.setScaleX(-1);
        rbKiloMeterPerHour.setScaleY(1);
        rbKiloMeterPerHour.setTranslationX(1);

        rbMilesPerHour.setScaleX(-1);
        rbMilesPerHour.setScaleY(1);
        rbMilesPerHour.setTranslationX(1);

        tvDistanceCoveredAn.setScaleX(-1);
        tvDistanceCoveredAn.setScaleY(1);
        tvDistanceCoveredAn.setTranslationX(1);

        tvDistanceUnit.setScaleX(-1);
        tvDistanceUnit.setScaleY(1);
        tvDistanceUnit.setTranslationX(1);


        tvMaxSpeedHederAn.setScaleX(-1);
        tvMaxSpeedHederAn.setScaleY(1);
        tvMaxSpeedHederAn.setTranslationX(1);

        tvAvgSpeedHederAn.setScaleX(-1);
        tvAvgSpeedHederAn.setScaleY(1);
        tvAvgSpeedHederAn.setTranslationX(1);

        tvDistanceCoveredHederAn.setScaleX(-1);
        tvDistanceCoveredHederAn.setScaleY(1);
        tvDistanceCoveredHederAn.setTranslationX(1);
    }

    /**
     * Undoes hud_view by setting scaleX back to 1 on the same views, and clears isHudView itself,
     * so calling it alone also resets the flag.
     */
    public void normal_view() {
        isHudView = false;
        tvSpeedUnit.setScaleX(1);
        tvSpeedUnit.setScaleY(1);
        tvSpeedUnit.setTranslationX(1);

        tvSpeed.setScaleX(1);
        tvSpeed.setScaleY(1);
        tvSpeed.setTranslationX(1);

        tvSpeedShadow.setScaleX(1);
        tvSpeedShadow.setScaleY(1);
        tvSpeedShadow.setTranslationX(1);

        analogMaxSpeed.setScaleX(1);
        analogMaxSpeed.setScaleY(1);
        analogMaxSpeed.setTranslationX(1);

        tvAnalogUnit.setScaleX(1);
        tvAnalogUnit.setScaleY(1);
        tvAnalogUnit.setTranslationX(1);

        analogAvgSpeed.setScaleX(1);
        analogAvgSpeed.setScaleY(1);
        analogAvgSpeed.setTranslationX(1);


        rbKnots.setScaleX(1);
        rbKnots.setScaleY(1);
        rbKnots.setTranslationX(1);

        rbKiloMeterPerHour.setScaleX(1);
        rbKiloMeterPerHour.setScaleY(1);
        rbKiloMeterPerHour.setTranslationX(1);

        rbMilesPerHour.setScaleX(1);
        rbMilesPerHour.setScaleY(1);
        rbMilesPerHour.setTranslationX(1);

        tvDistanceCoveredAn.setScaleX(1);
        tvDistanceCoveredAn.setScaleY(1);
        tvDistanceCoveredAn.setTranslationX(1);

        tvDistanceUnit.setScaleX(1);
        tvDistanceUnit.setScaleY(1);
        tvDistanceUnit.setTranslationX(1);


        tvMaxSpeedHederAn.setScaleX(1);
        tvMaxSpeedHederAn.setScaleY(1);
        tvMaxSpeedHederAn.setTranslationX(1);

        tvAvgSpeedHederAn.setScaleX(1);
        tvAvgSpeedHederAn.setScaleY(1);
        tvAvgSpeedHederAn.setTranslationX(1);

        tvDistanceCoveredHederAn.setScaleX(1);
        tvDistanceCoveredHederAn.setScaleY(1);
        tvDistanceCoveredHederAn.setTranslationX(1);
    }

}
