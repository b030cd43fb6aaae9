/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font {
    final com.lowagie.text.Font font;

    public Font(BaseFont bf, float size) {
        this(bf, size, com.lowagie.text.Font.UNDEFINED, null);
    }

    public Font(BaseFont bf, float size, int style) {
        this(bf, size, style, null);
    }

    public Font(BaseFont bf, float size, int style, BaseColor color) {
        font = new com.lowagie.text.Font(bf.openPdf(), size, style, color == null ? null : color.color);
    }

    Font(com.lowagie.text.Font font) {
        this.font = font;
    }

    /** The size. */
    public float getSize() {
        return font.getSize();
    }
}
