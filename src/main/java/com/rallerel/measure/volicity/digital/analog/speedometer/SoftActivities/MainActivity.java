/*
 * Runs the start and settings screen of a speedometer. The user picks analog, digital or map view
 * in a ViewFlipper and switches three options: speed in the notification, tracking on the map, and
 * the speed alarm. Each option is stored in SharedPrefCustom and mirrored into static flags on
 * FindVolicityService. The save button first checks GPS, then gotoMain checks location permission
 * and either starts the service or offers to save the running track into a JSON history list.
 * moveNext then opens the chosen screen, sometimes after an interstitial. Permission and
 * location-settings results come back through onRequestPermissionsResult, onResume and
 * onActivityResult, which call the same toggle and start methods again.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.FindVolicityService;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.PreviousRecordModel;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.SharedPrefCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;
import com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork.ConstantsCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork.SpeedoMeterDialog;
import com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork.SpeedoMeterNotification;
import com.startapp.sdk.adsbase.StartAppAd;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered in onCreate as the navigation drawer's item listener; onNavigationItemSelected is the
 * only part of that interface it implements.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;

    Button speedAlaramToggle;
    TextView textDialogUnit;
    TextView textNotification;
    TextView textTracking;
    TextView textSpeedAlaram;

    Button btnLeft, btnRight;
    /**
     * Set by child_select when the flipper shows any child other than 0 or 1; moveNext reads it to
     * open MapViewActivity instead of AnalogDigitalActivity.
     */
    boolean isMapViewPress = false;

    /**
     * Static index of the flipper child the user chose, so it outlives this instance. onCreate
     * sets it to 1 for the digital meter, the arrow buttons set it to the displayed child,
     * onResume re-applies it through child_select, and onDestroy resets it to 0.
     */
    public static int map_num;
    Button btnSaveSettings, notificationToggle, trackingToggle;
    SharedPrefCustom prefs;

    String unit = "Kmph";
    private ViewFlipper viewFlipper;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Set to true by system_alert when it sends the user to the overlay-permission settings.
     * onResume checks it after the user returns with the permission granted, turns the
     * notification toggle on, and clears it so this happens only once per trip to settings.
     */
    boolean isSystemAlert = false;
    /**
     * Interstitial loaded once in onCreate and shown from the history row; its dismissal listener
     * opens MapTrackingActivity.
     */
    private InterstitialAd interstitialAdFb;
    /**
     * The field is compared with the ad handed to onAdLoaded, so only the ad held here gets
     * inflated.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startscreen);
        ConstantsCustom.logCatMsg("ON Create");

        mDrawerLayout = findViewById(R.id.drawer_layout);
        btnSaveSettings = findViewById(R.id.btn_save_settings);
        notificationToggle = findViewById(R.id.notificationToggle);
        trackingToggle = findViewById(R.id.trackingToggle);
        speedAlaramToggle = findViewById(R.id.speedAlaramToggle);
        btnSaveSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If GPS is off, checkGps starts the location-settings request and returns false.
                // gotoMain then runs later from onActivityResult if the user accepts. check_track
                // runs either way, so the "tracking is off" toast can appear even while GPS is
                // still being requested.
                if (checkGps()) {
                    gotoMain();
                }
                check_track();

            }
        });



        prefs = new SharedPrefCustom(MainActivity.this);
        Log.i("iaminfgb", " start prefs.getServiceSpeedInNotification() = " + prefs.getServiceSpeedInNotification());
        textDialogUnit = findViewById(R.id.textDialogUnit);
        textNotification = findViewById(R.id.textNotification);
        textTracking = findViewById(R.id.textTracking);
        textSpeedAlaram = findViewById(R.id.textSpeedAlaram);

        // The asset font is applied only to the three toggle labels; textDialogUnit keeps the
        // layout's typeface.
        Typeface font = Typeface.createFromAsset(getBaseContext().getAssets(), "font/analog.ttf");
        textNotification.setTypeface(font);
        textTracking.setTypeface(font);
        textSpeedAlaram.setTypeface(font);

        view_flipper();////////// view flipper

        // Picks the first flipper child from the meter choice kept in AnalogDigitalActivity. For
        // digital it also sets map_num to 1, so the child_select call in onResume keeps child 1.
        // For analog, map_num is left as it is: 0 after onDestroy, which matches child 0.
        if(AnalogDigitalActivity.isDigitalMeterSelected){
            viewFlipper.setDisplayedChild(1);
            map_num = 1;
            FindVolicityService.digitalNotification = true;
        }else {
            viewFlipper.setDisplayedChild(0);
            FindVolicityService.digitalNotification = false;
        }

        // Each toggle is drawn from its stored pref. colorStart text with toggle_on means on, and
        // white text with toggle_off means off; every toggle method below keeps this same pairing.
        if (prefs.getServiceSpeedInNotification()) {
            notificationToggle.setBackgroundResource(R.drawable.toggle_on);
            textNotification.setTextColor(ContextCompat.getColor(this, R.color.colorStart));

        } else {
            notificationToggle.setBackgroundResource(R.drawable.toggle_off);
            textNotification.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        notificationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notification_toggle();
            }
        });



        Log.i("iaminfgb", " else prefs.getServiceSpeedInNotification() = " + prefs.getServiceSpeedInNotification());

        if (prefs.getTrackingOnMap()) {
            trackingToggle.setBackgroundResource(R.drawable.toggle_on);
            textTracking.setTextColor(ContextCompat.getColor(this, R.color.colorStart));
        } else {
            trackingToggle.setBackgroundResource(R.drawable.toggle_off);
            textTracking.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        trackingToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tracking_toggle();
            }
        });


        if (prefs.isSpeedAlarmActive()) {
            textSpeedAlaram.setTextColor(ContextCompat.getColor(this, R.color.colorStart));
            speedAlaramToggle.setBackgroundResource(R.drawable.toggle_on);
        } else {
            textSpeedAlaram.setTextColor(ContextCompat.getColor(this, R.color.white));
            speedAlaramToggle.setBackgroundResource(R.drawable.toggle_off);
        }
        speedAlaramToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speed_toggle();
            }
        });

        // A launch intent may carry the "alarm" extra; onNewIntent runs the same check when the
        // activity is already running.
        TurnOffSpeedAlarmDialog(getIntent().getStringExtra("alarm"));


        Log.i("iaminf", " pprefs.isSpeedAlarmActive() = " + prefs.isSpeedAlarmActive());

        // Only raises the service's tracking flag from the pref; it is never lowered here, and
        // tracking_toggle or onDestroy clear it instead.
        if (prefs.getTrackingOnMap()) {
            FindVolicityService.isShowTracking = true;

        }





        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        Button btnDrawerOpen = findViewById(R.id.btn_DrawerOpen);
        btnDrawerOpen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.START);
            }
        });

        // If the ad has loaded, tapping history shows it; otherwise MapTrackingActivity opens at
        // once.
        interstitialAdFb = new InterstitialAd(this, getString(R.string.facebook_instertial_history));
        AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
        interstitialAdFb.loadAd();
        RelativeLayout rel_history = findViewById(R.id.rel_history);
        rel_history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(interstitialAdFb.isAdLoaded()){
                    interstitialAdFb.show();
                }else {
                    startActivity(new Intent(MainActivity.this,MapTrackingActivity.class));
                }

                // The dismissal listener is set on each click; once the user closes the shown ad,
                // the tracking history screen opens.
                interstitialAdFb.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        startActivity(new Intent(MainActivity.this,MapTrackingActivity.class));
                    }
                });

            }
        });



        RelativeLayout rel_speedlimit = findViewById(R.id.rel_speedlimit);
        rel_speedlimit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SpeedoMeterDialog dialog = new SpeedoMeterDialog();
                dialog.speed_dialog(MainActivity.this);
            }
        });
        // The native ad container becomes visible only when the ad loads; on error it stays as the
        // layout defines it.
        loadNativeAd();
        // While speed in the notification is off, the screen opens with the drawer already out.
        if(!prefs.getServiceSpeedInNotification()){
            mDrawerLayout.openDrawer(Gravity.START);
        }
        // This interstitial is requested once here and used only by moveNext.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);

    }
    /**
     * Turning off clears the service flag and both notification prefs. Turning on first calls
     * system_alert. If the overlay permission is already granted, noti_permission_allow(true)
     * switches it on. If not, system_alert has already opened the overlay settings, so this branch
     * keeps everything off and cancels notification id 11; onResume enables it later if the user
     * grants the permission.
     */
    public void notification_toggle(){
        if (prefs.getServiceSpeedInNotification()) {
            textNotification.setTextColor(ContextCompat.getColor(this, R.color.white));
            FindVolicityService.isShowSpeedInNotification = false;
            prefs.setServiceSpeedInNotification(false);
            prefs.setSpeedInNotification(false);
            notificationToggle.setBackgroundResource(R.drawable.toggle_off);
        }else{

            if(system_alert()){
                noti_permission_allow(true);
            }else {

                Log.i("iaminf", " else hasPermissions = ");
                prefs.setSpeedInNotification(false);
                prefs.setServiceSpeedInNotification(false);
                textNotification.setTextColor(ContextCompat.getColor(this, R.color.white));
                notificationToggle.setBackgroundResource(R.drawable.toggle_off);
                // Any exception from cancelling is swallowed, so the toggle still ends in the off
                // state.
                try {
                    cancelNotification(11);}
                catch (Exception e){

                }

            }

        }

    }
    /**
     * Creates the native ad and loads it; the screen is changed only from onAdLoaded, and the
     * other callbacks do nothing.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            // Callbacks for any ad other than the current nativeAd field, or arriving after the
            // field is null, return early without touching the layout.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                    if (nativeAd == null || nativeAd != ad) {

                        return;
                    }else {
                        LinearLayout ll_fbad_container = findViewById(R.id.ll_fbad_container);
                        ll_fbad_container.setVisibility(View.VISIBLE);
                    }

                // Reached only for the current ad, after its container has been made visible.
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
        nativeAd.loadAd();
    }

    /**
     * First unregisters the ad from any earlier views. It then inflates native_ad_layout into
     * native_ad_container, puts a fresh AdOptionsView at the front of the AdChoices container, and
     * fills the text fields from the ad. Finally it registers the ad view with its media and icon
     * views, with only the title and call-to-action button set as clickable.
     */
    private void inflateAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
//// tracking toggle
    public void tracking_toggle() {

        // Turning off needs no permission. Turning on needs both location permissions: with them,
        // tracking_allow switches it on; without them, a request goes out and the toggle stays off
        // for now.
        if (prefs.getTrackingOnMap()) {
            FindVolicityService.isShowTracking = false;
            prefs.setTrackingOnMap(false);
            textTracking.setTextColor(ContextCompat.getColor(this, R.color.white));
            trackingToggle.setBackgroundResource(R.drawable.toggle_off);
        } else {
            if (hasPermissions(MainActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION))
                tracking_allow();
            else {
                // If the user grants the request, onRequestPermissionsResult turns on both
                // tracking and the speed alarm, not just this one.
                checkRunTimePermission();
                prefs.setTrackingOnMap(false);
                textTracking.setTextColor(ContextCompat.getColor(this, R.color.white));
                trackingToggle.setBackgroundResource(R.drawable.toggle_off);
            }
        }
    }

    /**
     * Works like tracking_toggle, but for the speed-alarm pref. It has no service flag on the off
     * path; the alarm dialog clears FindVolicityService.isSpeedAlarmEnabled separately.
     */
    public void speed_toggle() {
        if (prefs.isSpeedAlarmActive()) {
            prefs.setSpeedAlarm(false);
            textSpeedAlaram.setTextColor(ContextCompat.getColor(this, R.color.white));
            speedAlaramToggle.setBackgroundResource(R.drawable.toggle_off);
        } else {
            if (hasPermissions(MainActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION))
                alarm_allow();
            else {
                checkRunTimePermission();
                prefs.setSpeedAlarm(false);
                textSpeedAlaram.setTextColor(ContextCompat.getColor(this, R.color.white));
                speedAlaramToggle.setBackgroundResource(R.drawable.toggle_off);
            }

        }
    }

    /**
     * Switches the alarm on without any permission check; callers check first, or call it from a
     * granted permission result.
     */
    public void alarm_allow() {
        prefs.setSpeedAlarm(true);
        textSpeedAlaram.setTextColor(ContextCompat.getColor(this, R.color.colorStart));
        speedAlaramToggle.setBackgroundResource(R.drawable.toggle_on);
    }


    /**
     * Switches tracking on in both the service flag and the pref, so a running service and later
     * launches agree.
     */
    public void tracking_allow() {
        FindVolicityService.isShowTracking = true;
        prefs.setTrackingOnMap(true);
        textTracking.setTextColor(ContextCompat.getColor(this, R.color.colorStart));
        trackingToggle.setBackgroundResource(R.drawable.toggle_on);

    }

    /**
     * With false, only the text colour and the pref change; the toggle background is left as it
     * was.
     */
    public void noti_permission_allow(boolean permission_allow) {

        if (permission_allow) {
            textNotification.setTextColor(ContextCompat.getColor(this, R.color.colorStart));
            prefs.setServiceSpeedInNotification(permission_allow);
            notificationToggle.setBackgroundResource(R.drawable.toggle_on);
        } else {
            textNotification.setTextColor(ContextCompat.getColor(this, R.color.white));
            prefs.setServiceSpeedInNotification(permission_allow);
        }
    }

    /**
     * Both location permissions are needed before anything starts; without them it only requests
     * them and returns, and the user has to press save again. With them, a stopped service is
     * started and the next screen opens. A running service leads to the save/reset/cancel dialog
     * instead.
     */
    public void gotoMain() {
        if (hasPermissions(MainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (!AnalogDigitalActivity.isMyServiceRunning(this, FindVolicityService.class)) {
                startService(new Intent(this, FindVolicityService.class));
                moveNext();
            } else {
                Log.i("iamianfd", " Setting Activity already service start");
                SaveTrackingCustomAlertDialog();

            }
        } else {
            checkRunTimePermission();
        }
    }

    /**
     * A map-view choice opens MapViewActivity at once, with no ad. Otherwise, a loaded
     * interstitial is shown, and its close listener opens AnalogDigitalActivity and finishes. With
     * no loaded ad, the next screen opens at once, this activity finishes, and a StartAppAd is
     * shown.
     */
    public void moveNext() {
        Log.i("iamianfd", " Setting Activity new service start");

        if (isMapViewPress) {
            startActivity(new Intent(MainActivity.this, MapViewActivity.class));
            finish();

        } else {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(MainActivity.this, AnalogDigitalActivity.class));
                finish();
                StartAppAd.showAd(this);
            }

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(new Intent(MainActivity.this, AnalogDigitalActivity.class));
                        finish();
                }
            });
        }
    }

    /**
     * Marks the tapped item as checked and closes the drawer; returning true keeps the item shown
     * as selected. No item opens another screen here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Set item in checked state
        menuItem.setChecked(true);

        // Close the navigation drawer
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Looks up the arrows and the flipper and wires the arrow clicks. onCreate must call it before
     * using viewFlipper.
     */
    public void view_flipper() {
        btnRight = findViewById(R.id.btn_right);
        btnLeft = findViewById(R.id.btn_left);
        viewFlipper = findViewById(R.id.image_view_flipper);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                viewFlipper
                        .setInAnimation(AnimationUtils.loadAnimation(
                                MainActivity.this,
                                R.anim.slide_out_left));
                // ViewFlipper wraps around, so pressing left on child 0 shows the last child.
                viewFlipper.showPrevious();
                Log.i("iamin", "btnLeft click pos  = " + viewFlipper.getDisplayedChild());

                // The new displayed index is stored in map_num and passed to child_select, which
                // updates the label and the meter flags to match.
                map_num = viewFlipper.getDisplayedChild();
                child_select(map_num);
            }

        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                viewFlipper
                        .setInAnimation(AnimationUtils.loadAnimation(
                                MainActivity.this,
                                R.anim.slide_in_right));
                viewFlipper.showNext();

                map_num = viewFlipper.getDisplayedChild();
                Log.i("iaminht", "btnRight pos  = " + viewFlipper.getDisplayedChild());

                child_select(map_num);

            }

        });

    }

    /**
     * Sets the label and flags for a flipper index. For example, 0 gives "Analog" with both
     * digital flags false, 1 gives "Digital" with both true, and any other index gives "Map View"
     * with isMapViewPress true. The map-view case leaves the digital flags as they were, so the
     * last meter choice is kept.
     */
    public void child_select(int pos) {
        viewFlipper.setDisplayedChild(pos);
        if (pos == 0) {
            textDialogUnit.setText("Analog");
            AnalogDigitalActivity.isDigitalMeterSelected = false;
            FindVolicityService.digitalNotification = false;
            isMapViewPress = false;

        } else if (pos == 1) {
            textDialogUnit.setText("Digital");
            AnalogDigitalActivity.isDigitalMeterSelected = true;
            FindVolicityService.digitalNotification = true;
            isMapViewPress = false;
        } else {
            textDialogUnit.setText("Map View");
            isMapViewPress = true;
        }
    }

    /**
     * Lets a notification tap that reuses this running activity still show the turn-off-alarm
     * dialog.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("imain", " turning speed onNewIntent = " + intent.getStringExtra("alarm"));
        TurnOffSpeedAlarmDialog(intent.getStringExtra("alarm"));


        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Overlay permission exists only from API 23, so below that this step is skipped. The
        // toggle turns on here only when the return comes after system_alert set isSystemAlert.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                Log.i("iaminfgb", " onresume isSystemAlert = " + isSystemAlert);

                if (isSystemAlert) {
                    noti_permission_allow(true);
                    isSystemAlert = false;
                }
            }
        }
        // Runs after onCreate, which sets map_num to 1 when the digital meter was selected. After
        // onDestroy has reset it to 0 with analog selected, the screen opens on analog.
        child_select(map_num);
        super.onResume();
    }
/////////////////////ask run time permission////////////////////////////////////////////////////
    private void checkRunTimePermission() {
        // Request code 2 matches the case in onRequestPermissionsResult. Below API 23 nothing is
        // requested, and hasPermissions already returns true there.
        String[] permissionArrays = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionArrays, 2);
        }

    }

    /**
     * Only request code 2, the location pair, is handled; any other code falls through the switch
     * and does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Every result must be a grant. An empty results array, as when the request is
                // interrupted, leaves allgranted false and shows the toast.
                boolean allgranted = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    allgranted = allgranted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }

                if (allgranted) {
                    // One grant switches on both features that ask for location, tracking and the
                    // speed alarm, whichever toggle started the request.
                    tracking_allow();
                    alarm_allow();

                } else {
                    ConstantsCustom.Toast(MainActivity.this, "Some Features may not work properly");
                }
                break;
        }
    }

    /**
     * Returns false at the first permission that is not granted. It returns true below API 23,
     * when context or permissions is null, or when no permissions are passed.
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
     * Returns true when overlays are already allowed, or below API 23. Otherwise it opens this
     * app's overlay settings page, sets isSystemAlert, and returns false right away, before the
     * user has chosen.
     */
    public boolean system_alert() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // onActivityResult handles only REQUEST_CHECK_SETTINGS, so the return from this
                // screen is picked up in onResume through isSystemAlert.
                startActivityForResult(intent, 1234);

                isSystemAlert = true;


                return false;
            } else
                return true;
        } else
            return true;
    }

    /**
     * Stops the service only when it is running and both the notification speed and the speed
     * alarm are off. For example, with the notification off and the alarm on, the service keeps
     * running after this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        boolean isAllNotificationFlow = false;
        if (!prefs.getServiceSpeedInNotification() && !prefs.isSpeedAlarmActive()) isAllNotificationFlow = true;

        if (AnalogDigitalActivity.isMyServiceRunning(this, FindVolicityService.class) && isAllNotificationFlow) {
            FindVolicityService.isShowSpeedInNotification = false;
            prefs.setServiceSpeedInNotification(false);
            FindVolicityService.isShowTracking = false;
            stopService(new Intent(this, FindVolicityService.class));
        }
        // Sends the next launch back to the analog child unless onCreate sees the digital meter
        // selected.
        map_num = 0;
        super.onDestroy();
    }

    /**
     * Null or any value other than "clicked" shows nothing. OFF turns the speed alarm off (flag,
     * pref and toggle) and cancels notification id 1.
     */
    private void TurnOffSpeedAlarmDialog(String isHaveClick) {

        // Logs the extras of the launch intent, even when called from onNewIntent with a newer
        // intent.
        Log.i("imain", " turning speed laram getIntent().getExtras() = " + getIntent().getExtras());
        Log.i("imain", " turning speed alarmClick = " + isHaveClick);
        if (isHaveClick != null && isHaveClick.equals("clicked")) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this);
            builder.setTitle("Speed Alarm")
                    .setMessage("Do you want to turn off speed alarm?")
                    .setCancelable(false)
                    .setPositiveButton("OFF", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            FindVolicityService.isSpeedAlarmEnabled = false;
                            // Guarded by the active check, so speed_toggle always takes its off
                            // branch here and never requests permissions.
                            if (prefs.isSpeedAlarmActive()) speed_toggle();
                            // Clears notification id 1, the one this dialog's OFF button
                            // dismisses.
                            cancelNotification(1);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    })
                    .show();
        }
    }

    /**
     * Cancels one notification by id; cancel_notification below cancels every notification of the
     * app instead.
     */
    public void cancelNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }


    /**
     * Shown when save finds the service already running. Save appends the current track to history
     * and stops everything. Cancel leaves the service running and goes to the meter screen. Reset
     * cancels all notifications, clears the track and continues through moveNext. It always
     * returns true, and gotoMain ignores the result.
     */
    public boolean SaveTrackingCustomAlertDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.content_save_dialog);
        // set the custom dialog components - text and buttons
        final Button save = dialog.findViewById(R.id.save);
        TextView tv_trackin_tag = dialog.findViewById(R.id.tv_trackin_tag);
        Button cancel = dialog.findViewById(R.id.cancel);
        Button dontSave = dialog.findViewById(R.id.dontSave);
        dontSave.setText("Reset");
        tv_trackin_tag.setText("Already Have a Tracking... ");
        dialog.show();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ArrayList<PreviousRecordModel> mMyList = new ArrayList<>();

                    // History is kept as one JSON string of PreviousRecordModel entries; a null or
                    // empty string starts a new list.
                    if (!(prefs.getHistoryList() == null) && !prefs.getHistoryList().equals("")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<PreviousRecordModel>>() {
                        }.getType();


                        mMyList = gson.fromJson(prefs.getHistoryList(), type);
                        ConstantsCustom.logCatMsg("List Size " + mMyList.size());
                    }
                    PreviousRecordModel myRecordModel = new PreviousRecordModel();
                    // DecimalFormat("###") drops the decimals using its default half-even
                    // rounding, so "42.6" becomes "43" and "42.5" becomes "42". A non-numeric
                    // stored value throws, and the catch below then leaves the dialog open with
                    // nothing saved.
                    myRecordModel.setAvgSpeed(new DecimalFormat("###").format(Double.parseDouble(prefs.getServiceAvgSpeed())));
                    myRecordModel.setMaxSpeed(new DecimalFormat("###").format(Double.parseDouble(prefs.getServiceMaxSpeed())));
                    myRecordModel.setDate(ConstantsCustom.getCurrentDate());
                    // Distance is stored as display text with the service's current unit appended,
                    // not as a number.
                    myRecordModel.setDistance(prefs.getServiceDistanceCovered() + " " + FindVolicityService.DistanceUnit);
                    myRecordModel.setTimeExecution(prefs.getServiceTotalTime());
                    myRecordModel.setSpeedUnit(prefs.getServiceUnitType());
                    // The track name comes from the current time, so two saves at the same time
                    // produce the same name.
                    myRecordModel.setTrackingName("Track_" + ConstantsCustom.getCurrentTime());
                    // Points are attached only when the service has a list, so a record may have
                    // no path.
                    if (FindVolicityService.mArrayList != null)
                        myRecordModel.setLatLngList(FindVolicityService.mArrayList);
                    // The whole list is serialized again and written back, so each save rewrites
                    // all of history.
                    mMyList.add(myRecordModel);
                    String json = new Gson().toJson(mMyList);

                    prefs.setHistoryList(json);
                    ConstantsCustom.Toast(MainActivity.this, "Tracking saved.");
                    // Runs only after the history write: clears the track, stops the service,
                    // removes its notification and closes the dialog. The user stays on this
                    // screen.
                    FindVolicityService.clearTracking();
                    stopService(new Intent(MainActivity.this, FindVolicityService.class));
                    SpeedoMeterNotification.cancel_notification(MainActivity.this);
                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The running service and its track are left alone; the meter screen opens and this
        // activity finishes.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(MainActivity.this, AnalogDigitalActivity.class));
                finish();
            }
        });
        // Cancels all notifications and clears the track but does not stop the service, then
        // continues to the chosen screen.
        dontSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel_notification();
                dialog.dismiss();
                moveNext();

            }
        });
        return true;
    }

    /**
     * Clears every notification of the app, then the service's recorded track.
     */
    public void cancel_notification() {
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        FindVolicityService.clearTracking();
    }
    /**
     * Returns false and starts the location-settings request when the GPS provider is off, so
     * callers must not go on to start tracking in that case.
     */
    boolean checkGps() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            displayLocationSettingsRequest(MainActivity.this);
            return false;
        }
        return true;

    }

    /**
     * Opens the policy page in whatever app handles ACTION_VIEW for web links.
     */
    public void PrivacyPolicy(View view) {

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/privacy-policy")));

    }

    /**
     * Asks Play services whether high-accuracy location is allowed. When it is not but can be
     * fixed, the system dialog is shown, and the user's answer comes back in onActivityResult
     * under REQUEST_CHECK_SETTINGS.
     */
    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A 10000 ms interval, with the fastest rate at half of it, 5000 ms; these values are used
        // only for the settings check here.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(10000 / 2);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks for the dialog to be shown whenever location is off, not only when the user has
        // never answered it.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // The client served only this check, so it is let go once the answer is in.
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("iamindf", "All location settings are satisfied.");
                        break;
                    // Only this case shows the dialog. SUCCESS and SETTINGS_CHANGE_UNAVAILABLE
                    // just log, and in both the user has to press save again.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("iamindf", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            status.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("iamindf", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("iamindf", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * Request code shared by startResolutionForResult and onActivityResult.
     */
    static final int REQUEST_CHECK_SETTINGS = 120;

    /**
     * When the user accepts the location dialog, gotoMain runs again to finish the save flow; when
     * they cancel, nothing happens. Other request codes, including the overlay settings one, are
     * not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.i("iamindf", "RESULT_OK execute request.");
                    gotoMain();
                    break;
                case Activity.RESULT_CANCELED:
                    Log.i("iamindf", "RESULT_CANCELED execute request.");
                    break;
            }
        }
    }

    /**
     * Only shows a reminder toast; it does not block starting the service when tracking is off.
     */
    public void check_track() {
        if (!prefs.getTrackingOnMap()) {
            ConstantsCustom.Toast(MainActivity.this, "Tracking is Off \n Enable it from Setting Screen");
        }
    }
}
