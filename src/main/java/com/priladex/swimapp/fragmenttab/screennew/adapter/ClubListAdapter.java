/*
 * Lists ClubInfo rows through ClubListHolder. For each row, the holder gets the club, its
 * position, the shared highlight index and two callbacks that take an Integer. None of the setters
 * calls notify, so the caller must refresh the adapter after changing clubs, the callbacks or the
 * highlight.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.ClubListHolder;

import app.callback.ValueCallback;
import app.data.model.ClubInfo;

import java.util.ArrayList;

public class ClubListAdapter extends RecyclerView.Adapter<ClubListHolder> {

    /**
     * Stored by reference; a null list counts as zero rows.
     */
    private ArrayList<ClubInfo> clubs;
    private ValueCallback<Integer> onPrimaryAction;
    private ValueCallback<Integer> onSecondaryAction;
    /**
     * Starts at 0 until setHighlightIndex is called, and is passed unchanged to every row.
     */
    private int highlightIndex;

    @Override
    public int getItemCount() {
        return clubs == null? 0 : clubs.size();
    }

    @Override
    public void onBindViewHolder(ClubListHolder holder, int position) {
        holder.bindClub(clubs.get(position), position, highlightIndex, onPrimaryAction, onSecondaryAction);
    }

    @Override
    public ClubListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_list, parent, false);
        return new ClubListHolder(view);
    }

    public void setClubs(ArrayList<ClubInfo> clubs) {
        this.clubs = clubs;
    }

    public void setOnPrimaryAction(ValueCallback<Integer> onPrimaryAction) {
        this.onPrimaryAction = onPrimaryAction;
    }
    public void setOnSecondaryAction(ValueCallback<Integer> onSecondaryAction) {
        this.onSecondaryAction = onSecondaryAction;
    }

    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means RecyclerView only reuses a holder for the
        // same position, never between rows.
        return position;
    }
}
