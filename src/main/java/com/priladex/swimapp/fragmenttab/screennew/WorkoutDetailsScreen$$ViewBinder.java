/*
 * Binds a WorkoutDetailsScreen to its views: bind looks up the list view and the send button in
 * the given source, requires both to be present, and stores them in the target's fields. Unbind
 * sets both fields back to null.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class WorkoutDetailsScreen$$ViewBinder<T extends WorkoutDetailsScreen> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.rvData = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_data, "field 'rvData'"), R.id.rv_data, "field 'rvData'");
		target.btnSend = (View) finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
	}

	@Override
	public void unbind(T target) {
		target.rvData = null;
		target.btnSend = null;
	}
}
