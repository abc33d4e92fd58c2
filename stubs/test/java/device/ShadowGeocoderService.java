// Stand-in for the device's geocoding service, which every Geocoder asks for the addresses at a
// point. Robolectric's own Geocoder shadow keeps its answers in each Geocoder, while LocationDetails
// makes a new Geocoder for every fix: here the places belong to the device. Named as
// shadows=device.ShadowGeocoderService in robolectric.properties.
package device;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The device's geocoder: the places it knows, the nearest to the asked point first. */
@Implements(Geocoder.class)
public class ShadowGeocoderService {
    private static final List<Address> places = new ArrayList<Address>();

    /** The places the device knows from now on, in place of those it knew. */
    public static void setPlaces(Address... known) {
        places.clear();
        places.addAll(Arrays.asList(known));
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
        List<Address> nearest = new ArrayList<Address>(places);
        nearest.sort(Comparator.comparingDouble(
                (Address a) -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
        return nearest.subList(0, Math.min(maxResults, nearest.size()));
    }
}
