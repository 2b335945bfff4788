/*
 * Lists saved tracking records newest first and opens one on tap. onCreate sets up the toolbar and
 * resets the static selection. It then loads the history from preferences into a reversed list,
 * attaches a PreviousRecordAdapter that shares that list, and requests a native banner ad. Both a
 * row tap here and the adapter's map menu item put the chosen record into selectedModel before
 * starting PreviousRecordActivity.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.PreviousRecordAdapter;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.PreviousRecordModel;
import com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses.SharedPrefCustom;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;
import com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork.ConstantsCustom;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapTrackingActivity extends AppCompatActivity {
    /**
     * This is the same instance the adapter holds, so deletes made through its menu are seen by
     * the row click's list.get(i).
     */
    ArrayList<PreviousRecordModel> list;
    PreviousRecordAdapter adapter;
    ListView listView;
   TextView tvTrackrec;
    /**
     * It is static and outlives this screen; onCreate replaces it with an empty model before any
     * row is chosen.
     */
    public static  PreviousRecordModel selectedModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_tracking);

        final Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("Tracking History");
        setSupportActionBar(toolbar);
        // The up arrow this enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        listView = findViewById(R.id.listview);
        selectedModel=new PreviousRecordModel();
        tvTrackrec = findViewById(R.id.tv_trackrec);
        // tvTrackrec is looked up first because getHistory toggles its visibility.
        getHistory();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position matches the list index because the adapter draws the list in
                // order and uses the position as the id.
                selectedModel = list.get(i);
                startActivity(new Intent(MapTrackingActivity.this, PreviousRecordActivity.class));
            }
        });

        loadNativeAd(); }

    protected void loadNativeAd() {
        Log.i("iamine","enter intering");
        // The placement id comes from a string resource.
        final NativeBannerAd mNativeBannerAd = new NativeBannerAd(this,getString(R.string.facebook_native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                RelativeLayout adBorderLayout = findViewById(R.id.rel_adborder);
                // Inflate Native Banner Ad into Container
                View adView = NativeBannerAdView.render(MapTrackingActivity.this, mNativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                LinearLayout adContainer = findViewById(R.id.ad_container);
                // The ad view is added only if the container exists. The border layout is switched
                // to visible only when it is currently GONE.
                if (adContainer != null) {
                    adContainer.addView(adView);
                }
                if(adBorderLayout.getVisibility()==View.GONE)
                    adBorderLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }


            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        };
        mNativeBannerAd.setAdListener(nativeAdListener);
        AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER");

        // Request an ad
        mNativeBannerAd.loadAd();

    }

    /**
     * Starts from an empty list, so a missing or empty stored string still gives the adapter
     * something to show. Otherwise the JSON is parsed with a TypeToken, because Gson needs the
     * element type to build PreviousRecordModel objects rather than generic maps.
     */
    private void getHistory() {
        list = new ArrayList<>();
        SharedPrefCustom spf = new SharedPrefCustom(MapTrackingActivity.this);
        if (spf.getHistoryList() != null && !spf.getHistoryList().equals("")) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<PreviousRecordModel>>() {
            }.getType();
            list = gson.fromJson(spf.getHistoryList(), type);
            ConstantsCustom.logCatMsg("List Size " + list.size());
        }
        // The stored order is oldest first, so reversing puts the newest record at index 0: stored
        // [A, B, C] is shown as C, B, A.
        Collections.reverse(list);

        adapter = new PreviousRecordAdapter(MapTrackingActivity.this, list);
        listView.setAdapter(adapter);
        // An empty history shows the placeholder text and a toast; any records hide the
        // placeholder.
        if(list.size()==0){
            tvTrackrec.setVisibility(View.VISIBLE);
            ConstantsCustom.Toast(MapTrackingActivity.this,"No Tracking record found");
        }else{
            tvTrackrec.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no selection falls through to the superclass handler.
        return true;
    }
}
