/*
 * Connects the filter screen's widgets to its fields. bind looks up each view by id in the given
 * source, casts it to the field's declared type and stores it on the target. It also reads the
 * years_old string through the source's context. unbind clears the fifteen view fields again, so
 * the screen may only touch them between a bind and the next unbind.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.customviews.CrystalRangeSeekbar;

/**
 * Binder specific to SwimmersFilterScreen; the type parameter lets the same code fill a subclass
 * of the screen.
 */
public class SwimmersFilterScreen$$ViewBinder<T extends SwimmersFilterScreen> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup uses findRequiredView, so a layout without one of these ids fails at bind
        // time instead of leaving a null field. The quoted description names the field in that
        // failure, and castView reuses it if the view has an unexpected type.
        target.sb_age_range = (CrystalRangeSeekbar) finder.castView((View) finder.findRequiredView(source, R.id.sb_age_range, "field 'sb_age_range'"), R.id.sb_age_range, "field 'sb_age_range'");
        target.tv_age_range_value = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_age_range_value, "field 'tv_age_range_value'"), R.id.tv_age_range_value, "field 'tv_age_range_value'");
        target.tv_sex = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'"), R.id.tv_sex, "field 'tv_sex'");
        target.tv_sex_value = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sex_value, "field 'tv_sex_value'"), R.id.tv_sex_value, "field 'tv_sex_value'");
        target.tv_show_results = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_show_results, "field 'tv_show_results'"), R.id.tv_show_results, "field 'tv_show_results'");
        target.ln_competitive = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ln_competitive, "field 'ln_competitive'"), R.id.ln_competitive, "field 'ln_competitive'");
        target.sw_competitive = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.sw_competitive, "field 'sw_competitive'"), R.id.sw_competitive, "field 'sw_competitive'");
        target.ln_fitness = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ln_fitness, "field 'ln_fitness'"), R.id.ln_fitness, "field 'ln_fitness'");
        target.sw_fitness = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.sw_fitness, "field 'sw_fitness'"), R.id.sw_fitness, "field 'sw_fitness'");
        target.ln_triathlete = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ln_triathlete, "field 'ln_triathlete'"), R.id.ln_triathlete, "field 'ln_triathlete'");
        target.sw_triathlete = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.sw_triathlete, "field 'sw_triathlete'"), R.id.sw_triathlete, "field 'sw_triathlete'");
        target.ln_follow = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ln_follow, "field 'ln_follow'"), R.id.ln_follow, "field 'ln_follow'");
        target.sw_follow = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.sw_follow, "field 'sw_follow'"), R.id.sw_follow, "field 'sw_follow'");
        target.ln_follow_me = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ln_follow_me, "field 'ln_follow_me'"), R.id.ln_follow_me, "field 'ln_follow_me'");
        target.sw_follow_me = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.sw_follow_me, "field 'sw_follow_me'"), R.id.sw_follow_me, "field 'sw_follow_me'");
        // A resource string rather than a view, resolved once per bind from the source's
        // resources; unbind does not reset it.
        target.str_years_old = finder.getContext(source).getResources().getString(R.string.years_old);
    }

    /**
     * Nulls the fields in the same order bind set them, dropping every view reference; listeners
     * and the seek bar on the screen must not be used after this.
     */
    @Override
    public void unbind(T target) {
        target.sb_age_range = null;
        target.tv_age_range_value = null;
        target.tv_sex = null;
        target.tv_sex_value = null;
        target.tv_show_results = null;
        target.ln_competitive = null;
        target.sw_competitive = null;
        target.ln_fitness = null;
        target.sw_fitness = null;
        target.ln_triathlete = null;
        target.sw_triathlete = null;
        target.ln_follow = null;
        target.sw_follow = null;
        target.ln_follow_me = null;
        target.sw_follow_me = null;
    }
}
