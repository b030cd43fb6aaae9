// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

/** A font: drawn as Helvetica (bold / oblique variants picked from the BaseFont name and the style). */
public class Font {
    public static final int UNDEFINED = -1, NORMAL = 0, BOLD = 1, ITALIC = 2, BOLDITALIC = 3;
    private final BaseFont baseFont;
    private final float size;
    private final int style;
    private final BaseColor color;

    public Font() { this(null, 12, UNDEFINED, null); }
    public Font(BaseFont bf, float size) { this(bf, size, UNDEFINED, null); }
    public Font(BaseFont bf, float size, int style) { this(bf, size, style, null); }
    public Font(BaseFont bf, float size, int style, BaseColor color) {
        baseFont = bf; this.size = size; this.style = style; this.color = color;
    }

    /** The size in points. */
    public float n() { return size; }
    public float getSize() { return size; }
    public int getStyle() { return style; }
    public BaseColor getColor() { return color; }
    public BaseFont getBaseFont() { return baseFont; }

    /** 0..3: Helvetica, -Bold, -Oblique, -BoldOblique. */
    public int getVariant() {
        boolean bold = (style != UNDEFINED && (style & BOLD) != 0) || (baseFont != null && baseFont.isBold());
        boolean italic = (style != UNDEFINED && (style & ITALIC) != 0) || (baseFont != null && baseFont.isItalic());
        return (bold ? 1 : 0) + (italic ? 2 : 0);
    }

    /** Width of the text in points. */
    public float width(String text) { return BaseFont.widthOf(text, (getVariant() & 1) != 0) * size / 1000f; }
}
