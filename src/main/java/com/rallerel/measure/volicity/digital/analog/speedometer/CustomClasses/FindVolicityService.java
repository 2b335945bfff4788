/*
 * Listens to GPS fixes, converts each fix's speed into the chosen unit, keeps running maximum,
 * average, distance and elapsed time in static fields and shared preferences, writes them into the
 * static views of the speedometer and map screens, and raises a notification and beep when the
 * speed passes a saved limit. onCreate starts a once-per-second timer thread and prepares the beep
 * player, and onStartCommand registers the GPS listener. Each fix flows through
 * GPSTracker.onLocationChanged into updateUI and FindDistance, and into drawRoute while map
 * tracking is on. onDestroy appends the trip to the saved history, stops the timer and beep and
 * unregisters the listener. The static totals are shared with other screens and reset through
 * clearTracking.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;
import com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities.AnalogDigitalActivity;
import com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities.MainActivity;
import com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities.MapViewActivity;
import com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork.ConstantsCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork.SpeedoMeterNotification;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FindVolicityService extends Service {

    protected LocationManager locationManager;
    public static boolean isShowSpeedInNotification = false;
    public static boolean isShowTracking = false;
    NotificationManager speedNM;
    NotificationManager alarmSpeedNM;
    NotificationCompat.Builder alarmSpeedBuilder;
    NotificationCompat.Builder speedBuilder;
    LocalBroadcastManager broadcaster;
    boolean isGPSEnabled = false;
    /**
     * Number of fixes summed into totalSpeed, the divisor of the average; clearTracking resets it
     * through service_obj.
     */
    double counter = 0.0;
    /**
     * Holds the latest fix's speed in m/s until updateUI scales it in place to the display unit.
     */
    public double speed = 0.0;
    /**
     * Written by onDestroy on the main thread and read by the timer thread, so volatile makes the
     * stop visible to that loop.
     */
    volatile boolean isServiceRunning = true;
    boolean isSpeedBuilderSet = false;
    boolean isAlarmSpeedBuilderSet = false;
    public static boolean isSpeedAlarmEnabled = false;
    /**
     * Set in onCreate so the static clearTracking can reach this instance's totalSpeed and
     * counter.
     */
    public static FindVolicityService service_obj;
    static SharedPrefCustom sharedPrefs_obj;
    /**
     * One player shared by the static playBeep and stopBeep, prepared once in initPlayBeep.
     */
    private static MediaPlayer m;
    GPSTracker gpsTrackerListener;
    double totalSpeed;
    public static double avgSpeed;
    public static double maxSpeed;
    /**
     * Route points appended per fix while map tracking is on, and saved with the trip record in
     * onDestroy.
     */
    public static ArrayList<LatLng> mArrayList;
    public static String coveredDistance = "0";
    public static String DistanceUnit = "M";
    /**
     * Elapsed tracking time in milliseconds, advanced by 1000 on each timer tick.
     */
    public static long TotalTime;
    /**
     * Running distance in metres, summed by FindDistance.
     */
    static float distance;
    /**
     * Previous fix used as the start of the next distance step; the first fix seeds it, so the
     * first step adds 0.
     */
    static Location lastlocation;
    public static String totalTimeResult = "00:00:00";
    public static String unitType = "km/h";
    public static boolean digitalNotification;
    int km = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        ConstantsCustom.logCatMsg("Service onCreate");
        service_obj = this;
        broadcaster = LocalBroadcastManager.getInstance(this);
        mArrayList = new ArrayList<>();
        // The thread starts before onStartCommand creates sharedPrefs_obj, which is why its loop
        // checks that reference for null.
        startCounting();
        initPlayBeep();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        ConstantsCustom.logCatMsg("Service onStartCommand");
        // Read by the listener and the timer thread; created on every start command.
        sharedPrefs_obj = new SharedPrefCustom(this);
        locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);// getting GPS status
        // With GPS off no listener is registered, so no fixes arrive, yet the service keeps
        // running.
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);// if GPS Enabled get lat/long using GPS Services
        if (isGPSEnabled) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission state is checked but not acted on here
            }

            gpsTrackerListener = new GPSTracker();
            // Asks for fixes at most every 5 ms and only after at least 1 metre of movement.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    5,
                    1,
                    gpsTrackerListener);
            ConstantsCustom.logCatMsg("Gps is ON");
            Log.i("iamianfd", " speed  = " + "Gps is ON  " + speed);
        }

        // START_STICKY lets the system recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // A trip record is saved only while map tracking is on; a null or empty stored history
        // starts a new list.
        if (sharedPrefs_obj.getTrackingOnMap()) {
            List<PreviousRecordModel> itemsList = new ArrayList<>();
            SharedPrefCustom sharedPref = new SharedPrefCustom(
                    this);
            if (sharedPref.getHistoryList() != null && !(sharedPref.getHistoryList().equals(""))) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<PreviousRecordModel>>() {
                }.getType();
                itemsList = gson.fromJson(sharedPref.getHistoryList(), type);
                ConstantsCustom.logCatMsg("List Size " + itemsList.size());
            }
            PreviousRecordModel prModel = new PreviousRecordModel();
            // The "###" pattern prints whole numbers, so an average of 42.6 is stored as "43".
            prModel.setAvgSpeed(new DecimalFormat("###").format(avgSpeed));
            prModel.setMaxSpeed(new DecimalFormat("###").format(maxSpeed));
            prModel.setDate(ConstantsCustom.getCurrentDate());
            prModel.setDistance(coveredDistance + " " + DistanceUnit);
            prModel.setTimeExecution(totalTimeResult);
            prModel.setSpeedUnit(unitType);
            prModel.setTrackingName("Track_" + ConstantsCustom.getCurrentTime());
            if (mArrayList != null) {
                prModel.setLatLngList(mArrayList);
            }
            itemsList.add(prModel);
            sharedPref.setHistoryList(new Gson().toJson(itemsList));
        }
        // The timer thread sees this after its current one-second sleep and exits.
        isServiceRunning = false;
        ConstantsCustom.logCatMsg("Service onDestroy");
        if (m.isPlaying()) {
            m.stop();
        }
        m.release();
        // If neither location permission is held any longer, the method returns here and the
        // listener and notification are left in place.
        if (gpsTrackerListener != null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.removeUpdates(gpsTrackerListener);
        }
        SpeedoMeterNotification.cancel_notification(this);


    }

    public void updateUI(Location location) {
        // Factors convert m/s into the display unit; 10 m/s gives 36 km/h, 22.4 mph or about 19.4
        // knots. An unrecognised unit keeps the km/h factor.
        float speedFactor = 3.6f;
        switch (unitType) {
            case "km/h":
                speedFactor = 3.6f;
                break;
            case "mph":
                speedFactor = 2.24f;
                break;
            case "knot":
                speedFactor = 1.943856f;
        }
        SharedPrefCustom sp = new SharedPrefCustom(this);
        float alarmSpeed = sp.getSpeedLimit();
        // The fix's speed, still in m/s here, in the limit's own unit, which may differ from the
        // displayed one.
        double alarmSp = speed;
        // For example, with mph displayed and a limit set in km/h, 25 m/s is compared as 90
        // against the limit.
        if (sp.getSpeedLimitUnit().equals(ConstantsCustom.KMPH)) {
            alarmSp = alarmSp * 3.6f;
        } else if (sp.getSpeedLimitUnit().equals(ConstantsCustom.MPH)) {
            alarmSp = alarmSp * 2.24f;
        } else if (sp.getSpeedLimitUnit().equals(ConstantsCustom.KNOT)) {
            alarmSp = alarmSp * 1.943856f;

        }

        // After this, speed, maxSpeed and avgSpeed are in the display unit; the next fix reloads
        // speed in m/s.
        speed = speed * speedFactor;
        Log.i("iamianfd", " isShowSpeedInNotification = " + isShowSpeedInNotification + "   " + sp.getServiceSpeedInNotification());
        // Until isSpeedBuilderSet is true, startNotification is used; the update path relies on
        // speedBuilder and speedNM already being set.
        if (sp.getServiceSpeedInNotification()) {

            String speedTextNoti = new DecimalFormat("###").format(speed);
            if (!isSpeedBuilderSet) {
                SpeedoMeterNotification.startNotification(this, speedTextNoti);
            } else {
                updateSpeedNotification(speedTextNoti);
            }
        }
        try {
            // The maximum persists across fixes as a static value and is saved as text.
            if (speed > maxSpeed) {
                maxSpeed = speed;
                sp.setServiceMaxSpeed("" + maxSpeed);
            }
            // The average is taken over the speeds of every fix. For example, fixes of 20, 30
            // and 10 give a total of 60 over a counter of 3, so the average is 20.
            totalSpeed = totalSpeed + speed;
            counter++;
            avgSpeed = totalSpeed / counter;
            sharedPrefs_obj.setServiceAvgSpeed("" + avgSpeed);
            Log.i("iamianfd", " speed  = " + speed);
            // Screen views are written only while that screen's static views exist and playback is
            // on. Speeds of 0.8 or below show as 0, though they still count toward the maximum and
            // average.
            if (AnalogDigitalActivity.tvSpeed != null && sp.isPlay()) {
                if (speed > 0.8) {
                    AnalogDigitalActivity.tvSpeed.setText(new DecimalFormat("###").format(speed));
                    AnalogDigitalActivity.analogMaxSpeed.setText(new DecimalFormat("###").format(maxSpeed) + " " + unitType);
                    AnalogDigitalActivity.analogAvgSpeed.setText(new DecimalFormat("###").format(avgSpeed) + " " + unitType);
                    AnalogDigitalActivity.tvDistanceCoveredAn.setText(FindDistance(location));
                    AnalogDigitalActivity.tvDistanceUnit.setText(DistanceUnit);
                    String shadowText = "";
                    // One "8" per shown digit, so "57" gets "88" as its background.
                    for (int i = 0; i < AnalogDigitalActivity.tvSpeed.getText().length(); i++) {
                        shadowText = shadowText + "8";
                    }
                    AnalogDigitalActivity.tvSpeedShadow.setText(shadowText);
                    AnalogDigitalActivity.tvSpeedUnit.setText(unitType);
                    AnalogDigitalActivity.tvAnalogUnit.setText(unitType);
                    AnalogDigitalActivity.SpeedView.speedTo((float) speed);
                    AnalogDigitalActivity.tvSpeedAn.setText(new DecimalFormat("###").format(speed));
                    AnalogDigitalActivity.SpeedView.setUnit(unitType);
                } else {
                    AnalogDigitalActivity.tvSpeed.setText("0");
                    AnalogDigitalActivity.tvSpeedShadow.setText("8");
                    AnalogDigitalActivity.tvSpeedAn.setText("0");
                    AnalogDigitalActivity.SpeedView.speedTo(0);
                    AnalogDigitalActivity.SpeedView.speedTo(0);

                }


                // The limit is compared with the speed in the limit's own unit.
                if (alarmSp > alarmSpeed) {
                    if (sp.isSpeedAlarmActive()) {
                        // The first crossing builds and posts the alarm notification; later
                        // crossings re-post the same builder.
                        if (isAlarmSpeedBuilderSet) {
                            updateAlarmSpeedNotification();
                        } else {
                            showSpeedAlarmAlertNotification();
                        }
                        playBeep();

                    } else if (m != null) {
                        if (m.isPlaying()) {
                            stopBeep();
                        }
                    }

                } else {
                    // At or below the limit the beep is paused and rewound.
                    stopBeep();

                }

                Log.i("imain", " isSpeedAlaram = " + isSpeedAlarmEnabled + " speed = " + speed + " alarmSpeed = " + alarmSpeed);


            }


            // When both screens are visible, this FindDistance call adds 0, because lastlocation
            // already holds this fix.
            if (MapViewActivity.speedTV != null && sp.isPlay()) {
                if (speed > 0.8) {
                    MapViewActivity.speedTV.setText(new DecimalFormat("###").format(speed));
                    if (sp.getTrackingOnMap()) {
                        MapViewActivity.maxSpeedTv.setText(new DecimalFormat("###").format(maxSpeed) + " " + unitType);
                        MapViewActivity.avgSpeedTv.setText(new DecimalFormat("###").format(avgSpeed) + " " + unitType);
                        MapViewActivity.distanceTv.setText(FindDistance(location) + DistanceUnit);
                    }
                    MapViewActivity.speedUnitTv.setText(" " + unitType);
                } else {
                    MapViewActivity.speedTV.setText("0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Chooses the icon from digitalNotification and re-posts under id 0, replacing the shown
     * speed.
     */
    private void updateSpeedNotification(String speedTextNoti) {
        if (!digitalNotification) {
            speedBuilder.setSmallIcon(R.drawable.ic_noti_speed);
        } else {
            speedBuilder.setSmallIcon(R.drawable.ic_digi_noti);
        }
        speedBuilder.setContentText(speedTextNoti + " " + unitType);
        speedNM.notify(0, speedBuilder.build());
    }

    /**
     * Tapping opens MainActivity with the extra "alarm"="clicked"; CLEAR_TOP and SINGLE_TOP reuse
     * a running instance, and FLAG_CANCEL_CURRENT replaces any earlier pending intent.
     * setAutoCancel removes the notification on tap.
     */
    private void showSpeedAlarmAlertNotification() {
        Intent speedIntent = new Intent(this, MainActivity.class);
        speedIntent.putExtra("alarm", "clicked");
        speedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, 1, speedIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmSpeedBuilder = new NotificationCompat
                .Builder(getApplicationContext())
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setContentTitle("Speedometer Speed Alarm");
        if (!digitalNotification) {
            alarmSpeedBuilder.setSmallIcon(R.drawable.alarm);
        } else {
            alarmSpeedBuilder.setSmallIcon(R.drawable.alarm);
        }
        alarmSpeedBuilder.setContentText("Press here to stop speed alarm");
        alarmSpeedNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        alarmSpeedNM.notify(1, alarmSpeedBuilder.build());
        isAlarmSpeedBuilderSet = true;
    }

    /**
     * Requires showSpeedAlarmAlertNotification to have run first, since that sets alarmSpeedNM and
     * alarmSpeedBuilder.
     */
    private void updateAlarmSpeedNotification() {
        alarmSpeedNM.notify(1, alarmSpeedBuilder.build());

    }

    /**
     * Registered from onStartCommand without a looper, so the callbacks run on the main thread,
     * where updateUI may touch views.
     */
    class GPSTracker implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (lastlocation == null) {
                lastlocation = location;
            }
            speed = location.getSpeed();
            // An empty unit falls back to km/h before it is saved and used for conversion.
            if (unitType.isEmpty()) {
                unitType = "km/h";
            }
            sharedPrefs_obj.setServiceUnitType(unitType);
            Log.i("iamianfd", " GpsTacker Update Ui = " + speed);
            if (sharedPrefs_obj.isPlay()) {
                updateUI(location);
            }

            // Route points are collected whenever tracking is on, even when playback is off and
            // updateUI is skipped.
            if (sharedPrefs_obj.getTrackingOnMap()) {
                mArrayList.add(new LatLng(location.getLatitude(), location.getLongitude()));

                if (MapViewActivity.map != null) {

                    // Drawing waits for at least three points and for the map screen's map to
                    // exist.
                    if (mArrayList.size() > 2) {
                        drawRoute(mArrayList);
                    }
                }

            }

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

    /**
     * Clears the map and redraws the whole route on every call as a red polyline of width 8, with
     * a rose "Start" marker at the first point and a green "End" marker at the latest one.
     */
    private void drawRoute(ArrayList<LatLng> coordinates) {
        if (coordinates.size() > 1) {
            MapViewActivity.map.clear();
            PolylineOptions options = new PolylineOptions();
            options.color(Color.RED);
            options.width(8);
            options.addAll(coordinates);
            MapViewActivity.map.addPolyline(options);
            MarkerOptions markerOptions = new MarkerOptions();
            MarkerOptions markerOptionsMovable = new MarkerOptions();
            markerOptions.position(coordinates.get(0));
            markerOptionsMovable.position(coordinates.get(coordinates.size() - 1));
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
            markerOptionsMovable.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            markerOptions.title("Start");
            markerOptionsMovable.title("End");
            MapViewActivity.map.addMarker(markerOptions);
            MapViewActivity.map.addMarker(markerOptionsMovable);
        }
    }

    /**
     * Adds the straight-line gap from lastlocation to this fix. For example, 950 m plus 80 m gives
     * 1030 m, which is over 1000, so the result is "1" with unit KM. Exactly 1000 m stays "1000"
     * M.
     */
    public String FindDistance(Location location) {

        distance = distance + location.distanceTo(lastlocation);
        lastlocation = location;
        String distanceInMetres = new DecimalFormat("###.#").format(distance);
        DistanceUnit = "M";
        if (distance > 1000) {
            DistanceUnit = "KM";
            coveredDistance = new DecimalFormat("###.#").format((distance / 1000));
            sharedPrefs_obj.setServiceDistanceCovered(coveredDistance);
        } else {
            coveredDistance = distanceInMetres;
            sharedPrefs_obj.setServiceDistanceCovered(coveredDistance);
        }
        return coveredDistance;
    }

    /**
     * Ticks once per second until isServiceRunning is cleared.
     */
    public void startCounting() {
        new Thread(new Runnable() {
            public void run() {
                // The loop ends only when onDestroy clears isServiceRunning. Time advances only
                // while tracking on the map is enabled.
                while (isServiceRunning) {
                    Log.i("iaminsf", "while  serive is runing");
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    if (sharedPrefs_obj != null && sharedPrefs_obj.getTrackingOnMap()) {
                        // Formatting the elapsed milliseconds as a UTC clock turns 3,725,000 ms
                        // into "01:02:05". The value is formatted before it is incremented, so the
                        // first tick shows 00:00:00 and the clock returns to zero after 24 hours.
                        TimeZone tz = TimeZone.getTimeZone("UTC");
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        df.setTimeZone(tz);
                        totalTimeResult = df.format(new Date(TotalTime));
                        sharedPrefs_obj.setServiceTotalTime(totalTimeResult);
                        TotalTime += 1000;
                    }

                }
            }
        }).start();
    }

    /**
     * TotalTime and maxSpeed are always reset. The other totals, including the running service's
     * average sum and counter, the route and lastlocation are reset only when preferences and the
     * route list exist. Clearing lastlocation lets the next fix restart the distance from 0.
     */
    public static void clearTracking() {
        TotalTime = 0;
        maxSpeed = 0;
        if (sharedPrefs_obj != null && mArrayList != null) {
            sharedPrefs_obj.setServiceMaxSpeed("0");
            sharedPrefs_obj.setServiceAvgSpeed("0");
            sharedPrefs_obj.setServiceTotalTime("0");
            sharedPrefs_obj.setServiceDistanceCovered("0");
            // The current unit is stored again so the reset keeps it.
            sharedPrefs_obj.setServiceUnitType(unitType);
            avgSpeed = 0;
            if (service_obj != null) {
                service_obj.totalSpeed = 0;
                service_obj.counter = 0;
            }
            mArrayList.clear();
            lastlocation = null;
            distance = 0;
        }

    }

    /**
     * Loads the alert sound from the app assets and prepares it synchronously. On IOException, m
     * still exists but is left unprepared.
     */
    private void initPlayBeep() {
        try {
            m = new MediaPlayer();
            AssetFileDescriptor descriptor = getAssets().openFd("sound/speed_alert.mp3");
            m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            m.prepare();
            m.setVolume(1f, 1f);
        } catch (IOException e) {
            e.printStackTrace();
            ConstantsCustom.logCatMsg("Error " + e.getMessage());
        }

    }

    /**
     * Starts only when not already playing, so repeated over-limit fixes do not restart the sound;
     * any failure is logged and ignored.
     */
    public static void playBeep() {
        try {

            // This requires initPlayBeep to have created m, which happens in onCreate.
            if (!m.isPlaying()) {
                m.start();
                Log.i("imain", "if   isSpeedAlaram = " + isSpeedAlarmEnabled + " play alaram start= ");
            } else {
                Log.i("imain", "else isSpeedAlaram = " + isSpeedAlarmEnabled + " play alaram start= ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("imain", " play alaram start erro  = " + "Error " + e.getMessage());
        }

    }

    /**
     * Pausing and rewinding, instead of stopping, keeps the player prepared so the next playBeep
     * starts the sound from the beginning.
     */
    public static void stopBeep() {
        try {

            if (m != null) {
                m.pause();
                m.seekTo(0);
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
            ConstantsCustom.logCatMsg("Error" + e.getMessage());
        }

    }
}
