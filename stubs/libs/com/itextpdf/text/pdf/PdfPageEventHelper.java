// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

public class PdfPageEventHelper implements PdfPageEvent {
    @Override
    public void b(PdfWriter writer, Document document) { }
    @Override
    public void c(PdfWriter writer, Document document) { }
}
