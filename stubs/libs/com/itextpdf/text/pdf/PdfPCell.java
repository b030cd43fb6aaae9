/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Element;

public class PdfPCell {
    final com.lowagie.text.pdf.PdfPCell cell = new com.lowagie.text.pdf.PdfPCell();

    /** Sets the border. */
    public void setBorder(int border) {
        cell.setBorder(border);
    }

    /** Sets the horizontal alignment. */
    public void setHorizontalAlignment(int alignment) {
        cell.setHorizontalAlignment(alignment);
    }

    /** Adds an element. */
    public void addElement(Element element) {
        cell.addElement(element.openPdf());
    }
}
