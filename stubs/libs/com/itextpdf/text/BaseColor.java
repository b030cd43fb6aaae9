// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

public class BaseColor {
    /** The link colour (blue). */
    public static final BaseColor m = new BaseColor(0, 0, 255);
    private final int r, g, b;

    public BaseColor(int red, int green, int blue) { r = red; g = green; b = blue; }
    public int getRed() { return r; }
    public int getGreen() { return g; }
    public int getBlue() { return b; }
}
