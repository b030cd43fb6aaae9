/*
 * Lets a caller attach one click listener to the whole row view, replacing any listener set
 * before.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClickableHolder extends RecyclerView.ViewHolder {
    public ClickableHolder(View itemView) {
        super(itemView);
    }

    /**
     * The listener goes on itemView, so a tap anywhere in the row triggers it.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
