// Stand-in for Google Maps: no map is drawn. The map keeps its type, markers, camera and UI
// settings so that a screen's state can be read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Where a camera move ends. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
