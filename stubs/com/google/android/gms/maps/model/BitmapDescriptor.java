// Stand-in for the Google Maps model (the renderer is not served here): a marker icon by its hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
