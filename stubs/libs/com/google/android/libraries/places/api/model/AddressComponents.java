// A stand-in for the Google Places SDK, which needs Play services and a network key here: places come from a small in-memory catalogue (Places.addPlace adds more).
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.List;

public final class AddressComponents {
    private final List<AddressComponent> components;

    public AddressComponents(List<AddressComponent> components) { this.components = new ArrayList<>(components); }

    public List<AddressComponent> asList() { return components; }
}
