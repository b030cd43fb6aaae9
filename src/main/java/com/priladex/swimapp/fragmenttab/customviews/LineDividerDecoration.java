/*
 * Reserves space under each list item that has another adapter item after it, then paints a line
 * of fixed pixel thickness into that space. getItemOffsets() and onDraw() both ask hasLineBelow(),
 * so the gap and the line always agree on which rows get one.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a full-width line of the given colour and thickness (in dp) between list items. No line
 * follows the last item of the adapter.
 */
public class LineDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int thickness;

    public LineDividerDecoration(Context context, int color, float thicknessDp) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // At least one pixel, so a thin divider never disappears on low densities.
        thickness = Math.max(1, Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, thicknessDp, context.getResources().getDisplayMetrics())));
    }

    private boolean hasLineBelow(View child, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position gets neither gap nor line.
        int position = parent.getChildAdapterPosition(child);
        // Compared with the adapter's item count, not the child count, so the last visible row
        // still gets a line when more items follow off screen; with 1 item, 0 < 0 fails and
        // nothing is drawn.
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasLineBelow(view, parent, state)) {
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Lines span the list's padded width, not the child's.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLineBelow(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line follows the item while it moves in an item animation.
            int top = Math.round(child.getBottom() + params.bottomMargin + child.getTranslationY());
            // The rectangle fills exactly the offset added under the item in getItemOffsets().
            c.drawRect(left, top, right, top + thickness, paint);
        }
    }
}
