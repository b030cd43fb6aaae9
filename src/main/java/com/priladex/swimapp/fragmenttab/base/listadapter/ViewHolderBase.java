package com.priladex.swimapp.fragmenttab.base.listadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolderBase extends RecyclerView.ViewHolder {
   protected ViewHolderBase() {
      // Subclasses expose their view through getItemView, not through this constructor argument.
      super((View)null);
   }

   public abstract View getItemView();
}
