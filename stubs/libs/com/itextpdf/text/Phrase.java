/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

public class Phrase implements Element {
    final com.lowagie.text.Phrase phrase;

    public Phrase(String text, Font font) {
        phrase = new com.lowagie.text.Phrase(text, font.font);
    }

    Phrase(com.lowagie.text.Phrase phrase) {
        this.phrase = phrase;
    }

    @Override
    public com.lowagie.text.Element openPdf() {
        return phrase;
    }
}
