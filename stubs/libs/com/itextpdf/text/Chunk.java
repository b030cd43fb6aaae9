// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

/** A run of text in one font; a null font means the enclosing phrase's font. */
public class Chunk implements Element {
    /** Moves the text after it to the next tab stop of the paragraph. */
    public static final Chunk TABBING = new Chunk("\t", null);
    private final String content;
    private final Font font;
    private String anchor;

    public Chunk() { this("", null); }
    public Chunk(String content) { this(content, null); }
    public Chunk(String content, Font font) { this.content = content == null ? "" : content; this.font = font; }

    /** Makes the chunk a link to the given URL (a /Link annotation). */
    public Chunk v(String url) { anchor = url; return this; }

    public String getContent() { return content; }
    public Font getFont() { return font; }
    public String getAnchor() { return anchor; }
    public boolean isTab() { return this == TABBING; }
}
