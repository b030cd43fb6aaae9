// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

/** An area in points, origin at the lower left. */
public class Rectangle implements Element {
    protected float llx, lly, urx, ury;

    public Rectangle(float urx, float ury) { this(0, 0, urx, ury); }
    public Rectangle(float llx, float lly, float urx, float ury) { this.llx = llx; this.lly = lly; this.urx = urx; this.ury = ury; }

    public float getLeft() { return llx; }
    public float getBottom() { return lly; }
    public float getRight() { return urx; }
    public float getTop() { return ury; }
    public float getWidth() { return urx - llx; }
    public float getHeight() { return ury - lly; }
}
