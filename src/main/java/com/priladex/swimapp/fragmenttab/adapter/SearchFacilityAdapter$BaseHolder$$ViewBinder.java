/*
 * Fills a BaseHolder from its row: bind finds the required tv view and reads the cerulean colour
 * from resources, and unbind clears only tv because the colour is a plain int.
 */
package com.priladex.swimapp.fragmenttab.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class SearchFacilityAdapter$BaseHolder$$ViewBinder<T extends SearchFacilityAdapter.BaseHolder> implements ButterKnife.ViewBinder<T> {
   @Override
   public void bind(ButterKnife.Finder finder, T target, Object source) {
      // ButterKnife's findRequiredView throws if the row layout has no R.id.tv view.
      target.tv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv, "field 'tv'"), R.id.tv, "field 'tv'");
      target.clSelected = finder.getContext(source).getResources().getColor(R.color.cerulean);
   }

   @Override
   public void unbind(T target) {
      target.tv = null;
   }
}
