// Stand-in for Google Play services: the services are always available, and fused location
// hands on the fixes of the device's LocationManager (GPS and network providers).
package com.google.android.gms.common.api;

/** A service that a GoogleApiClient is built with. */
public final class Api {
    public Api() {
    }
}
