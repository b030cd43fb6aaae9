// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import java.util.ArrayList;
import java.util.List;

public class ColumnText {
    private ColumnText() { }

    /** Draws the phrase on one line: x is its left, centre or right end per alignment, y the baseline. */
    public static void showTextAligned(PdfContentByte canvas, int alignment, Phrase phrase, float x, float y, float rotation) {
        List<Chunk> runs = new ArrayList<>();
        PdfWriter.inline(phrase, runs);
        float width = 0;
        for (Chunk c : runs) width += c.isTab() ? 0 : c.getFont().width(c.getContent());
        float pos = alignment == Element.ALIGN_CENTER ? -width / 2 : alignment == Element.ALIGN_RIGHT ? -width : 0;
        double r = Math.toRadians(rotation);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        canvas.raw("q " + PdfContentByte.n(cos) + " " + PdfContentByte.n(sin) + " " + PdfContentByte.n(-sin) + " "
                + PdfContentByte.n(cos) + " " + PdfContentByte.n(x) + " " + PdfContentByte.n(y) + " cm\n");
        for (Chunk c : runs) {
            if (c.isTab()) continue;
            canvas.text(c.getContent(), c.getFont(), pos, 0);
            pos += c.getFont().width(c.getContent());
        }
        canvas.raw("Q\n");
    }
}
