// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

/** Page callbacks; the writer calls them while it lays out the pages. */
public interface PdfPageEvent {
    /** A page has started (nothing drawn on it yet). */
    void b(PdfWriter writer, Document document);
    /** A page is complete; draw headers/footers on writer.a0(). */
    void c(PdfWriter writer, Document document);
}
