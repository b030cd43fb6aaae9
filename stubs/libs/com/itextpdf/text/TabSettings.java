// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

/** Evenly spaced tab stops, measured from the paragraph's indented left edge. */
public class TabSettings {
    private final float interval;

    public TabSettings(float tabInterval) { interval = tabInterval; }
    public float getTabInterval() { return interval; }
}
