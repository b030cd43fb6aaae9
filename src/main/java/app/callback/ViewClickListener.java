/*
 * Single-method callback that receives the view that was clicked.
 */
package app.callback;

import android.view.View;

public interface ViewClickListener {
    public void onViewClick(View view);
}
