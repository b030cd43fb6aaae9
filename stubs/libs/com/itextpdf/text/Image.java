/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

import java.io.IOException;

public class Image implements Element {
    final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        this.image = image;
    }

    public static Image getInstance(byte[] bytes) throws DocumentException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(bytes));
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public void setAbsolutePosition(float x, float y) {
        image.setAbsolutePosition(x, y);
    }

    /** Scales to the percentage. */
    public void scalePercent(float percent) {
        image.scalePercent(percent);
    }

    /** The scaled width. */
    public float getScaledWidth() {
        return image.getScaledWidth();
    }

    /** The scaled height. */
    public float getScaledHeight() {
        return image.getScaledHeight();
    }

    @Override
    public com.lowagie.text.Element openPdf() {
        return image;
    }
}
