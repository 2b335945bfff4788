/*
 * Shared base for the Robolectric screen tests. Before each test it registers the alert sound with
 * the media shadow and writes the app's static fields back to their start values; after each test
 * it destroys any service the test started. Subclasses call openWithService, which grants location
 * and turns GPS on before building the screen and then starts the service. They also call fix,
 * which pushes GPS locations through the shadow location manager and drains the main looper, so
 * the listeners have run by the time it returns.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.FindVolicityService;
import com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork.SpeedoMeterNotification;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

/** Puts the app's static state back between tests and holds the tests' shared steps. */
public abstract class AppTestBase {
    protected Application app;
    /**
     * Stays null unless startService ran; destroyService reads it after the test.
     */
    protected ServiceController<FindVolicityService> service;
    /**
     * Timestamp in ms of the last fed location. It starts at 1000000 and grows by 1000 per call,
     * so the first location is stamped 1001000 and each later one comes one second after the
     * previous.
     */
    private long fixTime = 1000000;

    @Before
    public void resetAppState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The beep's player opens the asset by descriptor; the media shadow knows it by its offset.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetFileDescriptor beep = app.getAssets().openFd("sound/speed_alert.mp3");
        // Registers this asset's data source with a 500 ms duration and no preparation delay,
        // because the media shadow needs a MediaInfo for each source it is asked to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(beep.getFileDescriptor(), beep.getStartOffset(),
                beep.getLength()), new ShadowMediaPlayer.MediaInfo(500, 0));
        // The descriptor is only needed to build the source key, so it is closed once that is
        // registered.
        beep.close();
        // The app keeps shared state in static fields, so these lines set each one to its start
        // value: analog meter, car picked, km/h, no screen or service instance, zero speeds and
        // time. That way results don't depend on the order tests run in.
        MainActivity.map_num = 0;
        AnalogDigitalActivity.isDigitalMeterSelected = false;
        AnalogDigitalActivity.isCarSelected = true;
        AnalogDigitalActivity.analogDigitalActivity_obj = null;
        AnalogDigitalActivity.tvSpeed = null;
        MapViewActivity.mapActivity_obj = null;
        MapViewActivity.map = null;
        MapViewActivity.speedTV = null;
        FindVolicityService.unitType = "km/h";
        FindVolicityService.digitalNotification = false;
        FindVolicityService.maxSpeed = 0;
        FindVolicityService.avgSpeed = 0;
        FindVolicityService.TotalTime = 0;
        FindVolicityService.mArrayList = null;
        FindVolicityService.coveredDistance = "0";
        FindVolicityService.DistanceUnit = "M";
        FindVolicityService.totalTimeResult = "00:00:00";
        FindVolicityService.service_obj = null;
        SpeedoMeterNotification.isMainOpen = false;
        // Private statics are set by reflection through setStatic, so a renamed field fails the
        // test there with an AssertionError.
        setStatic(FindVolicityService.class, "sharedPrefs_obj", null);
        setStatic(FindVolicityService.class, "lastlocation", null);
        setStatic(FindVolicityService.class, "distance", 0f);
        setStatic(SpeedoMeterNotification.class, "notificationManager", null);
    }

    @After
    public void destroyService() {
        // Tests that never called startService leave service null, so there is nothing to destroy.
        if (service != null) {
            service.destroy();
        }
    }

    /** Opens a screen with location granted and GPS on, then runs FindVolicityService beside it. */
    protected <T extends Activity> T openWithService(Class<T> screen) {
        // Permission and GPS are set before the screen is built, so its create step already sees
        // them.
        grantLocation();
        setGps(true);
        T activity = Robolectric.setupActivity(screen);
        startService();
        return activity;
    }

    /** Creates and starts FindVolicityService as Android does; it is destroyed after the test. */
    protected FindVolicityService startService() {
        // Runs create and then startCommand with no flags and start id 1, in the order a device
        // would.
        service = Robolectric.buildService(FindVolicityService.class).create().startCommand(0, 1);
        return service.get();
    }

    /** Feeds one GPS fix to the location listeners, as the GPS provider would. */
    protected void fix(double latitude, double longitude, float metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(metresPerSecond);
        fixTime += 1000;
        location.setTime(fixTime);
        // The elapsed-realtime stamp is the same instant in nanoseconds: 1001000 ms becomes
        // 1001000000000 ns.
        location.setElapsedRealtimeNanos(fixTime * 1000000L);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // Idling the main looper runs the listeners' queued work, so callers can assert right
        // after this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T getStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(null);
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected void setGps(boolean on) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    protected static int backgroundOf(View view) {
        // Gives the drawable resource id the view's background was created from, so tests can
        // compare it with R.drawable values.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent nextActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected String readAsset(String name) throws Exception {
        // The \A delimiter makes the whole stream a single token; an empty asset makes next()
        // throw NoSuchElementException.
        try (InputStream in = app.getAssets().open(name); Scanner s = new Scanner(in).useDelimiter("\\A")) {
            return s.next();
        }
    }
}
