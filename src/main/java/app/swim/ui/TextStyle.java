/*
 * Immutable bundle of a label's text, colour, size and typeface. CellRenderer copies these into a
 * Paint before measuring and drawing the text, so the text must be non-null whenever the style is
 * passed to a renderer.
 */
package app.swim.ui;

import android.graphics.Typeface;

public class TextStyle {

    private String text;
    private int color;
    private float textSize;
    private Typeface typeface;

    public TextStyle(String text, int color, float textSize, Typeface typeface) {
        this.text = text;
        this.color = color;
        this.textSize = textSize;
        this.typeface = typeface;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public float getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
