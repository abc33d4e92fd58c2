// Stand-in for Google Maps: no map is drawn. The map keeps its type, markers, camera and UI
// settings so that a screen's state can be read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** A map's state without its picture. */
public class GoogleMap {
    private int mapType = 1;
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private final UiSettings uiSettings = new UiSettings();

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    /** Nothing is animated: the camera is at the update's position at once. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
