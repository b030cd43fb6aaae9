/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

public final class PageSize {
    /** A4. */
    public static final Rectangle A4 = new Rectangle(595, 842);

    private PageSize() {
    }
}
