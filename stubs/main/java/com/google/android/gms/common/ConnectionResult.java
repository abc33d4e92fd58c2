// Stand-in for Google Play services: the services are always available, and fused location
// hands on the fixes of the device's LocationManager (GPS and network providers).
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
