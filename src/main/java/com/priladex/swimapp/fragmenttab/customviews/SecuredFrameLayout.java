/*
 * Frame layout that discards every touch event flagged as arriving while another window obscures
 * it, so neither it nor its children react to such taps; other events go through the default
 * filtering.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SecuredFrameLayout extends FrameLayout {

    public SecuredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFilterTouchEventForSecurity(MotionEvent event) {
        //Protect against tapjacking
        if ((event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) == MotionEvent.FLAG_WINDOW_IS_OBSCURED) {
            return false;
        } else {
            return super.onFilterTouchEventForSecurity(event);
        }
    }
}
