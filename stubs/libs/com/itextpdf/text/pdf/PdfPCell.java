// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Element;
import java.util.ArrayList;
import java.util.List;

/** A table cell holding elements (paragraphs, phrases, chunks). */
public class PdfPCell {
    final List<Element> elements = new ArrayList<>();
    int border = 15, horizontalAlignment = Element.ALIGN_LEFT;
    float padding = 2;

    public PdfPCell() { }

    /** Sets the border sides (0 = none; any other value draws a box). */
    public void Q(int border) { this.border = border; }
    /** Sets the horizontal alignment used for contents without their own alignment. */
    public void C0(int alignment) { horizontalAlignment = alignment; }
    /** Adds an element to the cell. */
    public void Y(Element element) { if (element != null) elements.add(element); }
}
