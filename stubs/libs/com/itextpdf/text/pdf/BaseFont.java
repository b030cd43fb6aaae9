// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;
import java.io.IOException;

/**
 * A font handle. The font program bytes are accepted but not embedded: text is drawn with the
 * standard Type1 Helvetica family (WinAnsi), bold/oblique if the font name says so.
 */
public class BaseFont {
    private static final int[] HELVETICA = {278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278,
        556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556, 1015,
        667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778, 667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611,
        278, 278, 278, 469, 556, 333,
        556, 556, 500, 556, 556, 278, 556, 556, 222, 222, 500, 222, 833, 556, 556, 556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500,
        334, 260, 334, 584};
    private static final int[] HELVETICA_BOLD = {278, 333, 474, 556, 556, 889, 722, 238, 333, 333, 389, 584, 278, 333, 278, 278,
        556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 333, 333, 584, 584, 584, 611, 975,
        722, 722, 722, 722, 667, 611, 778, 722, 278, 556, 722, 611, 833, 722, 778, 667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611,
        333, 278, 333, 584, 556, 333,
        556, 611, 556, 611, 556, 333, 611, 611, 278, 278, 556, 278, 889, 611, 611, 611, 611, 389, 556, 333, 611, 556, 778, 556, 556, 500,
        389, 280, 389, 584};
    /** Unicode characters of WinAnsi codes 0x80..0x9F (0 = unused). */
    private static final String WIN_ANSI_80 = "\u20ac\0\u201a\u0192\u201e\u2026\u2020\u2021\u02c6\u2030\u0160\u2039\u0152\0\u017d\0"
        + "\0\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u02dc\u2122\u0161\u203a\u0153\0\u017e\u0178";

    private final String name, encoding;
    private final boolean bold, italic;

    private BaseFont(String name, String encoding) {
        this.name = name == null ? "" : name;
        this.encoding = encoding;
        String n = this.name.toLowerCase();
        bold = n.contains("bold") || n.contains("black") || n.contains("heavy");
        italic = n.contains("italic") || n.contains("oblique");
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded, boolean cached, byte[] ttfAfm, byte[] pfb)
            throws DocumentException, IOException {
        return new BaseFont(name, encoding);
    }

    public String getPostscriptFontName() { return name; }
    public String getEncoding() { return encoding; }
    public boolean isBold() { return bold; }
    public boolean isItalic() { return italic; }

    /** The WinAnsi code of a character, '?' if it has none. */
    public static int winAnsi(char c) {
        if (c == '\t' || c == '\n' || c == '\r') return ' ';
        if (c >= 32 && c < 127 || c >= 0xA0 && c <= 0xFF) return c;
        int i = c == 0 ? -1 : WIN_ANSI_80.indexOf(c);
        return i >= 0 ? 0x80 + i : '?';
    }

    /** Width in 1/1000 of the font size. */
    public static float widthOf(String text, boolean bold) {
        int[] widths = bold ? HELVETICA_BOLD : HELVETICA;
        float w = 0;
        for (int i = 0; i < text.length(); i++) {
            int c = winAnsi(text.charAt(i));
            w += c >= 32 && c < 127 ? widths[c - 32] : c == 0xA0 || c == 0xB7 ? 278 : 556;
        }
        return w;
    }
}
