/*
 * Connects the seven view fields of a SetHeaderHolder to the header layout and sends clicks on the
 * filter, add-set and delete views to the holder's onClick. It also loads the holder's swipe
 * distance from a dimension resource. unbind clears the view fields but leaves swipeDistance and
 * the click listeners in place.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class SetHeaderHolder$$ViewBinder<T extends SetHeaderHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_set, "field 'tvSet'");
        target.tvSet = finder.castView(view, R.id.tv_set, "field 'tvSet'");
        // The description names both the field and onClick because this view is stored and also
        // gets a click listener.
        view = finder.findRequiredView(source, R.id.v_filter, "field 'vFilter' and method 'onClick'");
        target.vFilter = view;
        // DebouncingOnClickListener ignores clicks that come right after one it has just handled,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_filter, "field 'tvFilter'");
        target.tvFilter = finder.castView(view, R.id.tv_filter, "field 'tvFilter'");
        view = finder.findRequiredView(source, R.id.tv_arrow, "field 'tvArrow'");
        target.tvArrow = finder.castView(view, R.id.tv_arrow, "field 'tvArrow'");
        view = finder.findRequiredView(source, R.id.btn_add_set, "field 'btnAddSet' and method 'onClick'");
        target.btnAddSet = finder.castView(view, R.id.btn_add_set, "field 'btnAddSet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.v_swipeable, "field 'vSwipeable'");
        target.vSwipeable = view;
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'vDelete' and method 'onClick'");
        target.vDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // getDimension returns pixels, so the value follows screen density. It is a float rather
        // than a view, and unbind does not reset it.
        target.swipeDistance = finder.getContext(source).getResources().getDimension(R.dimen.view72);
    }

    @Override
    public void unbind(T target) {
        target.tvSet = null;
        target.vFilter = null;
        target.tvFilter = null;
        target.tvArrow = null;
        target.btnAddSet = null;
        target.vSwipeable = null;
        target.vDelete = null;
    }
}
