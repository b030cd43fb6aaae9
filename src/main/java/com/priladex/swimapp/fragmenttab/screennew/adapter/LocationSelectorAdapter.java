/*
 * Displays string pairs as padded text rows that show the first value, and passes the tapped pair
 * to a ValueCallback. setItems swaps in the list, and rows are built in code with 12 dp padding.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import androidx.core.util.Pair;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callback.ValueCallback;

/**
 * Rows of place suggestions or recent searches: each row shows the pair's first value (the
 * description); a tap hands the whole pair to the callback.
 */
public class LocationSelectorAdapter extends RecyclerView.Adapter<LocationSelectorAdapter.Holder> {

    private List<Pair<String, String>> items = new ArrayList<>();
    private ValueCallback callback;

    /**
     * No notify happens here, so callers must call notifyDataSetChanged for new items to appear; a
     * null list gives zero rows.
     */
    public void setItems(List<Pair<String, String>> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    /**
     * ValueCallback is used raw, so the pair arrives as an untyped value and the receiver has to
     * cast it back.
     */
    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Pair<String, String> item = items.get(position);
        // The second value is never shown; it only travels with the pair.
        holder.text.setText(item.first);
        // A null callback makes a tap do nothing; the callback is read when the row is tapped, not
        // when it is bound.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) callback.accept(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
