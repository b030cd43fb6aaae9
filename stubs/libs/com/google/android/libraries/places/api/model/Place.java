// A stand-in for the Google Places SDK, which needs Play services and a network key here: places come from a small in-memory catalogue (Places.addPlace adds more).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public final class Place {

    public enum Field { ID, NAME, ADDRESS, ADDRESS_COMPONENTS, LAT_LNG, VIEWPORT }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final LatLngBounds viewport;
    private final AddressComponents addressComponents;

    public Place(String id, String name, String address, LatLng latLng, LatLngBounds viewport, List<AddressComponent> components) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.viewport = viewport;
        this.addressComponents = components == null ? null : new AddressComponents(components);
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getAddress() { return address; }

    public LatLng getLatLng() { return latLng; }

    public LatLngBounds getViewport() { return viewport; }

    public AddressComponents getAddressComponents() { return addressComponents; }
}
