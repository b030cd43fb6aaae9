// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.c4.b_2;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * When its Document is closed, lays the collected elements out top to bottom within the margins
 * (new page when full, page events at each page's start and end) and writes a PDF 1.4 file.
 */
public class PdfWriter {
    private static final String[] FONTS = {"Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique"};
    private final Document doc;
    private final OutputStream out;
    private final PdfContentByte cb = new PdfContentByte(this);
    private final List<Image> images = new ArrayList<>();
    private final List<String> pages = new ArrayList<>();
    private final List<List<String>> pageLinks = new ArrayList<>();
    private List<String> links = new ArrayList<>();
    private PdfPageEvent event;
    private float y;

    /** One laid-out line of text, a horizontal rule, or (gap) vertical space. */
    private static final class Line {
        final List<Chunk> runs = new ArrayList<>();
        final List<Float> xs = new ArrayList<>();
        float x, width, height, size;
        boolean gap;
        b_2 rule;
    }

    private PdfWriter(Document doc, OutputStream out) { this.doc = doc; this.out = out; }

    public static PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        if (document == null || os == null) throw new DocumentException("A document and a stream are needed.");
        PdfWriter writer = new PdfWriter(document, os);
        document.setWriter(writer);
        return writer;
    }

    public void setPageEvent(PdfPageEvent event) { this.event = event; }

    /** The direct content of the current page. */
    public PdfContentByte a0() { return cb; }

    /** Called by Document.close(). */
    public void finish(Document document, boolean opened) {
        try {
            try {
                if (opened) {
                    layout();
                    out.write(build());
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    int imageIndex(Image image) {
        for (int i = 0; i < images.size(); i++) {
            Image o = images.get(i);
            if (o == image || Arrays.equals(o.getData(), image.getData()) && Arrays.equals(o.getSMask(), image.getSMask())
                    && o.getXObjectEntries().equals(image.getXObjectEntries())) return i;
        }
        images.add(image);
        return images.size() - 1;
    }

    // ---- layout ----

    private void layout() {
        startPage();
        for (Element e : doc.getElements()) {
            if (e instanceof PdfPTable) table((PdfPTable) e);
            else if (e instanceof Image) {
                Image im = (Image) e;
                if (im.hasAbsolutePosition()) cb.drawImage(im, im.getAbsoluteX(), im.getAbsoluteY());
                else {
                    if (y - im.getScaledHeight() < doc.l() && y < doc.x()) newPage();
                    y -= im.getScaledHeight();
                    cb.drawImage(im, doc.u(), y);
                }
            } else flow(lines(e, doc.u(), doc.v() - doc.u(), Element.ALIGN_LEFT));
        }
        endPage();
    }

    private void startPage() {
        y = doc.x();
        links = new ArrayList<>();
        if (event != null) event.b(this, doc);
    }

    private void endPage() {
        if (event != null) event.c(this, doc);
        pages.add(cb.take());
        pageLinks.add(links);
    }

    private void newPage() { endPage(); startPage(); }

    private void flow(List<Line> lines) {
        for (Line l : lines) {
            if (l.gap && l.height > 0 && y - l.height < doc.l()) newPage();
            else if (l.gap) y -= l.height;
            else {
                if (y - l.height < doc.l() && y < doc.x()) newPage();
                draw(l, y);
                y -= l.height;
            }
        }
    }

    private void table(PdfPTable t) {
        float avail = doc.v() - doc.u(), width = avail * t.widthPercentage / 100, sum = 0;
        for (float w : t.relativeWidths) sum += w;
        for (int row = 0; row * t.columns < t.cells.size(); row++) {
            List<List<Line>> contents = new ArrayList<>();
            float rowHeight = 0, cx = doc.u() + (avail - width) / 2;
            for (int c = 0; c < t.columns && row * t.columns + c < t.cells.size(); c++) {
                PdfPCell cell = t.cells.get(row * t.columns + c);
                float cw = width * t.relativeWidths[c] / sum, h = 2 * cell.padding;
                List<Line> ls = new ArrayList<>();
                for (Element e : cell.elements) ls.addAll(lines(e, cx + cell.padding, cw - 2 * cell.padding, cell.horizontalAlignment));
                for (Line l : ls) h += l.height;
                contents.add(ls);
                rowHeight = Math.max(rowHeight, h);
                cx += cw;
            }
            if (y - rowHeight < doc.l() && y < doc.x()) newPage();
            cx = doc.u() + (avail - width) / 2;
            for (int c = 0; c < contents.size(); c++) {
                PdfPCell cell = t.cells.get(row * t.columns + c);
                float cw = width * t.relativeWidths[c] / sum, top = y - cell.padding;
                for (Line l : contents.get(c)) {
                    if (!l.gap) draw(l, top);
                    top -= l.height;
                }
                if (cell.border != 0) cb.rectangle(cx, y - rowHeight, cw, rowHeight);
                cx += cw;
            }
            y -= rowHeight;
        }
    }

    private void draw(Line l, float top) {
        if (l.rule != null) {
            float w = l.width * l.rule.percentage / 100, x = l.x + (l.width - w) / 2, ly = top - l.height / 2;
            cb.line(x, ly, x + w, ly, l.rule.lineWidth, l.rule.color);
            return;
        }
        float base = top - l.height + 0.25f * l.size;
        for (int i = 0; i < l.runs.size(); i++) {
            Chunk c = l.runs.get(i);
            float x = l.x + l.xs.get(i);
            cb.text(c.getContent(), c.getFont(), x, base);
            if (c.getAnchor() != null) {
                float s = c.getFont().getSize();
                links.add("/Type /Annot /Subtype /Link /Rect [" + PdfContentByte.n(x) + " " + PdfContentByte.n(base - 0.25f * s) + " "
                        + PdfContentByte.n(x + c.getFont().width(c.getContent())) + " " + PdfContentByte.n(base + 0.85f * s)
                        + "] /Border [0 0 0] /A << /S /URI /URI (" + PdfContentByte.pdfString(c.getAnchor()) + ") >>");
            }
        }
    }

    private List<Line> lines(Element e, float x, float width, int align) {
        List<Line> out = new ArrayList<>();
        if (e instanceof Phrase) paragraph((Phrase) e, x, width, align, out);
        else if (e instanceof Chunk || e instanceof b_2) {
            Paragraph p = new Paragraph();
            p.add(e);
            paragraph(p, x, width, align, out);
        }
        return out;
    }

    /** Flattens a phrase's inline content into chunks with their fonts resolved. */
    static void inline(Phrase p, List<Chunk> runs) {
        for (Element e : p.getItems()) {
            if (e instanceof Phrase) inline((Phrase) e, runs);
            else if (e instanceof Chunk) runs.add(resolve((Chunk) e, p.getFont()));
        }
    }

    private static Chunk resolve(Chunk c, Font font) {
        return c.isTab() || c.getFont() != null ? c : new Chunk(c.getContent(), font).v(c.getAnchor());
    }

    private void paragraph(Phrase p, float x, float width, int align, List<Line> out) {
        Paragraph para = p instanceof Paragraph ? (Paragraph) p : null;
        if (para != null) {
            x += para.getIndentationLeft();
            width -= para.getIndentationLeft() + para.getIndentationRight();
            if (para.getAlignment() != Element.ALIGN_UNDEFINED) align = para.getAlignment();
            if (para.getSpacingBefore() != 0) out.add(gap(para.getSpacingBefore()));
        }
        List<Chunk> run = new ArrayList<>();
        for (Element e : p.getItems()) {
            if (e instanceof Paragraph || e instanceof b_2) {
                wrap(run, p, x, width, align, out);
                run.clear();
                if (e instanceof Paragraph) paragraph((Paragraph) e, x, width, align, out);
                else {
                    Line l = new Line();
                    l.rule = (b_2) e;
                    l.x = x;
                    l.width = width;
                    l.height = p.lineHeight(p.getFont().getSize());
                    out.add(l);
                }
            } else if (e instanceof Phrase) inline((Phrase) e, run);
            else if (e instanceof Chunk) run.add(resolve((Chunk) e, p.getFont()));
        }
        wrap(run, p, x, width, align, out);
        if (para != null && para.getSpacingAfter() != 0) out.add(gap(para.getSpacingAfter()));
    }

    private static Line gap(float height) {
        Line l = new Line();
        l.gap = true;
        l.height = height;
        return l;
    }

    /** Breaks inline chunks into lines at spaces (inside words only if a word is wider than the line). */
    private void wrap(List<Chunk> run, Phrase p, float x, float width, int align, List<Line> out) {
        if (run.isEmpty()) return;
        Line line = new Line();
        float pos = 0;
        for (Chunk c : run) {
            if (c.isTab()) {
                float t = p.getTabInterval();
                pos = (float) (Math.floor(pos / t) + 1) * t;
                if (pos > width) {
                    finish(line, pos, p, x, width, align, out);
                    line = new Line();
                    pos = 0;
                }
                continue;
            }
            Font f = c.getFont();
            for (String tok : c.getContent().split("(?<= )")) {
                if (pos + f.width(tok.stripTrailing()) > width && !line.runs.isEmpty()) {
                    finish(line, pos, p, x, width, align, out);
                    line = new Line();
                    pos = 0;
                    if (tok.isBlank()) continue;
                }
                while (line.runs.isEmpty() && tok.length() > 1 && f.width(tok.stripTrailing()) > width - pos) {
                    int n = tok.length() - 1;
                    while (n > 1 && f.width(tok.substring(0, n)) > width - pos) n--;
                    put(line, tok.substring(0, n), c, pos);
                    finish(line, pos + f.width(tok.substring(0, n)), p, x, width, align, out);
                    line = new Line();
                    pos = 0;
                    tok = tok.substring(n);
                }
                put(line, tok, c, pos);
                pos += f.width(tok);
            }
        }
        if (!line.runs.isEmpty()) finish(line, pos, p, x, width, align, out);
    }

    private static void put(Line line, String text, Chunk c, float pos) {
        int last = line.runs.size() - 1;
        Chunk prev = last >= 0 ? line.runs.get(last) : null;
        if (prev != null && prev.getFont() == c.getFont() && prev.getAnchor() == c.getAnchor()
                && Math.abs(line.xs.get(last) + prev.getFont().width(prev.getContent()) - pos) < 0.01f) {
            line.runs.set(last, new Chunk(prev.getContent() + text, c.getFont()).v(c.getAnchor()));
        } else {
            line.runs.add(new Chunk(text, c.getFont()).v(c.getAnchor()));
            line.xs.add(pos);
        }
        line.size = Math.max(line.size, c.getFont().getSize());
    }

    private static void finish(Line line, float pos, Phrase p, float x, float width, int align, List<Line> out) {
        if (!line.runs.isEmpty()) {
            Chunk lastRun = line.runs.get(line.runs.size() - 1);
            String t = lastRun.getContent();
            pos -= lastRun.getFont().width(t) - lastRun.getFont().width(t.stripTrailing());
        }
        float offset = align == Element.ALIGN_CENTER ? (width - pos) / 2 : align == Element.ALIGN_RIGHT ? width - pos : 0;
        line.x = x + offset;
        line.width = width;
        line.height = p.lineHeight(line.size > 0 ? line.size : p.getFont().getSize());
        out.add(line);
    }

    // ---- file ----

    private byte[] build() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        Map<Integer, Integer> offsets = new TreeMap<>();
        b.write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n".getBytes(StandardCharsets.ISO_8859_1));
        int next = 8;
        StringBuilder xobjects = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            Image im = images.get(i);
            int num = next++;
            String smask = "";
            if (im.getSMask() != null) {
                int m = next++;
                obj(b, offsets, m, "/Type /XObject /Subtype /Image /Width " + (int) im.getWidth() + " /Height " + (int) im.getHeight()
                        + " /ColorSpace /DeviceGray /BitsPerComponent 8 /Filter /FlateDecode", im.getSMask());
                smask = " /SMask " + m + " 0 R";
            }
            obj(b, offsets, num, im.getXObjectEntries() + smask, im.getData());
            xobjects.append("/Im").append(i).append(' ').append(num).append(" 0 R ");
        }
        for (int i = 0; i < FONTS.length; i++)
            obj(b, offsets, 4 + i, "/Type /Font /Subtype /Type1 /BaseFont /" + FONTS[i] + " /Encoding /WinAnsiEncoding", null);
        obj(b, offsets, 3, "/ProcSet [/PDF /Text /ImageB /ImageC /ImageI] /Font << /F1 4 0 R /F2 5 0 R /F3 6 0 R /F4 7 0 R >>"
                + " /XObject << " + xobjects + ">>", null);
        Rectangle size = doc.getPageSize();
        String mediaBox = "[" + PdfContentByte.n(size.getLeft()) + " " + PdfContentByte.n(size.getBottom()) + " "
                + PdfContentByte.n(size.getRight()) + " " + PdfContentByte.n(size.getTop()) + "]";
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            int page = next++, content = next++;
            StringBuilder annots = new StringBuilder();
            for (String link : pageLinks.get(i)) {
                int a = next++;
                obj(b, offsets, a, link, null);
                annots.append(a).append(" 0 R ");
            }
            obj(b, offsets, content, "", pages.get(i).getBytes(StandardCharsets.ISO_8859_1));
            obj(b, offsets, page, "/Type /Page /Parent 2 0 R /MediaBox " + mediaBox + " /Resources 3 0 R /Contents " + content + " 0 R"
                    + (annots.length() > 0 ? " /Annots [" + annots + "]" : ""), null);
            kids.append(page).append(" 0 R ");
        }
        obj(b, offsets, 2, "/Type /Pages /Kids [" + kids + "] /Count " + pages.size(), null);
        obj(b, offsets, 1, "/Type /Catalog /Pages 2 0 R", null);
        int xref = b.size();
        StringBuilder sb = new StringBuilder("xref\n0 " + next + "\n0000000000 65535 f \n");
        for (int i = 1; i < next; i++) sb.append(String.format("%010d 00000 n \n", offsets.get(i)));
        sb.append("trailer\n<< /Size ").append(next).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        b.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        return b.toByteArray();
    }

    private static void obj(ByteArrayOutputStream b, Map<Integer, Integer> offsets, int num, String entries, byte[] stream) throws IOException {
        offsets.put(num, b.size());
        String head = num + " 0 obj\n<< " + entries + (stream != null ? " /Length " + stream.length : "") + " >>\n";
        b.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (stream != null) {
            b.write("stream\n".getBytes(StandardCharsets.ISO_8859_1));
            b.write(stream);
            b.write("\nendstream\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        b.write("endobj\n".getBytes(StandardCharsets.ISO_8859_1));
    }
}
