/*
 * Shows a speed notification with a custom expanded layout whose buttons send broadcasts to the
 * nested receivers. The receivers either flip the saved play flag and repost, or open overlay
 * dialogs that save or reset the tracking. Static fields are shared across calls:
 * startNotification stores the manager that cancel_notification later uses, and spd caches the
 * last shown speed so a toggle can repost it. Saving appends a record to a JSON history kept in
 * shared preferences. It then clears tracking on whichever screens exist, stops the service and
 * removes the notification.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.FindVolicityService;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.PreviousRecordModel;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.SharedPrefCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;
import com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities.AnalogDigitalActivity;
import com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities.MapViewActivity;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SpeedoMeterNotification {

    /**
     * Assigned on every startNotification call. cancel_notification cancels only id 11 while this
     * is set, and falls back to cancelAll when it is still null.
     */
    static NotificationManager notificationManager ;
    /**
     * Last speed text posted. switchButtonListener reposts with it, and resetButtonListener
     * overwrites it with "0". It starts as "0" again in a fresh process.
     */
    static String spd = "0";
    /**
     * Used both to look up the channel and for the builder. A different id would create a second
     * channel on Android 8 and later.
     */
    static String id = "my_package_channel_1";
    static String name = "my_package_channel";  // The user-visible name of the channel.
    static String description = "my_package_first_channel";
    static boolean isplay = true;
    static SharedPrefCustom sharedPrefs_obj;
    /**
     * Only read here, by pendingIntentListener. When it is false, a tap on the notification body
     * launches the meter screen.
     */
    public static boolean isMainOpen;

    /**
     * Creates the channel on first use, then posts or replaces notification 11 on that channel. The
     * play/pause icon comes from the saved play flag, and the same icon is mirrored onto the meter
     * screen's button when that screen exists.
     */
    public static void startNotification(Context context, final String spd) {
        SpeedoMeterNotification.spd = spd;
        sharedPrefs_obj = new SharedPrefCustom(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Checked so the channel is built once. An existing channel keeps the importance and
            // vibration it was first created with.
            boolean channelMissing = notificationManager.getNotificationChannel(id) == null;
            if (channelMissing) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
                notificationChannel.setDescription(description);
                notificationChannel.enableVibration(true);
                // Entries alternate off and on durations in milliseconds, starting with off: wait
                // 100, vibrate 200, wait 300, and so on.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // The title and text cover the collapsed state. The custom layout is attached afterwards
        // as the expanded view.
        Notification notification = new NotificationCompat.Builder(context, id)
                .setSmallIcon(R.drawable.ic_noti_speed)
                .setContentTitle("SpeedoMeter")
                .setContentText("Check your speed")
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MAX)
                .build();
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.content_notification_custom);
        // For a speed of "42" the label reads "42 " followed by the service's unit type.
        remoteView.setTextViewText(R.id.tv_speed_noti, spd + " "+FindVolicityService.unitType);
        // The icon shows the opposite action: a saved play flag of true shows pause, and false
        // shows play.
        if (sharedPrefs_obj.isPlay()) {
            remoteView.setImageViewResource(R.id.iv_play, R.drawable.pause);
            // The meter screen's button is touched only when the static accessor returns an
            // instance. Otherwise only the notification changes.
            if (AnalogDigitalActivity.getMeterActivity_obj()!=null)
                AnalogDigitalActivity.getMeterActivity_obj().btnPausePlay.setBackgroundResource(R.drawable.pause);

        } else {
            remoteView.setImageViewResource(R.id.iv_play, R.drawable.play);
            if (AnalogDigitalActivity.getMeterActivity_obj()!=null)
                AnalogDigitalActivity.getMeterActivity_obj().btnPausePlay.setBackgroundResource(R.drawable.play);
        }
        // The body tap goes to a receiver rather than straight to an activity, so the receiver can
        // decide from isMainOpen.
        Intent buttonIntent = new Intent(context, pendingIntentListener.class);
        // Every PendingIntent here uses request code 0. They are told apart by their target
        // receiver class, so both save icons resolve to the same one.
        PendingIntent btnPendingIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, 0);
        // remoteView is still given click intents after this assignment. That works because the
        // notification holds this same object and is posted only at the end.
        notification.bigContentView = remoteView;
        notification.contentIntent = btnPendingIntent;
        Intent play_buttonIntent = new Intent(context, switchButtonListener.class);
        PendingIntent play_btnPendingIntent = PendingIntent.getBroadcast(context, 0, play_buttonIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.iv_play, play_btnPendingIntent);
        Intent cancel_buttonIntent = new Intent(context, resetButtonListener.class);
        PendingIntent cancel_btnPendingIntent = PendingIntent.getBroadcast(context, 0, cancel_buttonIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.iv_reset, cancel_btnPendingIntent);
        Intent save_buttonIntent = new Intent(context, saveButtonListener.class);
        PendingIntent save_btnPendingIntent = PendingIntent.getBroadcast(context, 0, save_buttonIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.iv_save, save_btnPendingIntent);
        // The cross icon opens the same save dialog as the save icon.
        Intent save_cross_buttonIntent = new Intent(context, saveButtonListener.class);
        PendingIntent save_cross_btnPendingIntent = PendingIntent.getBroadcast(context, 0, save_cross_buttonIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.iv_save_cross, save_cross_btnPendingIntent);
        // The fixed id 11 makes each call replace the previous notification. cancel_notification
        // cancels the same id.
        notificationManager.notify(11, notification);
    }

    public static class pendingIntentListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminffs", " if ismainopn  = "+isMainOpen);
            // A receiver context has no task, so NEW_TASK is required. CLEAR_TOP reuses an
            // existing meter screen and removes activities above it. If the screen is already
            // open, the shade is just closed.
            if (!isMainOpen){
                Intent dialogIntent = new Intent(context, AnalogDigitalActivity.class);
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(dialogIntent);
            }else {
                context.sendBroadcast(new Intent( Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }
    }

    public  static class switchButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminr", "I am here = ");
            // Rebuilt from the receiver's context instead of relying on the static from an earlier
            // call, which may be gone after a process restart.
            sharedPrefs_obj = new SharedPrefCustom(context);
            // Flips the persisted flag, for example true to false. The repost then shows the play
            // icon.
            if (sharedPrefs_obj.isPlay()) {
                isplay = false;
                sharedPrefs_obj.setIsPlay(false);
            } else {
                isplay = true;
                sharedPrefs_obj.setIsPlay(true);
            }
            startNotification(context, spd);
        }
    }

    public static class saveButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminr", "I am here = ");
            // Only shows the dialog; nothing is saved until its save button is pressed.
            SaveTrackingCustomAlertDialog(context);
        }
    }

    public static class resetButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminr", "I am here = ");
            // The dialog is shown and the notification is reposted with "0" at once, before the
            // user confirms. Confirming reposts it again with the service's speed.
            ResetTrackingCustomAlertDialog(context);
            startNotification(context, "0");
        }
    }


    /**
     * Shows an overlay confirm dialog. Save builds a record from the service values stored in
     * preferences, appends it to the stored history and ends the session. Cancel only dismisses.
     */
    public static void SaveTrackingCustomAlertDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        // An overlay window lets the dialog show from a receiver context with no activity. This
        // requires the overlay permission; from Android 8 apps may only use the overlay type.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.content_dialog_layout);
        Button saveBtn = dialog.findViewById(R.id.save);
        Button cancelBtn = dialog.findViewById(R.id.cancel);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPrefCustom sharedPrefs_obj = new SharedPrefCustom(context);
                    ArrayList<PreviousRecordModel> trackingList = new ArrayList<>();

                    Type listType = null;
                    // A null or empty history starts a new list. Otherwise the stored JSON array
                    // is decoded into the list.
                    if (sharedPrefs_obj.getHistoryList()!=null && !sharedPrefs_obj.getHistoryList().equals("")){
                        Gson gson = new Gson();
                        listType = new TypeToken<List<PreviousRecordModel>>() {
                        }.getType();
                        trackingList = gson.fromJson(sharedPrefs_obj.getHistoryList(), listType);
                    }

                    PreviousRecordModel previousRecordModel = new PreviousRecordModel();
                    // "###" prints a whole number with no decimals, so "57.6" becomes "58". A
                    // non-numeric stored speed throws here, and the catch below leaves the history
                    // untouched.
                    DecimalFormat df = new DecimalFormat("###");
                    previousRecordModel.setAvgSpeed(df.format(Double.parseDouble(sharedPrefs_obj.getServiceAvgSpeed())));
                    previousRecordModel.setMaxSpeed(df.format(Double.parseDouble(sharedPrefs_obj.getServiceMaxSpeed())));
                    previousRecordModel.setDate(ConstantsCustom.getCurrentDate());
                    // Distance is kept as text with the service's distance unit appended.
                    previousRecordModel.setDistance(sharedPrefs_obj.getServiceDistanceCovered()+" "+FindVolicityService.DistanceUnit);
                    previousRecordModel.setTimeExecution(sharedPrefs_obj.getServiceTotalTime());
                    previousRecordModel.setSpeedUnit(sharedPrefs_obj.getServiceUnitType());
                    previousRecordModel.setTrackingName("Track_" + ConstantsCustom.getCurrentTime());
                    // The service's point list is attached only when it is non-null. Otherwise the
                    // record has no points.
                    if (FindVolicityService.mArrayList!=null)
                    previousRecordModel.setLatLngList(FindVolicityService.mArrayList);

                    // Appended at the end, so the history runs oldest first.
                    trackingList.add(previousRecordModel);
                    String data = new Gson().toJson(trackingList);
                    // The whole list is serialized again and written back, replacing the previous
                    // value.
                    sharedPrefs_obj.setHistoryList(data);

                    ConstantsCustom.Toast(context, "Tracking saved.");
                    if (AnalogDigitalActivity.getMeterActivity_obj()!=null)
                    AnalogDigitalActivity.getMeterActivity_obj().reset_tracking();
                    // When the map screen exists, its reset_map does the clearing. Otherwise the
                    // service's tracking is cleared directly, with isShowTracking turned off
                    // around clearTracking and back on afterwards.
                    if (MapViewActivity.getMapActivity_obj()!=null)
                    MapViewActivity.getMapActivity_obj().reset_map();
                    else{
                        FindVolicityService. isShowTracking = false;
                        FindVolicityService.clearTracking();
                        FindVolicityService. isShowTracking = true;
                    }
                    // After the service stops, the notification is removed and not posted again.
                    context.stopService(new Intent(context, FindVolicityService.class));
                    cancel_notification(context);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Closes the notification shade so the overlay dialog can be seen.
        context.sendBroadcast(new Intent( Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }

    /**
     * Confirming clears the tracking the same way as saving, but the service keeps running,
     * nothing is written to history, and the notification is reposted instead of removed.
     */
    public static void ResetTrackingCustomAlertDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.content_reset_trackdialog);
        Button saveBtn = dialog.findViewById(R.id.save);
        Button cancelBtn = dialog.findViewById(R.id.cancel);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AnalogDigitalActivity.getMeterActivity_obj()!=null)
                    AnalogDigitalActivity.getMeterActivity_obj().reset_tracking();
                    if (MapViewActivity.getMapActivity_obj()!=null)
                        MapViewActivity.getMapActivity_obj().reset_map();
                else{
                    FindVolicityService. isShowTracking = false;
                    FindVolicityService.clearTracking();
                    FindVolicityService. isShowTracking = true;
                }
                    // With no service instance in this process the speed shows as 0.
                    startNotification(context, "" + (FindVolicityService.service_obj != null
                            ? FindVolicityService.service_obj.speed : 0));
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        context.sendBroadcast(new Intent( Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Once startNotification has run in this process, only id 11 is cancelled. Otherwise no
     * manager is stored and every notification of the app is cancelled.
     */
    public static void cancel_notification(Context context) {
        if (notificationManager != null) {
            Log.i("iaminsf"," if notimanager");
            notificationManager.cancel(11);
        } else {
            Log.i("iaminsf"," else notimanager");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }
}
