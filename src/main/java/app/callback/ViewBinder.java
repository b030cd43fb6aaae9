/*
 * Callback that fills a view with data from an untyped item.
 */
package app.callback;

import android.view.View;

public interface ViewBinder {
    void onBind(View view, Object item);
}
