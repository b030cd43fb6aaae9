// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A table: cells fill rows left to right; the table is centred in the text area. */
public class PdfPTable implements Element {
    final int columns;
    final List<PdfPCell> cells = new ArrayList<>();
    float widthPercentage = 80;
    float[] relativeWidths;

    public PdfPTable(int columns) {
        this.columns = Math.max(1, columns);
        relativeWidths = new float[this.columns];
        Arrays.fill(relativeWidths, 1);
    }

    /** Width as a percentage of the text area. */
    public void w0(float percentage) { widthPercentage = percentage; }
    /** Relative column widths. */
    public void x0(float[] widths) throws DocumentException {
        if (widths == null || widths.length != columns) throw new DocumentException("Wrong number of columns.");
        relativeWidths = widths.clone();
    }
    /** Adds a cell (the same cell may be added more than once). */
    public void b(PdfPCell cell) { cells.add(cell); }
}
