/*
 * Binds the four view fields of an AtThisLocationHolder to views found by id in its row layout,
 * and clears them again on unbind. Each lookup goes through findRequiredView, and the quoted field
 * name labels the error ButterKnife reports if the id is missing.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class AtThisLocationAdapter$AtThisLocationHolder$$ViewBinder<T extends AtThisLocationAdapter.AtThisLocationHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.lnPoolItem = finder.castView(finder.findRequiredView(source, R.id.lnPoolItem, "field 'lnPoolItem'"), R.id.lnPoolItem, "field 'lnPoolItem'");
        // view_top_shadow is declared as a plain View, so no castView step is needed.
        target.view_top_shadow = finder.findRequiredView(source, R.id.view_top_shadow, "field 'view_top_shadow'");
        target.txtPoolName = finder.castView(finder.findRequiredView(source, R.id.txtPoolName, "field 'txtPoolName'"), R.id.txtPoolName, "field 'txtPoolName'");
        target.txtPoolAddress = finder.castView(finder.findRequiredView(source, R.id.txtPoolAddress, "field 'txtPoolAddress'"), R.id.txtPoolAddress, "field 'txtPoolAddress'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls exactly the fields set in bind, so the holder does not keep references to
        // the row's views.
        target.lnPoolItem = null;
        target.view_top_shadow = null;
        target.txtPoolName = null;
        target.txtPoolAddress = null;
    }
}
