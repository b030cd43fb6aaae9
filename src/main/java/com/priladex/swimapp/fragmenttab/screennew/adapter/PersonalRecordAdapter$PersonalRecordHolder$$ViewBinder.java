/*
 * Binds the three view fields of a PersonalRecordHolder and loads its two colour values from the
 * resources of the binding context. unbind clears the views only.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.content.res.Resources;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class PersonalRecordAdapter$PersonalRecordHolder$$ViewBinder<T extends PersonalRecordAdapter.PersonalRecordHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tv_title_record = finder.castView(finder.findRequiredView(source, R.id.tv_title_record, "field 'tv_title_record'"), R.id.tv_title_record, "field 'tv_title_record'");
        target.tv_value_record = finder.castView(finder.findRequiredView(source, R.id.tv_value_record, "field 'tv_value_record'"), R.id.tv_value_record, "field 'tv_value_record'");
        // The field is named ln_Record but binds the view with id ln_record.
        target.ln_Record = finder.castView(finder.findRequiredView(source,R.id.ln_record,"field 'ln_Record'"),R.id.ln_record,"field 'ln_Record'");
        // The colours are read once per bind from the context's resources and stored as plain
        // ints.
        Resources res = finder.getContext(source).getResources();
        target.cl_dark_grey_blue = res.getColor(R.color.dark_grey_blue);
        target.cl_orangish = res.getColor(R.color.orangish);
    }

    @Override
    public void unbind(T target) {
        // The colour ints are not cleared because they hold no reference to a view.
        target.tv_title_record = null;
        target.tv_value_record = null;
        target.ln_Record = null;
    }
}
