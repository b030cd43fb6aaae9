/*
 * Connects the six view fields of a NewIntervalHolder to their views in the row layout, and unbind
 * sets each of them back to null.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class NewIntervalHolder$$ViewBinder<T extends NewIntervalHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * A missing id makes findRequiredView fail, with the quoted text naming the field; views
     * narrower than View are cast to the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_stroke, "field 'imgStroke'");
        target.imgStroke = finder.castView(view, R.id.img_stroke, "field 'imgStroke'");
        view = finder.findRequiredView(source, R.id.tv_stroke, "field 'tvStroke'");
        target.tvStroke = finder.castView(view, R.id.tv_stroke, "field 'tvStroke'");
        view = finder.findRequiredView(source, R.id.tv_interval, "field 'tvInterval'");
        target.tvInterval = finder.castView(view, R.id.tv_interval, "field 'tvInterval'");
        view = finder.findRequiredView(source, R.id.tv_rest, "field 'tvRest'");
        target.tvRest = finder.castView(view, R.id.tv_rest, "field 'tvRest'");
        view = finder.findRequiredView(source, R.id.tv_instruction, "field 'tvInstruction'");
        target.tvInstruction = finder.castView(view, R.id.tv_instruction, "field 'tvInstruction'");
        // vBottom is a plain View, so it is stored without a cast.
        view = finder.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
        target.vBottom = view;
    }

    @Override
    public void unbind(T target) {
        target.imgStroke = null;
        target.tvStroke = null;
        target.tvInterval = null;
        target.tvRest = null;
        target.tvInstruction = null;
        target.vBottom = null;
    }
}
