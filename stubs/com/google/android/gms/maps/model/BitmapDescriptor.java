// Stand-in for the Google Maps SDK model (the SDK needs Play services to draw and hand over its
// map, which do not run here): a marker icon by its hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
