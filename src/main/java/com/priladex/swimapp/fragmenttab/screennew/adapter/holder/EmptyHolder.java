/*
 * Holds a list row view without binding any child views or adding behaviour.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyHolder extends RecyclerView.ViewHolder {
    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
