/*
 * Connects SearchFacilityScreen's layout to its fields and handlers. bind finds each required view
 * in source and stores the toolbar, search field and list in the target. It forwards each finished
 * edit of the search field to afterFacilityChanged, and sends clicks on the v_screen and ic_close
 * views to onClick. unbind clears the three stored view references.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class SearchFacilityScreen$$ViewBinder<T extends SearchFacilityScreen> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.v_toolbar, "field 'vToolbar'");
        target.vToolbar = view;
        // The description names both the field and the method bound to this view, so a lookup
        // error covers both uses.
        view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'afterFacilityChanged'");
        target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // TextWatcher requires all three callbacks, but only afterTextChanged does any work
            // here.
            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void afterTextChanged(Editable p1) {
                target.afterFacilityChanged(p1);
            }
        });
        view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
        target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
        view = finder.findRequiredView(source, R.id.v_screen, "method 'onClick'");
        // DebouncingOnClickListener drops clicks that come too close after an earlier one before
        // calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Both click targets share onClick, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.ic_close, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the references set in bind, so the fragment holds no views after unbinding.
        target.vToolbar = null;
        target.edtSearch = null;
        target.rvContent = null;
    }
}
