/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text.pdf.draw;

import com.itextpdf.text.Element;

/** A horizontal line across the text area. */
public class LineSeparator implements Element {
    @Override
    public com.lowagie.text.Element openPdf() {
        return new com.lowagie.text.Chunk(new com.lowagie.text.pdf.draw.LineSeparator());
    }
}
