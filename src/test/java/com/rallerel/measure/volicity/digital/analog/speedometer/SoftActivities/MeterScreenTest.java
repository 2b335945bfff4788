/*
 * Robolectric tests of the meter screen while its speed service runs: unit and vehicle buttons
 * rescale the dial, the tabs swap meters or open the map, and the pause, mirror, permission, back,
 * save and reset controls change prefs, notifications and readouts. Location updates come from
 * fix(latitude, longitude, speed), whose third argument the expected text shows is metres per
 * second, so 10 gives 36 km/h. Many checks read static fields of the service and the activity, so
 * the results rest on state those classes share.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.FindVolicityService;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.SharedPrefCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeterScreenTest extends AppTestBase {


    /**
     * Clicks one unit radio button and checks all three places the choice must reach: the
     * service's static unit, the persisted unit in SharedPrefCustom, and the dial maximum, which
     * must match exactly.
     */
    private void assertScale(AnalogDigitalActivity meter, int unitButton, String unit, float max) {
        meter.findViewById(unitButton).performClick();
        assertEquals(unit, FindVolicityService.unitType);
        assertEquals(unit, new SharedPrefCustom(app).getServiceUnitType());
        assertEquals(max, AnalogDigitalActivity.SpeedView.getMaxSpeed(), 0);
    }

    @Test
    public void unitAndVehicleButtonsRescaleTheDial() {
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        assertScale(meter, R.id.rbMeterPerHour, "mph", 140);
        assertScale(meter, R.id.rbKnots, "knot", 98);
        assertScale(meter, R.id.rbKiloMeterPerHour, "km/h", 280);
        meter.findViewById(R.id.btn_cycle).performClick();
        assertEquals(112, AnalogDigitalActivity.SpeedView.getMaxSpeed(), 0);
        assertEquals(R.drawable.btn_leftselected, backgroundOf(meter.findViewById(R.id.btn_cycle)));
        assertScale(meter, R.id.rbMeterPerHour, "mph", 56);
        assertScale(meter, R.id.rbKnots, "knot", 42);
        meter.findViewById(R.id.btn_car).performClick();
        assertEquals(98, AnalogDigitalActivity.SpeedView.getMaxSpeed(), 0);
        assertEquals(R.drawable.btn_rightselected, backgroundOf(meter.findViewById(R.id.btn_car)));
    }

    @Test
    public void tabsSwapMetersAndOpenTheMap() {
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        meter.findViewById(R.id.rel_digital).performClick();
        assertEquals(View.VISIBLE, meter.findViewById(R.id.rel_digital_meter).getVisibility());
        assertEquals(View.GONE, meter.findViewById(R.id.rel_analog_meter).getVisibility());
        assertEquals("Digital Meter", text(meter, R.id.tv_title));
        meter.findViewById(R.id.rel_analog).performClick();
        assertEquals(View.VISIBLE, meter.findViewById(R.id.rel_analog_meter).getVisibility());
        assertEquals("Analog Meter", text(meter, R.id.tv_title));
        meter.findViewById(R.id.rel_map).performClick();
        assertEquals(MapViewActivity.class.getName(), nextActivity(meter).getComponent().getClassName());
        assertEquals(2, MainActivity.map_num);
    }

    @Test
    public void pausePlayHudPermissionsAndBack() {
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        // Pausing writes isPlay false, shows the play drawable and posts notification 11; the
        // second click restores both.
        meter.btnPausePlay.performClick();
        assertFalse(new SharedPrefCustom(app).isPlay());
        assertEquals(R.drawable.play, backgroundOf(meter.btnPausePlay));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(11));
        meter.btnPausePlay.performClick();
        assertTrue(new SharedPrefCustom(app).isPlay());
        assertEquals(R.drawable.pause, backgroundOf(meter.btnPausePlay));

        // The HUD button mirrors the speed and max-speed text with scaleX -1, and a second click
        // sets it back to 1.
        meter.findViewById(R.id.btn_normal_hud).performClick();
        assertEquals(-1, meter.findViewById(R.id.tvSpeed).getScaleX(), 0);
        assertEquals(-1, meter.findViewById(R.id.analogMaxSpeed).getScaleX(), 0);
        meter.findViewById(R.id.btn_normal_hud).performClick();
        assertEquals(1, meter.findViewById(R.id.tvSpeed).getScaleX(), 0);

        // Fine location denied with coarse granted still brings the warning toast, so one denial
        // is enough.
        meter.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Some Features may not work properly", ShadowToast.getTextOfLatestToast());

        meter.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextActivity(meter).getComponent().getClassName());
        assertTrue(meter.isFinishing());
    }

    @Test
    public void saveAppendsTheTrackAndStopsTracking() {
        SharedPrefCustom prefs = new SharedPrefCustom(app);
        prefs.setTrackingOnMap(true);
        prefs.setHistoryList("[{\"trackingName\":\"Earlier\"}]");
        prefs.setServiceSpeedInNotification(true);
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        // The points are 0.001 degrees of longitude apart on the equator, about 111.3 m, at 10 and
        // 20 m/s: max 72 km/h and average (10 + 20) / 2 × 3.6 = 54 km/h. Time reads 00:00:00
        // because both arrive at once.
        fix(0, 0, 10);
        fix(0, 0.001, 20);

        meter.findViewById(R.id.save_trackingAnalog).performClick();
        Dialog no = ShadowDialog.getLatestDialog();
        // Cancel only dismisses the dialog, and the max readout of 72 km/h must survive it.
        no.findViewById(R.id.cancel).performClick();
        assertFalse(no.isShowing());
        assertEquals("72 km/h", text(meter, R.id.analogMaxSpeed));

        meter.findViewById(R.id.save_trackingAnalog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        String history = prefs.getHistoryList();
        assertTrue(history, history.startsWith("[{\"trackingName\":\"Earlier\""));
        assertTrue(history, history.contains("\"distance\":\"111.3 M\",\"timeExecution\":\"00:00:00\""));
        assertTrue(history, history.contains("\"maxSpeed\":\"72\",\"avgSpeed\":\"54\",\"speedUnit\":\"km/h\""));
        assertTrue(history, history.contains("\"latLngList\":[{\"latitude\":0.0,\"longitude\":0.0},{\"latitude\":0.0,\"longitude\":0.001}]"));
        // After the save, the readouts drop to zero, the service is stopped and notification 11 is
        // gone.
        assertEquals("0 km/h", text(meter, R.id.analogMaxSpeed));
        assertEquals("0", text(meter, R.id.tvSpeed));
        assertEquals(FindVolicityService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(11));
    }

    @Test
    public void saveWithTrackingOffOnlyWarns() {
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        meter.findViewById(R.id.save_trackingAnalog).performClick();
        assertEquals("Tracking is Off \n Enable it from Setting Screen", ShadowToast.getTextOfLatestToast());
        assertNull(new SharedPrefCustom(app).getHistoryList());
    }

    @Test
    public void resetClearsTheTrack() {
        new SharedPrefCustom(app).setTrackingOnMap(true);
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        fix(0, 0, 10);
        fix(0, 0.001, 20);
        // Called directly with no view; the dialog's save button confirms the reset, which zeroes
        // the readouts and empties the service's point list.
        meter.ResetAna(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertEquals("0", text(meter, R.id.tvSpeed_an));
        assertEquals("0 km/h", text(meter, R.id.analogMaxSpeed));
        assertEquals("0", text(meter, R.id.tvDistanceCoveredAn));
        assertEquals(0, FindVolicityService.mArrayList.size());
        assertEquals("Tracking Reset", ShadowToast.getTextOfLatestToast());
        // The next update starts a new track: a single point gives no distance yet, and the max
        // becomes 5 × 3.6 = 18 km/h.
        fix(0, 0.002, 5);
        assertEquals("0", text(meter, R.id.tvDistanceCoveredAn));
        assertEquals("18 km/h", text(meter, R.id.analogMaxSpeed));
    }
}
