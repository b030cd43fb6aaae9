/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

/** Something a document, paragraph or cell can hold. */
public interface Element {
    com.lowagie.text.Element openPdf();
}
