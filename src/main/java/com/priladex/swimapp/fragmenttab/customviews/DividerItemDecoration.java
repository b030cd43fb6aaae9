/*
 * Draws a thin line under RecyclerView items and reserves matching bottom space for it. The stroke
 * width, converted from dp to pixels, serves as both the gap height and the line thickness. onDraw
 * centers each line inside that gap.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint dividerPaint = new Paint();

    public DividerItemDecoration(Context context) {
        // The default divider is 2 dp thick, using the app's divider color.
        this(context, context.getResources().getColor(R.color.divider_redesign), 2);
    }

    public DividerItemDecoration(Context context, int dividerColor, float dividerThickness) {
        dividerPaint.setColor(dividerColor);
        // Converts dp to pixels for the current screen; 2 dp at density 3 gives 6 px.
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerThickness, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Bottom space equal to the stroke width is reserved only when getViewLayoutPosition() of the item's layout
        // params is below state.getItemCount().
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() < state.getItemCount())
            outRect.set(0, 0, 0, (int) dividerPaint.getStrokeWidth());
        else
            outRect.setEmpty();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Half the stroke width centers the line in the reserved gap. With a 6 px stroke the line
        // lies 3 px below the child's bottom.
        final int offset = (int) (dividerPaint.getStrokeWidth() / 2f);

        // n is childCount - 1, so the last attached child gets no line drawn.
        for (int i = 0, n = parent.getChildCount() - 1; i < n; i++) {
            final View child = parent.getChildAt(i);
            if (((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition() < state.getItemCount())
                c.drawLine(child.getLeft(), child.getBottom() + offset, child.getRight(), child.getBottom() + offset, dividerPaint);
        }
    }

}
