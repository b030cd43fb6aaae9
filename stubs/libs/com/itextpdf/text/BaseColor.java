/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

public class BaseColor {
    /** Blue, the colour of links. */
    public static final BaseColor BLUE = new BaseColor(0, 0, 255);
    final java.awt.Color color;

    public BaseColor(int red, int green, int blue) {
        color = new java.awt.Color(red, green, blue);
    }
}
