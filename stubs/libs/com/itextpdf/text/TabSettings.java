/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

public class TabSettings {
    final float interval;

    public TabSettings(float tabInterval) {
        interval = tabInterval;
    }
}
