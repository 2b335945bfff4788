// Stand-in for the Google Maps SDK model (the SDK needs Play services to draw and hand over its
// map, which do not run here): the camera's target and zoom.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
