// A stand-in for the Google Places SDK, which needs Play services and a network key here: places come from a small in-memory catalogue (Places.addPlace adds more).
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String fullText;

    public AutocompletePrediction(String placeId, String fullText) {
        this.placeId = placeId;
        this.fullText = fullText == null ? "" : fullText;
    }

    public String getPlaceId() { return placeId; }

    /** The whole description; with a style, the whole text carries it (the stand-in has no match ranges). */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(fullText);
        if (matchStyle != null && !fullText.isEmpty()) {
            text.setSpan(CharacterStyle.wrap(matchStyle), 0, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
