/*
 * Shows one text option per list row: the constructor binds tv_option through ButterKnife, and
 * bindOption sets its text and weight.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class CourseHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_option_course)
    TextView tv_option;

    public CourseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }



    public void bindOption(String title, boolean isBold) {
        tv_option.setText(title);
        // Both branches set a typeface, so a recycled row that was bold returns to regular.
        if (isBold) {
            tv_option.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            tv_option.setTypeface(Typeface.DEFAULT);
        }
    }
}
