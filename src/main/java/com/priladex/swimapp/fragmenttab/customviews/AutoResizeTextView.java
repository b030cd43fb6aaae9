/*
 * Sizes a TextView's font so its text fits on one line inside the padded width and height, within
 * a minimum and maximum that default to 10sp and 12sp. onMeasure, onSizeChanged and onTextChanged
 * each call fitTextToBounds, which binary-searches a pixel size and applies it together with the
 * stored typeface.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.priladex.swimapp.fragmenttab.base.MainActivity;

public class AutoResizeTextView extends TextView {
   private Paint paint;
   private float maxTextSize;
   private float minTextSize;
   private Typeface typeface;

   public AutoResizeTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   private void fitTextToBounds(String text, int width, int height) {
      // A width of zero or less, as before the first layout, leaves the text size untouched.
      if (width > 0) {
         int availableWidth = width - this.getPaddingLeft() - this.getPaddingRight();
         int availableHeight = height - this.getPaddingTop() - this.getPaddingBottom();
         // The cap of 100 holds only when maxTextSize is not positive; otherwise high is replaced
         // below.
         float high = (float)Math.min(availableHeight, 100);
         float low = this.minTextSize;
         if (!(low > 0.0F)) {
            low = 2.0F;
         }

         float max = this.maxTextSize;
         if (max > 0.0F) {
            high = max;
         }

         Rect bounds = new Rect();
         this.paint.set(this.getPaint());

         // Binary search for the largest text size that still fits
         while(high - low > 0.5F) {
            float size = (high + low) / 2.0F;
            this.paint.setTextSize(size);
            this.paint.getTextBounds(text, 0, text.length(), bounds);
            // A size fits when its width stays under availableWidth and a height estimated from
            // the glyph bounds stays under availableHeight. Example: with low 20 and high 24 px
            // and every size fitting, the search tries 22, 23 and 23.5, then stops at a gap of 0.5
            // with low at 23.5.
            if (!(this.paint.measureText(text) >= (float)availableWidth) && !(((float)bounds.top + size) * 2.0F - (float)bounds.bottom + 1.0F >= (float)availableHeight)) {
               low = size;
            } else {
               high = size;
            }
         }

         if (this.typeface != null) {
            this.setTypeface(this.typeface);
         }

         // Unit 0 is pixels, matching the measured sizes. low is the largest size found to fit, or
         // the minimum if none fits.
         this.setTextSize(0, low);
      }
   }

   private void init() {
      this.paint = new Paint();
      this.paint.set(this.getPaint());
      // Unit 2 is scaled pixels, so both bounds follow the user's font scale.
      this.minTextSize = TypedValue.applyDimension(2, 10.0F, this.getResources().getDisplayMetrics());
      this.maxTextSize = TypedValue.applyDimension(2, 12.0F, this.getResources().getDisplayMetrics());
      this.typeface = MainActivity.getInstance().defaultTypeface;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      int height = this.getMeasuredHeight();
      this.fitTextToBounds(this.getText().toString(), width, height);
      this.setMeasuredDimension(width, height);
   }

   @Override
   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      if (width != oldWidth) {
         this.fitTextToBounds(this.getText().toString(), width, height);
      }

   }

   @Override
   protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
      this.fitTextToBounds(text.toString(), this.getWidth(), this.getHeight());
   }

   public void setMaxTextSize(float maxTextSize) {
      this.maxTextSize = maxTextSize;
   }

   public void setMinTextSize(float minTextSize) {
      this.minTextSize = minTextSize;
   }

   public void setTypeFont(Typeface typeface) {
      this.typeface = typeface;
   }
}
