// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

public final class PageSize {
    private PageSize() { }
    /** A4 portrait, 595 x 842 pt. */
    public static final Rectangle k = new Rectangle(595, 842);
}
