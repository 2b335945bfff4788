/*
 * Shows a live map screen for the speed-tracking service. It reads the service's static fields
 * (unit, speeds, distance, elapsed time, recorded points) to fill its text views, and it exposes
 * its own views and map through static fields so other code can update them. On resume it starts
 * the tracking service once location permission is granted and GPS is on. A background loop copies
 * the service's elapsed-time text into the duration view every second until onDestroy clears the
 * running flag. Users can switch the map type, reset tracking, change the speed unit, jump to the
 * analog or digital meter screens, or save the current trip as JSON appended to the history kept
 * in shared preferences.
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
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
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

public class MapViewActivity extends AppCompatActivity {

    /**
     * Set to the most recently created instance in onCreate and returned by getMapActivity_obj;
     * nothing in this class clears it.
     */
    public static MapViewActivity mapActivity_obj;
    /**
     * Assigned only when the map fragment reports ready, so it is null until then; reset_map
     * checks for null before clearing it.
     */
    public static GoogleMap map;

    TextView labledurationTv;
    /**
     * Static so code outside this activity can write live values into it; each of these is rebound
     * to the new view on every onCreate.
     */
    public static TextView durationTv;
    public static TextView distanceTv;
    TextView distanceLableTv;
    public static TextView speedTV;
    public static TextView speedUnitTv;
    public static TextView maxSpeedTv;
    TextView maxSpeedLableTv;
    public static TextView avgSpeedTv;
    TextView avgSpeedLableTv;

    Intent serviceIntent;
    SharedPrefCustom prefs;
    LocationManager locationManager;

    Button btnMapOpt;
    Button save_trackingDigital;

    RelativeLayout relAnalog, relDigital, relMap;
    TextView tvAnalog, tvDigital, tvMap;
    TextView rbKnots, rbKiloMeterPerHour, rbMilesPerHour;

    /**
     * Loop condition for the duration thread started in startCounting; onDestroy sets it false so
     * the loop ends after its current sleep.
     */
    boolean isActivityRunning = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_meter);

        // Stored before anything else so other code can reach this screen through the static
        // handle.
        mapActivity_obj = this;

        prefs = new SharedPrefCustom(this);

        // Kept so onResume can start the tracking service with the same intent.
        serviceIntent = new Intent(this, FindVolicityService.class);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Map View");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnMapOpt = findViewById(R.id.btn_maptype);

        // The map loads asynchronously, so the views bound below are normally ready before the map
        // callback runs.
        initializeMap();

        labledurationTv = findViewById(R.id.duration);
        durationTv = findViewById(R.id.durationTextView);
        distanceTv = findViewById(R.id.distanceTextView);
        distanceLableTv = findViewById(R.id.distanceLableTv);
        speedTV = findViewById(R.id.speedTextView);
        speedUnitTv = findViewById(R.id.speedUnitTextView);
        maxSpeedTv = findViewById(R.id.maxSpeedTextView);
        maxSpeedLableTv = findViewById(R.id.maxSpeedLableTextView);
        avgSpeedTv = findViewById(R.id.avgSpeedTextView);
        avgSpeedLableTv = findViewById(R.id.avgSpeedLableTextView);

        save_trackingDigital = findViewById(R.id.save_trackingDigital);

        // The digital-style font from assets is applied only to the large speed figure.
        Typeface font = Typeface.createFromAsset(getAssets(), "font/digital.ttf");
        speedTV.setTypeface(font);

        // With tracking on, max and average speed come from the service's current values, rounded
        // to whole numbers by the ### pattern (for example 42.6 shows as 43); otherwise both show
        // zero in the current unit.
        if (prefs.getTrackingOnMap()) {
            maxSpeedTv.setText(new DecimalFormat("###").format(FindVolicityService.maxSpeed) + " " + FindVolicityService.unitType);
            avgSpeedTv.setText(new DecimalFormat("###").format(FindVolicityService.avgSpeed) + " " + FindVolicityService.unitType);
            distanceTv.setText("0 KM");
        } else {
            maxSpeedTv.setText("0 " + FindVolicityService.unitType);
            avgSpeedTv.setText("0 " + FindVolicityService.unitType);
            distanceTv.setText("0 KM ");
        }
        speedUnitTv.setText(" " + FindVolicityService.unitType);

        // Started after the views above are bound, because the loop writes into durationTv.
        startCounting();

        save_trackingDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is offered only while on-map tracking is enabled in preferences;
                // otherwise a toast points to the setting.
                if (prefs.getTrackingOnMap()) {
                    SaveTrackingCustomAlertDialog();
                } else {
                    ConstantsCustom.Toast(MapViewActivity.this, "Tracking is Off \n Enable it from Setting Screen");
                }
            }
        });


        relAnalog = findViewById(R.id.rel_analog);
        relDigital = findViewById(R.id.rel_digital);
        relMap = findViewById(R.id.rel_map);

        tvAnalog = findViewById(R.id.tv_analog);
        tvDigital = findViewById(R.id.tv_digital);
        tvMap = findViewById(R.id.tv_map);

        relAnalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide_rel();
                tvAnalog.setTextColor(getResources().getColor(R.color.colorButtonText));

                // The static flags are set before gotoMain so the meter screen reads the chosen
                // style when it starts.
                MainActivity.map_num = 0;
                AnalogDigitalActivity.isDigitalMeterSelected = false;
                gotoMain();
            }
        });

        relDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide_rel();
                tvDigital.setTextColor(getResources().getColor(R.color.colorButtonText));

                MainActivity.map_num = 1;
                AnalogDigitalActivity.isDigitalMeterSelected = true;
                gotoMain();
            }
        });

        relMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map tab is the current screen, so this only records the choice and does not
                // navigate.
                MainActivity.map_num = 2;
            }
        });

        btnMapOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMapType();
            }
        });

        // Marks the map tab as current: all three labels turn white, then the map label gets the
        // highlight colour.
        hide_rel();
        tvMap.setTextColor(getResources().getColor(R.color.colorButtonText));

        rbKnots = findViewById(R.id.rbKnots);
        rbKiloMeterPerHour = findViewById(R.id.rbKiloMeterPerHour);
        rbMilesPerHour = findViewById(R.id.rbMeterPerHour);
        unit_Selection();
    }

    /**
     * Highlights the label of the unit currently set on the service and attaches handlers that
     * change it. Only a matching label is coloured here; an unrecognised unit highlights none.
     * Each handler writes its unit string to the service's static field and to preferences, then
     * highlights its own label and turns the other two white.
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
                FindVolicityService.unitType = "km/h";
                prefs.setServiceUnitType(FindVolicityService.unitType);

                rbKiloMeterPerHour.setTextColor(getResources().getColor(R.color.colorStart));
                rbMilesPerHour.setTextColor(getResources().getColor(R.color.white));
                rbKnots.setTextColor(getResources().getColor(R.color.white));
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
            }
        });
    }

    /**
     * Opens the meter screen and finishes this one, so going back from there does not return here.
     */
    public void gotoMain() {
        startActivity(new Intent(MapViewActivity.this, AnalogDigitalActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen instead of returning to whatever
        // activity came before.
        startActivity(new Intent(MapViewActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Resets all three tab labels to white; callers then highlight the selected one.
     */
    public void hide_rel() {
        tvAnalog.setTextColor(getResources().getColor(R.color.white));
        tvDigital.setTextColor(getResources().getColor(R.color.white));
        tvMap.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Requests the map asynchronously. When it is ready, the map is stored statically and set to
     * the normal type; if neither fine nor coarse location is granted it stops there, leaving the
     * my-location layer and controls off. Otherwise it enables them and, once tiles have loaded,
     * zooms to street level (18) on the current location if one is known.
     */
    private void initializeMap() {
        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Returns only when both permissions are missing; either one alone is enough to
                // continue.
                if (ActivityCompat.checkSelfPermission(MapViewActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MapViewActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                map.setMyLocationEnabled(true);
                map.getUiSettings().setZoomControlsEnabled(true);
                map.getUiSettings().setAllGesturesEnabled(true);
                map.getUiSettings().setCompassEnabled(true);
                map.getUiSettings().setRotateGesturesEnabled(true);
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // Zoom in on the current location once the map has loaded
                        Location myLocation = map.getMyLocation();
                        // Before the first fix the location is null and the camera stays where it
                        // is.
                        if (null != myLocation) {
                            LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                            float zoom = 18;
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                        }
                    }
                });
            }
        });
    }// code for initializing Google Map Ends here

    /**
     * Shows the map-type menu anchored to the map options button. It uses the same menu resource
     * as the toolbar, but only this popup handles the reload item.
     */
    public void ShowMapType() {
        PopupMenu pop = new PopupMenu(MapViewActivity.this, btnMapOpt);
        MenuInflater inf = pop.getMenuInflater();
        inf.inflate(R.menu.map_menu, pop.getMenu());
        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case android.R.id.home:
                        finish();
                        break;

                    case R.id.Hybrid:
                        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;

                    case R.id.Normal:
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;

                    case R.id.Satellite:
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;

                    case R.id.Terrain:
                        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;

                    // Reload zeroes the trip counters and the drawn track through reset_map.
                    case R.id.reload:
                        reset_map();
                        break;
                }
                return true;
            }
        });
        pop.show();
    }

    /**
     * Acts only while on-map tracking is enabled: it zeroes the on-screen counters, clears the
     * service's recorded track, wipes everything drawn on the map and shows a toast. With tracking
     * off it does nothing.
     */
    public void reset_map() {
        if (prefs.getTrackingOnMap()) {
            durationTv.setText("00:00:00");
            maxSpeedTv.setText("0 " + FindVolicityService.unitType);
            avgSpeedTv.setText("0 " + FindVolicityService.unitType);
            distanceTv.setText("0 " + FindVolicityService.DistanceUnit);
            speedTV.setText("0 ");

            // Track display on the service is switched off for the clear and switched back on
            // right after it, in that order.
            FindVolicityService.isShowTracking = false;
            FindVolicityService.clearTracking();
            if (map != null) map.clear();

            FindVolicityService.isShowTracking = true;
            ConstantsCustom.Toast(MapViewActivity.this, "Tracking Reset");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the GPS settings screen tries again. Both checks
        // must pass, and checkGps shows its dialog when GPS is off.
        if (hasPermissions(MapViewActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                && checkGps()) {
            // Starts the service only when it is not already running; if it is running and on-map
            // tracking is off, a toast explains how to enable it.
            if (!isMyServiceRunning(MapViewActivity.this, FindVolicityService.class)) {
                startService(serviceIntent);
            } else if (!prefs.getTrackingOnMap()) {
                ConstantsCustom.Toast(this, "Tracking in off.! \n if you want to show tracking on map then ENABLE TRACKING ON MAP from setting screen");
            }
        }
    }//  onResumeEnd

    // Checks whether all of the given permissions are granted
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, or with a null context or array, it returns true without checking;
        // otherwise it returns false at the first permission that is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    //Code for checking GPS Status
    boolean checkGps() {
        // Only the GPS provider counts; network location being on still leads to the dialog.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGPSDisabledAlertToUser();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it: Enable GPS opens the system location
     * settings, and Cancel just closes it.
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
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Walks the services reported by ActivityManager and compares fully qualified class names,
     * returning true on the first match and false if none match.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Toolbar actions: home finishes, the map items change the map type, and the two meter
        // items set the digital flag before opening the meter screen and finishing this one.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.Hybrid:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;

            case R.id.Normal:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;

            case R.id.Satellite:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;

            case R.id.Terrain:
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;

            case R.id.menu_digital_analog:
                AnalogDigitalActivity.isDigitalMeterSelected = false;
                startActivity(new Intent(MapViewActivity.this, AnalogDigitalActivity.class));
                finish();
                break;

            case R.id.menu_digital_meter:
                AnalogDigitalActivity.isDigitalMeterSelected = true;
                startActivity(new Intent(MapViewActivity.this, AnalogDigitalActivity.class));
                finish();
                break;
        }
        return true;
    }


    /**
     * Starts a plain thread that sleeps one second, then posts a UI update copying the service's
     * formatted elapsed time into durationTv while on-map tracking is enabled. An interrupted
     * sleep is ignored and the loop goes on. The flag is checked once per pass, so at most one
     * more update is posted after onDestroy.
     */
    public void startCounting() {

        // Refreshes the duration text once per second while the activity is alive
        new Thread(new Runnable() {
            public void run() {
                while (isActivityRunning) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {

                    }

                    // Views may only be changed on the main thread, so each update is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (prefs.getTrackingOnMap()) {
                                durationTv.setText(FindVolicityService.totalTimeResult);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Stops the duration loop before teardown.
        isActivityRunning = false;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu resource used by the map-type popup.
        getMenuInflater().inflate(R.menu.map_menu, menu);
        return true;
    }

    /**
     * Shows a title-less dialog with a transparent background asking whether to save the trip.
     * Save reads the stored history JSON, appends a record built from the service's current values
     * and writes the list back, then clears tracking, resets the screen, stops the service and
     * cancels its notification. Any exception in that sequence is printed and the dialog stays
     * open.
     */
    public void SaveTrackingCustomAlertDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.content_dialog_layout);
        Button btyes = dialog.findViewById(R.id.save);
        Button btno = dialog.findViewById(R.id.cancel);
        dialog.show();
        btyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    SharedPrefCustom prefs = new SharedPrefCustom(MapViewActivity.this);
                    ArrayList<PreviousRecordModel> list = new ArrayList<>();
                    PreviousRecordModel record;
                    // A missing or empty history starts a new list; otherwise the stored JSON is
                    // parsed as a list of records, and the TypeToken keeps the element type so
                    // Gson builds PreviousRecordModel objects.
                    if (prefs.getHistoryList() != null && !prefs.getHistoryList().equals("")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<PreviousRecordModel>>() {
                        }.getType();
                        list = gson.fromJson(prefs.getHistoryList(), type);
                    }
                    record = new PreviousRecordModel();
                    // Speeds are stored as whole-number strings, so an average of 57.4 is saved as
                    // "57".
                    record.setAvgSpeed(new DecimalFormat("###").format(FindVolicityService.avgSpeed));
                    record.setMaxSpeed(new DecimalFormat("###").format(FindVolicityService.maxSpeed));
                    record.setDate(ConstantsCustom.getCurrentDate());
                    // Distance is stored as text with its unit (M or KM), for example "12.5 KM".
                    record.setDistance(FindVolicityService.coveredDistance + " " + FindVolicityService.DistanceUnit);
                    record.setTimeExecution(FindVolicityService.totalTimeResult);
                    record.setSpeedUnit(FindVolicityService.unitType);
                    // Each record is named Track_ plus the current time text, which gives saves
                    // made at different times distinct names.
                    record.setTrackingName("Track_" + ConstantsCustom.getCurrentTime());

                    // The recorded points are attached only when the service holds a list.
                    if (FindVolicityService.mArrayList != null) {
                        record.setLatLngList(FindVolicityService.mArrayList);
                    }

                    list.add(record);
                    Gson gson = new Gson();
                    // The whole list is serialised again and replaces the stored string, so every
                    // save rewrites all history.
                    prefs.setHistoryList(gson.toJson(list));

                    ConstantsCustom.Toast(MapViewActivity.this, "Tracking saved.");
                    FindVolicityService.clearTracking();
                    reset_map();
                    // Stops the service so recording ends with the saved trip; onResume starts it
                    // again the next time this screen resumes.
                    stopService(new Intent(MapViewActivity.this, FindVolicityService.class));
                    SpeedoMeterNotification.cancel_notification(MapViewActivity.this);

                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the instance stored by the latest onCreate.
     */
    public static MapViewActivity getMapActivity_obj() {
        return mapActivity_obj;
    }

}
