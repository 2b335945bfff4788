/*
 * Robolectric tests of the speed service as seen through the meter screen, its notifications and
 * the saved history. Speeds are fed in m/s through fix(latitude, longitude, speed), and each
 * expected string is traced from those numbers: speed is converted to the chosen unit, max and
 * average build up across updates, and distance adds up between consecutive points. The alarm uses
 * notification id 1 and a static MediaPlayer in the service, while the ongoing speed notification
 * is id 11. Its buttons only take effect once the main looper is idled.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.FindVolicityService;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.PreviousRecordModel;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.SharedPrefCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends AppTestBase {

    private SharedPrefCustom prefs() {
        return new SharedPrefCustom(app);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    @Test
    public void fixesShowConvertedSpeedMaxAverageAndDistance() {
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        // 10 m/s × 3.6 = 36 km/h, which appears on both readouts, on the dial and as the first
        // max.
        fix(0, 0, 10);
        assertEquals("36", text(meter, R.id.tvSpeed));
        assertEquals("36", text(meter, R.id.tvSpeed_an));
        assertEquals("88", text(meter, R.id.tvSpeedShadow));
        assertEquals(36, AnalogDigitalActivity.SpeedView.getSpeed(), 0.01);
        assertEquals("36 km/h", text(meter, R.id.analogMaxSpeed));

        // At 10, 20 and 5 m/s the current speed is the last, 18 km/h; the max is 72 km/h; the
        // average is (10 + 20 + 5) / 3 × 3.6 = 42 km/h. Two 0.001-degree steps on the equator give
        // 2 × 111.3 = 222.6 m.
        fix(0, 0.001, 20);
        fix(0, 0.002, 5);
        assertEquals("18", text(meter, R.id.tvSpeed));
        assertEquals("72 km/h", text(meter, R.id.analogMaxSpeed));
        assertEquals("42 km/h", text(meter, R.id.analogAvgSpeed));
        assertEquals("222.6", text(meter, R.id.tvDistanceCoveredAn));
        assertEquals("M", text(meter, R.id.tvDistanceUnit));

        // At 0.012 degrees the total is about 1335.8 m, which is shown as 1.3 KM instead of
        // metres.
        fix(0, 0.012, 5);
        assertEquals("1.3", text(meter, R.id.tvDistanceCoveredAn));
        assertEquals("KM", text(meter, R.id.tvDistanceUnit));
    }

    @Test
    public void speedFollowsTheUnit() {
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        // 10 m/s is about 22.4 mph and about 19.4 knots, shown as 22 and 19, and the unit label
        // follows the selected button.
        meter.findViewById(R.id.rbMeterPerHour).performClick();
        fix(0, 0, 10);
        assertEquals("22", text(meter, R.id.tvSpeed));
        assertEquals("mph", text(meter, R.id.tvSpeedUnit));
        meter.findViewById(R.id.rbKnots).performClick();
        fix(0, 0.001, 10);
        assertEquals("19", text(meter, R.id.tvSpeed));
    }

    @Test
    public void slowFixesShowZero() {
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        fix(0, 0, 10);
        // 0.2 m/s is only 0.72 km/h, and both readouts and the dial show 0 for it.
        fix(0, 0.001, 0.2f);
        assertEquals("0", text(meter, R.id.tvSpeed));
        assertEquals("8", text(meter, R.id.tvSpeedShadow));
        assertEquals("0", text(meter, R.id.tvSpeed_an));
        assertEquals(0, AnalogDigitalActivity.SpeedView.getSpeed(), 0);
    }

    @Test
    public void pausedServiceKeepsReadoutsButRecordsRoute() {
        prefs().setTrackingOnMap(true);
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        fix(0, 0, 10);
        // Pausing freezes the readout at 36, yet the route still gains the second point, so
        // recording goes on while paused.
        meter.findViewById(R.id.btn_pause_ana).performClick();
        fix(0, 0.001, 20);
        assertEquals("36", text(meter, R.id.tvSpeed));
        assertEquals(2, FindVolicityService.mArrayList.size());
    }

    @Test
    public void speedOverTheLimitRaisesAlarmAndBeep() throws Exception {
        prefs().setSpeedAlarm(true);
        openWithService(AnalogDigitalActivity.class);
        MediaPlayer beep = getStatic(FindVolicityService.class, "m");
        // 25 m/s, which is 90 km/h, posts alarm notification 1 and plays the beep from the asset
        // sound/speed_alert.mp3, which is matched through Robolectric's data source.
        fix(0, 0, 25);
        Notification alarm = shadowOf(notifications()).getNotification(1);
        assertNotNull(alarm);
        assertTrue(beep.isPlaying());
        android.content.res.AssetFileDescriptor asset = app.getAssets().openFd("sound/speed_alert.mp3");
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(asset.getFileDescriptor(),
                asset.getStartOffset(), asset.getLength()), shadowOf(beep).getDataSource());
        asset.close();

        // 19.4 m/s, about 70 km/h, stops the beep.
        fix(0, 0.001, 19.4f);
        assertFalse(beep.isPlaying());

        // The alarm opens MainActivity. Accepting the dialog it shows cancels notification 1, and
        // a later 25 m/s update brings back neither the notification nor the beep.
        Intent tap = shadowOf(alarm.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications()).getNotification(1));

        fix(0, 0.002, 25);
        assertNull(shadowOf(notifications()).getNotification(1));
        assertFalse(beep.isPlaying());
    }

    @Test
    public void alarmComparesTheSpeedInTheLimitsUnit() {
        prefs().setSpeedAlarm(true);
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        // In mph, 25 m/s reads about 56, yet the test expects the alarm to fire, so the limit is
        // not compared with the displayed number.
        meter.findViewById(R.id.rbMeterPerHour).performClick();
        fix(0, 0, 25);
        assertNotNull(shadowOf(notifications()).getNotification(1));
    }

    @Test
    public void noAlarmWhenItIsOff() {
        openWithService(AnalogDigitalActivity.class);
        fix(0, 0, 25);
        assertNull(shadowOf(notifications()).getNotification(1));
    }

    private View notificationView() {
        // Inflates the notification's big RemoteViews into a throwaway FrameLayout so its text can
        // be read and its buttons clicked.
        Notification notification = shadowOf(notifications()).getNotification(11);
        return notification.bigContentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void speedNotificationShowsSpeedAndItsButtonsReachTheirReceivers() throws Exception {
        prefs().setServiceSpeedInNotification(true);
        prefs().setTrackingOnMap(true);
        AnalogDigitalActivity meter = openWithService(AnalogDigitalActivity.class);
        fix(0, 0, 10);
        View view = notificationView();
        assertEquals("36 km/h", text(view, R.id.tv_speed_noti));
        // The speed notification uses the my_package_channel_1 channel and shows the pause icon
        // while playing.
        assertEquals("my_package_channel_1", shadowOf(notifications()).getNotification(11).getChannelId());
        assertEquals(R.drawable.pause, shadowOf(((ImageView) view.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());

        // Play pauses in three places at once: the prefs, the notification icon and the meter's
        // button.
        view.findViewById(R.id.iv_play).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(prefs().isPlay());
        assertEquals(R.drawable.play, shadowOf(((ImageView) notificationView().findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.play, backgroundOf(meter.btnPausePlay));

        notificationView().findViewById(R.id.iv_reset).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // maxSpeed is set just before confirming, so the later check for 0 proves the reset dialog
        // cleared it.
        FindVolicityService.maxSpeed = 36;
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        assertEquals(0, FindVolicityService.maxSpeed, 0);
        assertEquals(0, FindVolicityService.mArrayList.size());

        notificationView().findViewById(R.id.iv_save).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog save = ShadowDialog.getLatestDialog();
        // The save dialog opens from the notification with no activity behind it, so it uses an
        // application overlay window.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, save.getWindow().getAttributes().type);
        save.findViewById(R.id.save).performClick();
        assertEquals(1, history().size());
        assertEquals(FindVolicityService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(notifications()).getNotification(11));
        assertFalse(save.isShowing());
    }

    @Test
    public void notificationBodyOpensMeterWhenItIsNotOpen() {
        prefs().setServiceSpeedInNotification(true);
        // The service runs with no meter screen open, so tapping the notification body must start
        // AnalogDigitalActivity.
        grantLocation();
        setGps(true);
        startService();
        fix(0, 0, 10);
        Notification notification = shadowOf(notifications()).getNotification(11);
        // PendingIntent.send throws the checked CanceledException, which is rethrown as an
        // AssertionError so the test fails with its cause.
        try {
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(AnalogDigitalActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private List<PreviousRecordModel> history() {
        // The anonymous TypeToken subclass keeps the generic list type so Gson builds
        // PreviousRecordModel elements.
        return new Gson().fromJson(prefs().getHistoryList(), new TypeToken<List<PreviousRecordModel>>() {
        }.getType());
    }

    @Test
    public void stoppingTheServiceWithTrackingOnSavesTheSession() {
        prefs().setTrackingOnMap(true);
        openWithService(AnalogDigitalActivity.class);
        fix(0, 0, 10);
        // At 10 and 15 m/s the max is 15 × 3.6 = 54 and the average 12.5 × 3.6 = 45 km/h, and one
        // 0.001-degree step gives 111.3 M. The record name gets a Track_ prefix.
        fix(0, 0.001, 15);
        service.destroy();
        service = null;
        List<PreviousRecordModel> records = history();
        assertEquals(1, records.size());
        PreviousRecordModel record = records.get(0);
        assertTrue(record.getTrackingName().startsWith("Track_"));
        assertEquals("54", record.getMaxSpeed());
        assertEquals("45", record.getAvgSpeed());
        assertEquals("111.3 M", record.getDistance());
        assertEquals("km/h", record.getSpeedUnit());
        assertEquals("00:00:00", record.getTimeExecution());
        assertEquals(2, record.getLatLngList().size());
        assertEquals(0.001, record.getLatLngList().get(1).longitude, 1e-9);
    }

    @Test
    public void stoppingTheServiceWithTrackingOffSavesNothing() {
        grantLocation();
        setGps(true);
        startService();
        fix(0, 0, 10);
        service.destroy();
        service = null;
        assertNull(prefs().getHistoryList());
    }
}
