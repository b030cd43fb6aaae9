/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

public class Chunk implements Element {
    /** Moves the text on to the paragraph's next tab stop. */
    public static final Chunk TABBING = new Chunk("\t");
    final com.lowagie.text.Chunk chunk;

    public Chunk() {
        chunk = new com.lowagie.text.Chunk();
    }

    public Chunk(String content) {
        chunk = new com.lowagie.text.Chunk(content);
    }

    public Chunk(String content, Font font) {
        chunk = new com.lowagie.text.Chunk(content, font.font);
    }

    /** Makes the text a link to url. */
    public Chunk setAnchor(String url) {
        chunk.setAnchor(url);
        return this;
    }

    @Override
    public com.lowagie.text.Element openPdf() {
        return chunk;
    }
}
