/*
 * Wraps an Android PopupWindow for subclasses. The constructor creates the window and a touch
 * interceptor that dismisses it on outside touches, and show() applies size, background and touch
 * settings. Subclasses must call setContentView before show() and may override prepare() to run
 * setup just before those settings. The width comes from a dimension resource read through
 * MainActivity's shared instance, so that activity must exist when show() runs.
 */
package app.data.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

public class BasePopup {

    /**
     * When left null, show() installs an empty BitmapDrawable instead of leaving the window
     * without a background.
     */
    protected Drawable background = null;
    protected View contentView;
    protected PopupWindow popupWindow;
    protected Context context;
    protected WindowManager windowManager;

    public BasePopup(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both branches return false, so the window still handles the event after
                // dismissing.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return false;
                }

                return false;

            }
        });

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    protected void show() {
        // Fails fast instead of showing a window with nothing in it.
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        prepare();

        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }

        // Width is fixed by the popup_width dimension, while height wraps the content.
        popupWindow.setWidth((int) MainActivity.getInstance().getResources().getDimension(R.dimen.popup_width));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Reattaches contentView in case a subclass assigned the field without calling
        // setContentView.
        popupWindow.setContentView(contentView);

    }

    /**
     * Hook run by show() after the content check and before the window settings; empty here.
     */
    protected void prepare() {

    }

    /**
     * Stores the view for show() and attaches it to the window right away.
     */
    public void setContentView(View root) {

        contentView = root;
        popupWindow.setContentView(contentView);

    }
}
