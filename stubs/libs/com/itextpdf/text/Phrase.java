// A small stand-in for the iText PDF library (not used: AGPL), written from the app's calls, that writes simple PDF files.
package com.itextpdf.text;

import java.util.ArrayList;
import java.util.List;

/** A sequence of chunks (and, for paragraphs, nested paragraphs and separators). */
public class Phrase implements Element {
    protected final List<Element> items = new ArrayList<>();
    protected Font font = new Font();
    protected float leading = 0, multipliedLeading = 1.5f;
    protected TabSettings tabSettings;

    public Phrase() { }
    public Phrase(String text) { add(text); }
    public Phrase(String text, Font font) { if (font != null) this.font = font; add(text); }

    /** Adds the text in the font set at this moment. */
    public boolean add(String text) { return items.add(new Chunk(text, font)); }
    public boolean add(Element element) { return element != null && items.add(element); }

    public Font getFont() { return font; }
    public void setFont(Font font) { this.font = font == null ? new Font() : font; }
    public void setLeading(float fixed) { leading = fixed; multipliedLeading = 0; }
    public void setTabSettings(TabSettings tabSettings) { this.tabSettings = tabSettings; }

    public List<Element> getItems() { return items; }
    /** Line height for the given largest font size on the line. */
    public float lineHeight(float size) { return leading + multipliedLeading * size; }
    public float getTabInterval() { return tabSettings != null ? tabSettings.getTabInterval() : 36; }
}
