/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

/** Told when a page starts (b) and ends (c). */
public interface PdfPageEvent {
    void b(PdfWriter writer, Document document);

    void c(PdfWriter writer, Document document);
}
