/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;

public class PdfPTable implements Element {
    private final com.lowagie.text.pdf.PdfPTable table;

    public PdfPTable(int columns) {
        table = new com.lowagie.text.pdf.PdfPTable(columns);
    }

    /** Width as a percentage of the text area. */
    public void setWidthPercentage(float percentage) {
        table.setWidthPercentage(percentage);
    }

    /** Relative column widths. */
    public void setWidths(float[] widths) throws DocumentException {
        try {
            table.setWidths(widths);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    /** Adds a cell. */
    public void addCell(PdfPCell cell) {
        table.addCell(cell.cell);
    }

    @Override
    public com.lowagie.text.Element openPdf() {
        return table;
    }
}
