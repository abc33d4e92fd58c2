// Stand-in for Google Maps: no map is drawn. The map keeps its type, markers, camera and UI
// settings so that a screen's state can be read.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
