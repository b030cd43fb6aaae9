/*
 * Lists course names as rows and highlights the one row whose position equals the index given at
 * construction.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.CourseHolder;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseHolder> {

    private List<String> courses;
    /**
     * Fixed for the adapter's life; a value outside 0..size-1 means no row is highlighted.
     */
    private int selectedIndex;
    private boolean rowSelected;
    
    public CourseAdapter(List<String> courses, int selectedIndex) {
        this.courses = courses;
        this.selectedIndex = selectedIndex;

    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int position) {

        String course = courses.get(position);
        // Overwritten on every bind, so it only holds the state of the row bound last.
        this.rowSelected = selectedIndex == position;
        holder.bindOption(course, rowSelected);

    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_recyclerview, parent, false);
        return new CourseHolder(v);
    }



}
