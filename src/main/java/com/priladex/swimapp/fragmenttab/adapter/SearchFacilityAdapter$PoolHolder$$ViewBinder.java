/*
 * Extends the BaseHolder binding for facility rows by adding the avatar image view and the
 * black_54 colour.
 */
package com.priladex.swimapp.fragmenttab.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class SearchFacilityAdapter$PoolHolder$$ViewBinder<T extends SearchFacilityAdapter.PoolHolder> extends SearchFacilityAdapter$BaseHolder$$ViewBinder<T> {
   @Override
   public void bind(ButterKnife.Finder finder, T target, Object source) {
      // The parent bind runs first, so tv and clSelected are set along with the fields added here.
      super.bind(finder, target, source);
      target.ivAvatar = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'"), R.id.iv_avatar, "field 'ivAvatar'");
      target.clNormal = finder.getContext(source).getResources().getColor(R.color.black_54);
   }

   @Override
   public void unbind(T target) {
      // Clears the parent's tv and then ivAvatar, and leaves both colour ints as they are.
      super.unbind(target);
      target.ivAvatar = null;
   }
}
