/*
 * An image view that, when built from layout XML, reads an optional image resource from its
 * CircularImageView attributes and loads it through BitmapUtils.setImageResource. It also holds a
 * scale flag behind getScale and setScale.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import com.priladex.swimapp.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.priladex.swimapp.fragmenttab.utils.BitmapUtils;


public class CircularImageView extends ImageView {
   private boolean scale;

   public CircularImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.loadAttributes(attrs);
   }

   private void loadAttributes(AttributeSet attrs) {
      // Skipped in the layout editor and when there are no XML attributes, so no resource load
      // runs there.
      if (attrs != null && !this.isInEditMode()) {
         TypedArray attributes = this.getContext().obtainStyledAttributes(attrs, R.styleable.CircularImageView);
         if (attributes != null) {
            // Index 0 is the first entry of R.styleable.CircularImageView; -1 means no resource
            // was given.
            int resourceId = attributes.getResourceId(0, -1);
            if (resourceId != -1) {
               BitmapUtils.setImageResource(this, resourceId);
            }

            // Returns the TypedArray for reuse; it must not be read after this call.
            attributes.recycle();
         }
      }

   }

   public boolean getScale() {
      return this.scale;
   }

   public void setScale(boolean scale) {
      this.scale = scale;
   }
}
