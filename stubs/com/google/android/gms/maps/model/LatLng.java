// Stand-in for the Google Maps SDK model (the SDK needs Play services to draw and hand over its
// map, which do not run here): a point in degrees.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
