/*
 * Dialog that shows or dismisses itself only while a given Lifecycle is at least CREATED. It also
 * hides the soft keyboard when a tap lands outside a focused EditText.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

public class LifecycleDialog extends Dialog {

    private Lifecycle lifecycleOwner;

    public LifecycleDialog(Context context, int themeResId, Lifecycle lifecycleOwner) {
        super(context, themeResId);
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void dismiss() {
        // A null lifecycle, or one that is still INITIALIZED or already DESTROYED, turns dismiss
        // into a no-op.
        if (lifecycleOwner != null
                && lifecycleOwner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            super.dismiss();
    }

    @Override
    public void show() {
        if (lifecycleOwner != null
                && lifecycleOwner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            super.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is read before dispatch, so the check applies only when an EditText was focused at
        // the start of the touch.
        View view = getCurrentFocus();
        // The event is dispatched first, so the tapped view still receives it whatever follows.
        boolean ret = super.dispatchTouchEvent(event);

        if (view instanceof EditText) {
            View w = getCurrentFocus();
            int[] scrcoords = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Turns the raw screen point into the view's parent coordinates, the same space as
                // getLeft/getTop, so it can be compared with the view's bounds.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];

                // Only the finger lifting outside the focused view's rectangle hides the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                    if ((getWindow() != null) && (getWindow().getCurrentFocus() != null)) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        }

        return ret;
    }
}
