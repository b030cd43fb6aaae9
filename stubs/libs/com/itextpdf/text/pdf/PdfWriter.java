/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {
    private final com.lowagie.text.pdf.PdfWriter writer;
    private final Document document;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer, Document document) {
        this.writer = writer;
        this.document = document;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        try {
            return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document.document, os), document);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    /** The event is told of each page's start and end. */
    public void setPageEvent(PdfPageEvent event) {
        // Only page starts and ends reach the event, and it gets these wrappers rather than the
        // OpenPDF writer and document; iText's other page events, such as onOpenDocument and
        // onCloseDocument, are never delivered here.
        writer.setPageEvent(new com.lowagie.text.pdf.PdfPageEventHelper() {
            @Override
            public void onStartPage(com.lowagie.text.pdf.PdfWriter w, com.lowagie.text.Document d) {
                event.onStartPage(PdfWriter.this, document);
            }

            @Override
            public void onEndPage(com.lowagie.text.pdf.PdfWriter w, com.lowagie.text.Document d) {
                event.onEndPage(PdfWriter.this, document);
            }
        });
    }

    /** The canvas over the page's content. */
    public PdfContentByte getDirectContent() {
        return new PdfContentByte(writer.getDirectContent());
    }
}
