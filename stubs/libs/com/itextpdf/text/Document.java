// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

import com.itextpdf.text.pdf.PdfWriter;
import java.util.ArrayList;
import java.util.List;

/** Collects elements between open() and close(); on close() its PdfWriter lays them out and writes the file. */
public class Document {
    private final Rectangle pageSize;
    private final float marginLeft, marginRight, marginTop, marginBottom;
    private final List<Element> elements = new ArrayList<>();
    private boolean open, closed;
    private PdfWriter writer;

    public Document() { this(PageSize.k); }
    public Document(Rectangle pageSize) { this(pageSize, 36, 36, 36, 36); }
    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        this.pageSize = pageSize;
        this.marginLeft = marginLeft; this.marginRight = marginRight; this.marginTop = marginTop; this.marginBottom = marginBottom;
    }

    public void open() { if (!closed) open = true; }

    public boolean add(Element element) throws DocumentException {
        if (!open || closed) throw new DocumentException("The document is not open.");
        return element != null && elements.add(element);
    }

    /** Writes the PDF (if the document was opened) and closes the writer's stream. */
    public void close() {
        if (closed) return;
        closed = true;
        if (writer != null) writer.finish(this, open);
        open = false;
    }

    public boolean isOpen() { return open; }
    public List<Element> getElements() { return elements; }
    public Rectangle getPageSize() { return pageSize; }
    /** Called by PdfWriter.getInstance. */
    public void setWriter(PdfWriter writer) { this.writer = writer; }

    /** Left margin width. */
    public float s() { return marginLeft; }
    /** Left edge of the text area. */
    public float u() { return pageSize.getLeft() + marginLeft; }
    /** Right edge of the text area. */
    public float v() { return pageSize.getRight() - marginRight; }
    /** Bottom edge of the text area. */
    public float l() { return pageSize.getBottom() + marginBottom; }
    /** Top edge of the text area. */
    public float x() { return pageSize.getTop() - marginTop; }
    /** Top margin height. */
    public float z() { return marginTop; }
}
