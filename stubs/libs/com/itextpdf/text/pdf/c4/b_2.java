// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text.pdf.c4;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Element;

/** A horizontal line across the available width, taking one line of its paragraph. */
public class b_2 implements Element {
    public final float lineWidth, percentage;
    public final BaseColor color;

    public b_2() { this(1, 100, null); }
    public b_2(float lineWidth, float percentage, BaseColor color) {
        this.lineWidth = lineWidth; this.percentage = percentage; this.color = color;
    }
}
