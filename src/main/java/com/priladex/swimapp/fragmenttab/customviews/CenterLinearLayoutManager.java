/*
 * Makes smoothScrollToPosition stop with the target item centred in the RecyclerView instead of at
 * an edge, by supplying a scroller whose offset calculation lines up the two centres.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearLayoutManager extends LinearLayoutManager {
   protected CenterLinearLayoutManager() {
      super((Context)null);
   }

   @Override
   public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
      LinearSmoothScroller scroller = new CenterLinearLayoutManager.CenterSmoothScroller(recyclerView.getContext());
      scroller.setTargetPosition(position);
      this.startSmoothScroll(scroller);
   }

   private static class CenterSmoothScroller extends LinearSmoothScroller {
      CenterSmoothScroller(Context context) {
         super(context);
      }

      // Scroll distance that puts the view's centre on the box's centre
      @Override
      public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
         // snapPreference is ignored. Example: a box from 0 to 1000 and a view from 100 to 300
         // give 500 - 200 = 300, which shifts the view 300 towards the end.
         return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
      }
   }
}
