// A stand-in for the Google Places SDK, which needs Play services and a network key here: places come from a small in-memory catalogue (Places.addPlace adds more).
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {
    private final String token = UUID.randomUUID().toString();

    private AutocompleteSessionToken() {}

    public static AutocompleteSessionToken newInstance() { return new AutocompleteSessionToken(); }

    @Override
    public String toString() { return token; }
}
