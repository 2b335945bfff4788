/*
 * Robolectric tests of the settings screen. They cover its location, alarm and notification
 * toggles and the preferences behind them, the permission and overlay flows, and the meter-style
 * flipper. They also cover the start button's branches (tracking off, GPS off, service already
 * running) and the speed-limit dialog. Each test builds the screen, clicks views, then checks
 * SharedPrefCustom, the statics the flipper writes, toasts, dialogs, and the intents or services
 * the shadow application records. AppTestBase resets the statics first, while preferences written
 * during a test carry into the later screens that test opens.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.FindVolicityService;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.SharedPrefCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * setupActivity runs create, start and resume, so the screen has already read its preferences
     * when this returns.
     */
    private MainActivity open() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * A toggle counts as on only when its background is toggle_on and its label uses colorStart;
     * off means toggle_off with a white label.
     */
    private void assertToggle(MainActivity activity, int toggleId, int textId, boolean on) {
        assertEquals(on ? R.drawable.toggle_on : R.drawable.toggle_off, backgroundOf(activity.findViewById(toggleId)));
        int color = ContextCompat.getColor(activity, on ? R.color.colorStart : R.color.white);
        assertEquals(color, ((TextView) activity.findViewById(textId)).getCurrentTextColor());
    }

    @Test
    public void locationTogglesTurnOnAndOffWithPermission() {
        // Permission is granted first, so the clicks turn the toggles on directly instead of
        // asking for it.
        grantLocation();
        MainActivity activity = open();
        SharedPrefCustom prefs = new SharedPrefCustom(activity);

        activity.findViewById(R.id.trackingToggle).performClick();
        activity.findViewById(R.id.speedAlaramToggle).performClick();
        assertTrue(prefs.getTrackingOnMap());
        assertTrue(prefs.isSpeedAlarmActive());
        assertToggle(activity, R.id.trackingToggle, R.id.textTracking, true);
        assertToggle(activity, R.id.speedAlaramToggle, R.id.textSpeedAlaram, true);

        // A second instance reads only the saved preferences, so it must show both toggles on
        // without any click.
        MainActivity relaunched = open();
        assertToggle(relaunched, R.id.trackingToggle, R.id.textTracking, true);
        assertToggle(relaunched, R.id.speedAlaramToggle, R.id.textSpeedAlaram, true);

        // These clicks go back to the first instance; clicking a toggle that is on turns it off.
        activity.findViewById(R.id.trackingToggle).performClick();
        activity.findViewById(R.id.speedAlaramToggle).performClick();
        assertFalse(prefs.getTrackingOnMap());
        assertFalse(prefs.isSpeedAlarmActive());
        assertToggle(activity, R.id.trackingToggle, R.id.textTracking, false);
    }

    @Test
    public void locationToggleWithoutPermissionAsksAndGrantTurnsBothOn() {
        MainActivity activity = open();
        activity.findViewById(R.id.trackingToggle).performClick();
        // Without permission, the click asks with request code 2 for two permissions and leaves
        // the toggle off until a result arrives.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        SharedPrefCustom prefs = new SharedPrefCustom(activity);
        assertFalse(prefs.getTrackingOnMap());
        assertToggle(activity, R.id.trackingToggle, R.id.textTracking, false);

        // The result is delivered directly with both permissions granted, and that alone turns
        // tracking and the speed alarm on together.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs.getTrackingOnMap());
        assertTrue(prefs.isSpeedAlarmActive());
        assertToggle(activity, R.id.speedAlaramToggle, R.id.textSpeedAlaram, true);
    }

    @Test
    public void partlyDeniedPermissionsWarnAndLeaveTogglesOff() {
        MainActivity activity = open();
        // One denied entry is enough for the warning toast even though the other is granted, and
        // tracking stays off.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Some Features may not work properly", ShadowToast.getTextOfLatestToast());
        assertFalse(new SharedPrefCustom(activity).getTrackingOnMap());
    }

    @Test
    public void speedInNotificationNeedsOverlayPermission() {
        // With overlay permission withheld, the notification toggle must open the overlay settings
        // screen for a result and leave the preference off.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.notificationToggle).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        SharedPrefCustom prefs = new SharedPrefCustom(activity);
        assertFalse(prefs.getServiceSpeedInNotification());
        assertToggle(activity, R.id.notificationToggle, R.id.textNotification, false);

        ShadowSettings.setCanDrawOverlays(true);
        // After the permission is given, pausing and resuming is what turns the preference on; no
        // click is needed.
        controller.pause().resume();
        assertTrue(prefs.getServiceSpeedInNotification());
        assertToggle(activity, R.id.notificationToggle, R.id.textNotification, true);

        // Two clicks turn it off and then on again, and a freshly opened screen then shows it on
        // from preferences.
        activity.findViewById(R.id.notificationToggle).performClick();
        assertFalse(prefs.getServiceSpeedInNotification());
        activity.findViewById(R.id.notificationToggle).performClick();
        assertTrue(prefs.getServiceSpeedInNotification());
        assertToggle(open(), R.id.notificationToggle, R.id.textNotification, true);
    }

    @Test
    public void flipperPicksMeterStyle() {
        MainActivity activity = open();
        TextView label = activity.findViewById(R.id.textDialogUnit);
        // Each right click raises map_num by one: 0 is Analog, 1 is Digital, 2 is Map View. The
        // digital step also sets the meter flag and the notification flag.
        activity.findViewById(R.id.btn_right).performClick();
        assertEquals("Digital", label.getText().toString());
        assertEquals(1, MainActivity.map_num);
        assertTrue(AnalogDigitalActivity.isDigitalMeterSelected);
        assertTrue(FindVolicityService.digitalNotification);

        activity.findViewById(R.id.btn_right).performClick();
        assertEquals("Map View", label.getText().toString());
        assertEquals(2, MainActivity.map_num);

        // Two left clicks from 2 come back to 0, which clears both digital flags.
        activity.findViewById(R.id.btn_left).performClick();
        activity.findViewById(R.id.btn_left).performClick();
        assertEquals("Analog", label.getText().toString());
        assertEquals(0, MainActivity.map_num);
        assertFalse(AnalogDigitalActivity.isDigitalMeterSelected);
        assertFalse(FindVolicityService.digitalNotification);
    }

    @Test
    public void startWithGpsStartsServiceAndOpensMeterOrMap() {
        grantLocation();
        setGps(true);
        // Tracking is stored as on before the screen opens; without it, start only shows the
        // warning toast checked in the next test.
        new SharedPrefCustom(app).setTrackingOnMap(true);
        MainActivity activity = open();
        activity.findViewById(R.id.btn_save_settings).performClick();
        // With tracking and GPS on, start launches FindVolicityService, opens the meter screen for
        // map_num 0 and finishes itself.
        assertEquals(FindVolicityService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(AnalogDigitalActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        MainActivity mapPicker = open();
        // Two right clicks set map_num to 2, for which start opens the map screen instead.
        mapPicker.findViewById(R.id.btn_right).performClick();
        mapPicker.findViewById(R.id.btn_right).performClick();
        mapPicker.findViewById(R.id.btn_save_settings).performClick();
        assertEquals(MapViewActivity.class.getName(), nextActivity(mapPicker).getComponent().getClassName());
    }

    @Test
    public void startWarnsWhenTrackingIsOff() {
        grantLocation();
        setGps(true);
        MainActivity activity = open();
        activity.findViewById(R.id.btn_save_settings).performClick();
        assertEquals("Tracking is Off \n Enable it from Setting Screen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithGpsOffRequestsLocationSettings() {
        grantLocation();
        setGps(false);
        MainActivity activity = open();
        activity.findViewById(R.id.btn_save_settings).performClick();
        // With GPS off, the test checks only that no service starts and the screen stays open.
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertFalse(activity.isFinishing());
    }

    private Dialog startWhileServiceRuns(MainActivity activity) {
        // The shadow ActivityManager is given one running entry naming FindVolicityService, and
        // with it start shows the already-tracking dialog instead of opening a screen.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FindVolicityService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
        activity.findViewById(R.id.btn_save_settings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Already Have a Tracking... ", ((TextView) dialog.findViewById(R.id.tv_trackin_tag)).getText().toString());
        return dialog;
    }

    @Test
    public void runningTrackingDialogSavesCancelsOrResets() throws Exception {
        grantLocation();
        setGps(true);
        new SharedPrefCustom(app).setTrackingOnMap(true);
        startService();
        // Save stores 42.6 in the history as the string "43", rounded to a whole number, then
        // zeroes maxSpeed and stops the service.
        FindVolicityService.maxSpeed = 42.6;

        MainActivity activity = open();
        startWhileServiceRuns(activity).findViewById(R.id.save).performClick();
        String history = new SharedPrefCustom(app).getHistoryList();
        assertTrue(history, history.contains("\"maxSpeed\":\"43\""));
        assertEquals(0.0, FindVolicityService.maxSpeed, 0);
        assertEquals(FindVolicityService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        MainActivity cancelling = open();
        Dialog dialog = startWhileServiceRuns(cancelling);
        // Cancel closes the dialog and opens the meter screen.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(AnalogDigitalActivity.class.getName(), nextActivity(cancelling).getComponent().getClassName());

        MainActivity resetting = open();
        FindVolicityService.maxSpeed = 50;
        // Don't Save zeroes maxSpeed, here 50 before the click, and opens the meter screen.
        startWhileServiceRuns(resetting).findViewById(R.id.dontSave).performClick();
        assertEquals(0.0, FindVolicityService.maxSpeed, 0);
        assertEquals(AnalogDigitalActivity.class.getName(), nextActivity(resetting).getComponent().getClassName());
    }

    @Test
    public void speedLimitDialogSavesLimitAndUnit() {
        MainActivity activity = open();
        activity.findViewById(R.id.rel_speedlimit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText limit = dialog.findViewById(R.id.speedLimitEt);
        // Defaults before any save are a limit of 70 in km/h, with the km button showing
        // btn_leftselected.
        assertEquals("70", limit.getText().toString());
        assertEquals(R.drawable.btn_leftselected, backgroundOf(dialog.findViewById(R.id.btn_km)));

        // The spaces around 90 must be ignored, so the stored limit is the int 90.
        limit.setText(" 90 ");
        dialog.findViewById(R.id.btn_mp).performClick();
        // One click on save stores the limit and unit, turns the alarm on, starts the service,
        // shows a toast and closes the dialog.
        dialog.findViewById(R.id.btn_save_settings).performClick();
        SharedPrefCustom prefs = new SharedPrefCustom(app);
        assertEquals(90, prefs.getSpeedLimit());
        assertEquals("Mph", prefs.getSpeedLimitUnit());
        assertTrue(prefs.isSpeedAlarmActive());
        assertEquals(FindVolicityService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Speed alarm has been set", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.rel_speedlimit).performClick();
        // Reopening the dialog reads the stored Mph unit, so the mph button now shows
        // btn_selected.
        assertEquals(R.drawable.btn_selected, backgroundOf(ShadowDialog.getLatestDialog().findViewById(R.id.btn_mp)));
    }

    @Test
    public void speedLimitDialogRefusesEmptyAndZero() {
        MainActivity activity = open();
        activity.findViewById(R.id.rel_speedlimit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText limit = dialog.findViewById(R.id.speedLimitEt);
        // Empty text, zero and 99999999999, which is beyond int range, are each refused with the
        // same toast while the dialog stays open.
        for (String refused : new String[]{"", "0", "99999999999"}) {
            limit.setText(refused);
            dialog.findViewById(R.id.btn_save_settings).performClick();
            assertEquals("Please Enter Valid value", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // No refused value reaches preferences, so the limit is still the default 70.
        assertEquals(70, new SharedPrefCustom(app).getSpeedLimit());
    }

    @Test
    public void drawerOpensOnLaunchAndFromItsButton() {
        MainActivity activity = open();
        // With the notification preference off, the drawer starts open.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));

        new SharedPrefCustom(app).setServiceSpeedInNotification(true);
        MainActivity withNotification = open();
        DrawerLayout drawer = withNotification.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        withNotification.findViewById(R.id.btn_DrawerOpen).performClick();
        // The drawer's open animation needs main-looper time and a computeScroll to settle before
        // isDrawerOpen reports it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Called with a null view; the test expects an ACTION_VIEW intent that carries a data URI.
        withNotification.PrivacyPolicy(null);
        Intent view = nextActivity(withNotification);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNotNull(view.getData());
    }
}
