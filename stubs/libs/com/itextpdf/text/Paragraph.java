/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

public class Paragraph extends Phrase {
    private final com.lowagie.text.Paragraph paragraph;
    private float tabInterval = 36;

    public Paragraph() {
        super(new com.lowagie.text.Paragraph());
        paragraph = (com.lowagie.text.Paragraph) phrase;
    }

    public boolean add(String text) {
        return paragraph.add(new com.lowagie.text.Chunk(text, paragraph.getFont()));
    }

    /** Adds a chunk, paragraph, table or line; TABBING becomes a tab stop after the paragraph's tab interval. */
    public boolean add(Element element) {
        if (element == Chunk.TABBING) {
            // This is one fixed tab at tabInterval from the line start, which moves to a new line
            // once passed, and the interval is read at this call; iText instead moves to the next
            // multiple of the interval and reads tab settings at layout, so setTabSettings must
            // come before adding TABBING here.
            return paragraph.add(new com.lowagie.text.Chunk(new com.lowagie.text.pdf.draw.VerticalPositionMark(), tabInterval, true));
        }
        return paragraph.add(element.openPdf());
    }

    public Font getFont() {
        return new Font(paragraph.getFont());
    }

    public void setFont(Font font) {
        paragraph.setFont(font.font);
    }

    public void setAlignment(int alignment) {
        paragraph.setAlignment(alignment);
    }

    public void setLeading(float fixed, float multiplied) {
        paragraph.setLeading(fixed, multiplied);
    }

    public void setTabSettings(TabSettings tabSettings) {
        tabInterval = tabSettings.interval;
    }

    /** Left indentation. */
    public void setIndentationLeft(float indent) {
        paragraph.setIndentationLeft(indent);
    }

    /** Right indentation. */
    public void setIndentationRight(float indent) {
        paragraph.setIndentationRight(indent);
    }

    /** Space after. */
    public void setSpacingAfter(float spacing) {
        paragraph.setSpacingAfter(spacing);
    }

    /** Space before. */
    public void setSpacingBefore(float spacing) {
        paragraph.setSpacingBefore(spacing);
    }
}
