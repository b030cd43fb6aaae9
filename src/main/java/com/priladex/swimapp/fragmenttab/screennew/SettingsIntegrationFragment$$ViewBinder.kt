/*
 * Connects SettingsIntegrationFragment's seven provider icons to its view fields and sends taps on
 * the seven provider rows to its onClick. bind looks up each view by id in source and fails on a
 * missing one. All row clicks share one debouncing listener.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

/** Binds SettingsIntegrationFragment's connected icons and its provider rows' clicks. */
class `SettingsIntegrationFragment$$ViewBinder`<T : SettingsIntegrationFragment> : ButterKnife.ViewBinder<T> {

    /**
     * Each field lookup passes the id twice, once to find the view and once to cast it, with the
     * same description used in the error for a missing or mismatched view.
     */
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        target.ivStrava = finder.castView(finder.findRequiredView(source, R.id.iv_strava, "field 'ivStrava'"), R.id.iv_strava, "field 'ivStrava'")
        target.ivUsms = finder.castView(finder.findRequiredView(source, R.id.iv_us_masters_swimming, "field 'ivUsms'"), R.id.iv_us_masters_swimming, "field 'ivUsms'")
        target.ivSuunto = finder.castView(finder.findRequiredView(source, R.id.iv_suunto, "field 'ivSuunto'"), R.id.iv_suunto, "field 'ivSuunto'")
        target.ivGarmin = finder.castView(finder.findRequiredView(source, R.id.iv_garmin, "field 'ivGarmin'"), R.id.iv_garmin, "field 'ivGarmin'")
        target.ivWahoo = finder.castView(finder.findRequiredView(source, R.id.iv_wahoo, "field 'ivWahoo'"), R.id.iv_wahoo, "field 'ivWahoo'")
        target.ivCiye = finder.castView(finder.findRequiredView(source, R.id.iv_ciye, "field 'ivCiye'"), R.id.iv_ciye, "field 'ivCiye'")
        target.ivGoogleFit = finder.castView(finder.findRequiredView(source, R.id.iv_google_fit, "field 'ivGoogleFit'"), R.id.iv_google_fit, "field 'ivGoogleFit'")
        // One listener serves every row, so the debounce is shared: a quick second tap on any row
        // after the first is dropped, and onClick tells the rows apart by the view it receives.
        val click = object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        }
        for (id in intArrayOf(R.id.v_strava, R.id.v_us_masters_swimming, R.id.v_suunto, R.id.v_garmin, R.id.v_wahoo, R.id.v_ciye, R.id.v_google_fit)) {
            finder.findRequiredView<View>(source, id, "method 'onClick'").setOnClickListener(click)
        }
    }

    /** The view fields are lateinit and not nullable, so they keep their last views. */
    override fun unbind(target: T) {
    }
}
