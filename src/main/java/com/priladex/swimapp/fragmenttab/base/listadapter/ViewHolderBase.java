package com.priladex.swimapp.fragmenttab.base.listadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolderBase extends RecyclerView.ViewHolder {
   /** itemView is the whole row; getItemView gives the part of it that swipes. */
   protected ViewHolderBase(View itemView) {
      super(itemView);
   }

   public abstract View getItemView();
}
