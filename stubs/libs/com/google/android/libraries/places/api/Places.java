// A stand-in for the Google Places SDK, which needs Play services and a network key here: places come from a small in-memory catalogue (Places.addPlace adds more).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Places {
    private static final List<Place> CATALOGUE = Collections.synchronizedList(new ArrayList<>());

    static {
        addPlace(new Place("stub-san-francisco", "San Francisco", "San Francisco, CA, USA",
                new LatLng(37.7749, -122.4194), new LatLngBounds(new LatLng(37.70, -122.52), new LatLng(37.83, -122.35)),
                Arrays.asList(new AddressComponent("San Francisco", "SF", Collections.singletonList("locality")),
                        new AddressComponent("California", "CA", Collections.singletonList("administrative_area_level_1")),
                        new AddressComponent("United States", "US", Collections.singletonList("country")))));
        addPlace(new Place("stub-london", "London", "London, UK",
                new LatLng(51.5074, -0.1278), new LatLngBounds(new LatLng(51.28, -0.51), new LatLng(51.69, 0.33)),
                Arrays.asList(new AddressComponent("London", "London", Collections.singletonList("locality")),
                        new AddressComponent("United Kingdom", "GB", Collections.singletonList("country")))));
    }

    private Places() {}

    public static void initialize(Context context, String apiKey) {}

    /**
     * This is true even before initialize, while the real Places reports false until it is
     * initialized.
     */
    public static boolean isInitialized() { return true; }

    public static PlacesClient createClient(Context context) {
        // No initialize call is needed here, where the real createClient throws if Places is not
        // initialized.
        return new PlacesClient();
    }

    /** Adds a place that later queries can find. */
    public static void addPlace(Place place) {
        CATALOGUE.add(place);
    }

    public static List<Place> catalogue() {
        synchronized (CATALOGUE) {
            return new ArrayList<>(CATALOGUE);
        }
    }
}
