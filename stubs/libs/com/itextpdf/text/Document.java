/* Stand-in for the iText PDF API the workout export calls (iText is AGPL and not used here): it hands
 * the work on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

public class Document {
    public final com.lowagie.text.Document document;

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        document = new com.lowagie.text.Document(pageSize.rect, marginLeft, marginRight, marginTop, marginBottom);
    }

    public void open() {
        document.open();
    }

    public boolean add(Element element) throws DocumentException {
        try {
            return document.add(element.openPdf());
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public void close() {
        document.close();
    }

    /** Left margin. */
    public float leftMargin() {
        return document.leftMargin();
    }

    /** Left edge of the text area. */
    public float left() {
        return document.left();
    }

    /** Right edge of the text area. */
    public float right() {
        return document.right();
    }

    /** Bottom edge of the text area. */
    public float bottom() {
        return document.bottom();
    }

    /** Top edge of the text area. */
    public float top() {
        return document.top();
    }

    /** Top margin. */
    public float topMargin() {
        return document.topMargin();
    }
}
