/*
 * Linear layout manager whose smooth scrolling uses a scroller that brings the target item's start
 * edge to coordinate zero.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smooth scroll aligns the target item
 * with the start of the list.
 */

public class StartLinearLayoutManager extends LinearLayoutManager {

    public StartLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is built for each call and aimed at the requested adapter position.
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // The box bounds and snap preference are ignored; a view starting at 300 gets -300,
            // which moves its start to 0.
            return (-viewStart);
        }

    }

}
