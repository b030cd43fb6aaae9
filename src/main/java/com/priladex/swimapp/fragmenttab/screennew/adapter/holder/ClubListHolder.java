/*
 * Builds the row's text from the club name and the non-empty parts of its place. Listeners are set
 * on each bind, so a recycled row carries only the current club's callbacks and the position it
 * was bound with.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ValueCallback;
import app.data.model.ClubInfo;

/**
 * One club row: the club name with its city, state and country. A tap runs the primary action and
 * a long press the secondary one, both with the row's position; the row at highlightIndex is shown
 * selected.
 */
public class ClubListHolder extends RecyclerView.ViewHolder {

    private final TextView nameView;

    public ClubListHolder(@NonNull View itemView) {
        super(itemView);
        // A TextView item serves as the name view itself; for a ViewGroup, a new TextView is added
        // to it.
        if (itemView instanceof TextView) {
            nameView = (TextView) itemView;
        } else {
            nameView = new TextView(itemView.getContext());
            if (itemView instanceof ViewGroup) ((ViewGroup) itemView).addView(nameView);
        }
    }

    public void bindClub(ClubInfo club, int position, int highlightIndex,
                         ValueCallback<Integer> onPrimaryAction, ValueCallback<Integer> onSecondaryAction) {
        StringBuilder place = new StringBuilder();
        // Empty parts are skipped and the rest joined with ", ": city X, an empty state and
        // country Y give "X, Y", and with no parts only the name shows.
        for (String part : new String[]{club.getCity(), club.getState(), club.getCountry()}) {
            if (TextUtils.isEmpty(part)) continue;
            if (place.length() > 0) place.append(", ");
            place.append(part);
        }
        nameView.setText(place.length() > 0 ? club.getClubName() + "\n" + place : club.getClubName());
        itemView.setSelected(position == highlightIndex);
        itemView.setOnClickListener(v -> {
            if (onPrimaryAction != null) onPrimaryAction.accept(position);
        });
        itemView.setOnLongClickListener(v -> {
            // Returning false when there is no callback leaves the long press unconsumed.
            if (onSecondaryAction == null) return false;
            onSecondaryAction.accept(position);
            return true;
        });
    }
}
