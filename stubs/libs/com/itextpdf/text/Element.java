// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

/** Anything that can be added to a Document, Paragraph or table cell. */
public interface Element {
    int ALIGN_UNDEFINED = -1, ALIGN_LEFT = 0, ALIGN_CENTER = 1, ALIGN_RIGHT = 2, ALIGN_JUSTIFIED = 3;
}
