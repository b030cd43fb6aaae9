/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

public class PdfPageEventHelper implements PdfPageEvent {
    @Override
    public void onStartPage(PdfWriter writer, Document document) {
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
    }
}
