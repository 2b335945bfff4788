/*
 * Shows one saved tracking record read from the static MapTrackingActivity.selectedModel. onCreate
 * fills the distance, duration and speed labels and sets the toolbar title. Meanwhile
 * initializeMap loads the map asynchronously, and once its tiles have loaded it moves the camera
 * to the route's first point and calls drawRoute. The map field is assigned only inside onMapReady
 * and is shared by the map callbacks and both map-type handlers. The map type can be switched from
 * a popup anchored to the map-type button or from the action bar menu, where the up arrow closes
 * the screen.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.rallerel.measure.volicity.digital.analog.speedometer.R;

import java.util.ArrayList;

public class PreviousRecordActivity extends AppCompatActivity {


    public TextView distanceTv;
    public TextView avgSpeedTv;
    public TextView maxSpeedTv;
    public TextView speedTV;
    public TextView speedUnitTv;
    public TextView durationTv;
    /**
     * Set in onMapReady; drawRoute and both map-type handlers use this reference.
     */
    public GoogleMap map;
     Button save_trackingDigital;
     RelativeLayout relMenu;
     Button btnMapOpt;
     TextView labledurationTv;
     TextView distanceLableTv;
     TextView  maxSpeedLableTv;
     TextView  avgSpeedLableTv;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_meter);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // Starting title; it is replaced below with the record's name when a record is selected.
        toolbar.setTitle("History View");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The map arrives later through a callback, so nothing further down onCreate can use map
        // yet.
        initializeMap();//initialize map

        relMenu = findViewById(R.id.rel_menu);
        // Hiding rel menue
        relMenu.setVisibility(View.GONE);
        //TextView initilization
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
        // The menu row and the save button are hidden, so this screen only displays the record and
        // offers no saving.
        save_trackingDigital.setVisibility(View.GONE);

        // Without a selected record the stats keep the layout's default text and the title stays
        // History View; a record named Morning gives the title Morning History View.
        if(MapTrackingActivity.selectedModel!=null){

            maxSpeedTv.setText(MapTrackingActivity.selectedModel.getMaxSpeed());
            avgSpeedTv.setText(MapTrackingActivity.selectedModel.getAvgSpeed());
            distanceTv.setText(MapTrackingActivity.selectedModel.getDistance());
            durationTv.setText(MapTrackingActivity.selectedModel.getTimeExecution());
            toolbar.setTitle(MapTrackingActivity.selectedModel.getTrackingName()+" History View");
        }
        // A stored record has no current speed, so the live-speed figure and its unit are blanked
        // with a single space.
        speedUnitTv.setText(" ");
        speedTV.setText(" ");
        btnMapOpt = findViewById(R.id.btn_maptype);
        btnMapOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMapType();
            }
        });
    }



    /**
     * Requests the map from the fragment with id map. The callback sets the normal map type, turns
     * on the my-location layer when allowed, and enables zoom controls, gestures and compass. It
     * then registers an on-loaded callback that draws the stored route.
     */
    private void initializeMap() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(
                new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // Store a reference of the google map object

                        map = googleMap;
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        // Only the my-location layer needs fine or coarse location permission; the
                        // UI settings and the stored route below are set up without it.
                        if (ActivityCompat.checkSelfPermission(PreviousRecordActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(PreviousRecordActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            map.setMyLocationEnabled(true);
                        }
                        map.getUiSettings().setZoomControlsEnabled(true);
                        map.getUiSettings().setAllGesturesEnabled(true);
                        map.getUiSettings().setCompassEnabled(true);
                        map.getUiSettings().setRotateGesturesEnabled(true);



                            // Waits for the map to finish loading before moving the camera and
                            // adding overlays.
                            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                @Override
                                public void onMapLoaded() {
                                    // With no selected record, as after a process restart,
                                    // there is no route to draw; onCreate skips the stats too.
                                    if (MapTrackingActivity.selectedModel == null) return;

                                    // An empty list skips the camera move; otherwise the camera
                                    // centres on the first point at zoom level 18. A single point
                                    // still moves the camera, but drawRoute draws nothing for it.
                                    if(MapTrackingActivity.selectedModel.getLatLngList().size()>0){
                                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(MapTrackingActivity.selectedModel.getLatLngList().get(0), 18));
                                    }
                                    drawRoute(MapTrackingActivity.selectedModel.getLatLngList());
                                }
                            });





                    }
                }
        );

    }


    /**
     * Builds the popup from map_menu on every call, anchored to the map-type button. Each choice
     * sets the matching map type, the home id closes the activity, and returning true marks every
     * click as handled.
     */
    public void ShowMapType() {

        PopupMenu popupMenu = new PopupMenu(PreviousRecordActivity.this, btnMapOpt);
        popupMenu.getMenuInflater().inflate(R.menu.map_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();

                switch (id) {


                    case android.R.id.home:
                        finish();
                        break;

                    case R.id.Normal:
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;

                    case R.id.Hybrid:
                        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;

                    case R.id.Satellite:
                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;

                    case R.id.Terrain:
                        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                }

                return true;
            }
        });
        popupMenu.show();
    }





    /**
     * Action bar version of the same map-type choices, and the up arrow, which closes the screen.
     * It returns true for every item, so no item reaches the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.Normal:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;

            case R.id.Hybrid:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;

            case R.id.Satellite:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;

            case R.id.Terrain:
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
        }
        return true;
    }


    /**
     * Returning true shows this menu; its clicks are handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history_map_menu, menu);
        return true;
    }


    /**
     * Draws only when the route has at least two points. Clearing first means a repeated call
     * leaves a single route on the map. It then adds a red polyline of width 8 through every point
     * in order, a rose Start marker on the first point and a green End marker on the last. With
     * zero or one point the map is left as it is.
     */
    private void drawRoute(ArrayList<LatLng> sites) {
        // Only proceed if we received a route with some data
        if (sites.size() > 1) {
            // Clear the map from all markers, polylines and overlays
            map.clear();

            // Create polyline options
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.RED);
            polylineOptions.width(8);

            // Fill the polyLineOptions with all the points in the route
            polylineOptions.addAll(sites);

            // Add the poly line to the map which will draw it
            map.addPolyline(polylineOptions);

            // Create marker options for the start and end markers
            MarkerOptions startMarker = new MarkerOptions();
            MarkerOptions endMarker = new MarkerOptions();
            // Position both markers at the start and end locations
            startMarker.position(sites.get(0));
            // The end marker goes at index size minus one, the last recorded point; for a
            // two-point list that is index 1.
            endMarker.position(sites.get(sites.size() - 1));

            // Set the color of the markers
            startMarker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
            endMarker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            // Set titles
            startMarker.title("Start");
            endMarker.title("End");
            // Add the markers to the map
            map.addMarker(startMarker);
            map.addMarker(endMarker);
        }
    }
}
