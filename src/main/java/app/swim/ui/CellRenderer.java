/*
 * Draws one cell on an Android Canvas: a filled background, an optional secondary label centred in
 * it and an optional primary label below that. It then stores the drawn rectangle and position.
 * handleTap tests a touch against the stored rectangle and reports that position to the
 * SelectionListener, so taps match the most recent draw. isEnabled asks the same listener whether
 * a position may be selected.
 */
package app.swim.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.listener.SelectionListener;

public class CellRenderer {

    private RectF bounds;
    private TextStyle primaryStyle;
    private TextStyle secondaryStyle;
    private int backgroundColor;
    private SelectionListener listener;
    /**
     * Pixel gap that lifts a lone secondary label and also separates it from a primary label drawn
     * below.
     */
    private final int padding = 4;
    private Paint backgroundPaint;
    private Paint textPaint;
    private Rect textBounds;
    private Rect primaryBounds;
    private int position;

    public CellRenderer(TextStyle primaryStyle, TextStyle secondaryStyle, int backgroundColor,
                        SelectionListener listener) {
        this.primaryStyle = primaryStyle;
        this.secondaryStyle = secondaryStyle;
        this.backgroundColor = backgroundColor;
        this.listener = listener;
        backgroundPaint = new Paint();
        textPaint = new Paint();
        textBounds = new Rect();
        primaryBounds = new Rect();
    }

    public boolean isEnabled(int position) {
        return listener.canSelect(position);
    }

    /**
     * Returns false until draw has stored bounds. After that, a hit inside the last-drawn
     * rectangle fires onItemSelected with the last-drawn position.
     */
    public boolean handleTap(float x , float y){
        if(bounds != null && bounds.contains(x,y)){
            listener.onItemSelected(position);
            return true;
        }
        return false;
    }

    public void draw(Canvas canvas, RectF bounds, int position){
        backgroundPaint.setColor(backgroundColor);
        canvas.drawRect(bounds,backgroundPaint);

        TextStyle textStyle = this.secondaryStyle;
        TextStyle primaryStyle = this.primaryStyle;


        if(textStyle !=null){
            textPaint.setColor(secondaryStyle.getColor());
            textPaint.setTextSize(secondaryStyle.getTextSize());
            textPaint.setTypeface(secondaryStyle.getTypeface());
        }

        if(primaryStyle != null){
            // The background paint is reused for the primary text. This must come after the
            // background rectangle above is drawn, because its colour is overwritten here.
            backgroundPaint.setColor(primaryStyle.getColor());
            backgroundPaint.setTextSize(primaryStyle.getTextSize());
            backgroundPaint.setTypeface(primaryStyle.getTypeface());

        }

        // The secondary text sits around the centre; the primary text, if any, goes below it.
        if(textStyle!=null){
            // A style's text must be non-null, since its length is read here and for the primary
            // label below.
            textPaint.getTextBounds(textStyle.getText(),0,secondaryStyle.getText().length(),textBounds);
            float width = textPaint.measureText(secondaryStyle.getText());

            // Example: with centerY 50 and a secondary label 20 px tall, the baseline is
            // 50+10-4=56 when the label is alone, or 50+4=54 when a primary label follows.
            canvas.drawText(secondaryStyle.getText(), bounds.centerX()- width /2f,
                    bounds.centerY()+(primaryStyle==null? (textBounds.height() /2f)- padding:padding),
                    textPaint);
        }
        if(primaryStyle !=null){
            backgroundPaint.getTextBounds(primaryStyle.getText(),0,primaryStyle.getText().length(),primaryBounds);
            float primaryWidth = backgroundPaint.measureText(primaryStyle.getText());
            // Example: with centerY 50, a secondary label 20 px tall and a primary label 16 px
            // tall, the baseline is 50+10+8+4=72, which puts it below the secondary label.
            canvas.drawText(primaryStyle.getText(), bounds.centerX()- primaryWidth /2f,
                    bounds.centerY()+(textBounds.height()/2f)+(primaryBounds.height()/2f)+padding,
                    backgroundPaint);
        }
        // Stored after drawing, so a later handleTap tests against this rectangle and reports this
        // position.
        this.bounds = bounds;
        this.position = position;
    }
}
