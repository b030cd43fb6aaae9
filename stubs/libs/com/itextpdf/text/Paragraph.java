// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

/** A block: starts on a new line, with alignment, indentation and spacing. */
public class Paragraph extends Phrase {
    private int alignment = ALIGN_UNDEFINED;
    private float indentLeft, indentRight, spacingBefore, spacingAfter;

    public Paragraph() { }
    public Paragraph(String text) { super(text); }
    public Paragraph(String text, Font font) { super(text, font); }

    public void setAlignment(int alignment) { this.alignment = alignment; }
    public void setLeading(float fixed, float multiplied) { leading = fixed; multipliedLeading = multiplied; }
    /** Left indentation. */
    public void Z(float indent) { indentLeft = indent; }
    /** Right indentation. */
    public void a0(float indent) { indentRight = indent; }
    /** Space after the paragraph. */
    public void c0(float spacing) { spacingAfter = spacing; }
    /** Space before the paragraph (may be negative). */
    public void d0(float spacing) { spacingBefore = spacing; }

    public int getAlignment() { return alignment; }
    public float getIndentationLeft() { return indentLeft; }
    public float getIndentationRight() { return indentRight; }
    public float getSpacingBefore() { return spacingBefore; }
    public float getSpacingAfter() { return spacingAfter; }
}
