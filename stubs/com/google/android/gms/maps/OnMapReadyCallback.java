// Stand-in for the Google Maps SDK (it needs Play services to draw and hand over its map, which do
// not run here): the map-ready callback.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
