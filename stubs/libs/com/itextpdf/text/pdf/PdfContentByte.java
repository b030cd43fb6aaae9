// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import java.math.BigDecimal;

/** The content stream of the page being laid out. */
public class PdfContentByte {
    private final PdfWriter writer;
    private StringBuilder content = new StringBuilder();

    PdfContentByte(PdfWriter writer) { this.writer = writer; }

    /** Draws an image at its absolute position. */
    public void f(Image image) throws DocumentException {
        if (!image.hasAbsolutePosition()) throw new DocumentException("The image must have absolute positioning.");
        drawImage(image, image.getAbsoluteX(), image.getAbsoluteY());
    }

    void drawImage(Image image, float x, float y) {
        float w = image.getScaledWidth(), h = image.getScaledHeight();
        if (image.getData() == null) raw("q 0.6 G 0.5 w " + n(x) + " " + n(y) + " " + n(w) + " " + n(h) + " re S Q\n");
        else raw("q " + n(w) + " 0 0 " + n(h) + " " + n(x) + " " + n(y) + " cm /Im" + writer.imageIndex(image) + " Do Q\n");
    }

    void text(String text, Font font, float x, float y) {
        if (text.isEmpty()) return;
        raw("BT /F" + (font.getVariant() + 1) + " " + n(font.getSize()) + " Tf " + color(font.getColor(), "rg") + " "
                + n(x) + " " + n(y) + " Td (" + pdfString(text) + ") Tj ET\n");
    }

    void line(float x1, float y1, float x2, float y2, float width, BaseColor color) {
        raw("q " + n(width) + " w " + color(color, "RG") + " " + n(x1) + " " + n(y1) + " m " + n(x2) + " " + n(y2) + " l S Q\n");
    }

    void rectangle(float x, float y, float w, float h) {
        raw("q 0.5 w " + n(x) + " " + n(y) + " " + n(w) + " " + n(h) + " re S Q\n");
    }

    void raw(String operators) { content.append(operators); }

    String take() {
        String s = content.toString();
        content = new StringBuilder();
        return s;
    }

    private static String color(BaseColor c, String op) {
        if (c == null) return op.equals("rg") ? "0 g" : "0 G";
        return n(c.getRed() / 255f) + " " + n(c.getGreen() / 255f) + " " + n(c.getBlue() / 255f) + " " + op;
    }

    static String n(float v) {
        return new BigDecimal(Math.round(v * 100)).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /** The body of a PDF literal string in WinAnsi, ASCII only. */
    static String pdfString(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            int c = BaseFont.winAnsi(text.charAt(i));
            if (c == '(' || c == ')' || c == '\\') sb.append('\\').append((char) c);
            else if (c < 32 || c > 126) sb.append(String.format("\\%03o", c));
            else sb.append((char) c);
        }
        return sb.toString();
    }
}
