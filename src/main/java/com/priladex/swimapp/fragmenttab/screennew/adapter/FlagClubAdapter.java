/*
 * Shows one check box per FlagItem in a shared list and writes each tick back into that item. The
 * list given to the constructor is the one kept and returned by getItems, so callers read the
 * ticked reasons from the same items.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callback.ValueCallback;
import app.data.model.FlagItem;

/**
 * The reasons a club can be flagged for, one check box each. Ticking a box updates its FlagItem
 * and tells the listener (with that item).
 */
public class FlagClubAdapter extends RecyclerView.Adapter<FlagClubAdapter.Holder> {

    private final List<FlagItem> items;
    private ValueCallback<Object> onCheckedChangeListener;

    public FlagClubAdapter(List<FlagItem> items) {
        // A null list becomes an empty one, which gives zero rows.
        this.items = items != null ? items : new ArrayList<>();
    }

    public List<FlagItem> getItems() {
        return items;
    }

    public void setOnCheckedChangeListener(ValueCallback<Object> listener) {
        this.onCheckedChangeListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are plain check boxes built in code at full width, with no layout file.
        CheckBox box = new CheckBox(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(box);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FlagItem item = items.get(position);
        // The old listener is removed before setChecked, because a recycled box still holds the
        // previous item's listener; setting its state would otherwise rewrite that item and report
        // it to the listener.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(item.getName());
        holder.box.setChecked(item.isChecked());
        holder.box.setOnCheckedChangeListener((button, checked) -> {
            item.setIsChecked(checked);
            if (onCheckedChangeListener != null) onCheckedChangeListener.accept(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox box;

        Holder(CheckBox view) {
            super(view);
            box = view;
        }
    }
}
