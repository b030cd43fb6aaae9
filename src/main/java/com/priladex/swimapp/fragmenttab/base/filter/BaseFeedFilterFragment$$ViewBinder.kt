/*
 * Copies BaseFeedFilterFragment's row, label, value and divider views out of its layout into the
 * fragment's fields, each looked up by id and cast to the field's type, then reads two colours,
 * one pixel size and four strings from resources. Views are bound before any resource is read.
 * Nothing here keeps a reference after bind returns, and unbind leaves every field set.
 */
package com.priladex.swimapp.fragmenttab.base.filter

import butterknife.ButterKnife
import com.priladex.swimapp.R

/**
 * Binds the views and resources that BaseFeedFilterFragment declares with @Bind, @BindColor,
 * @BindDimen and @BindString; subclass binders call super first.
 */
open class `BaseFeedFilterFragment$$ViewBinder`<T : BaseFeedFilterFragment> : ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView throws when source has no view with the id, and castView throws when the
     * view found is not of the field's type. The quoted field name goes into that error message. A
     * layout missing any of these fifteen ids therefore fails at bind time, not at first use.
     */
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        target.lnCourse = finder.castView(finder.findRequiredView(source, R.id.ln_course, "field 'lnCourse'"), R.id.ln_course, "field 'lnCourse'")
        target.lnSortOrder = finder.castView(finder.findRequiredView(source, R.id.ln_sort_order, "field 'lnSortOrder'"), R.id.ln_sort_order, "field 'lnSortOrder'")
        target.lnSortTime = finder.castView(finder.findRequiredView(source, R.id.ln_sort_time, "field 'lnSortTime'"), R.id.ln_sort_time, "field 'lnSortTime'")
        target.lnSportType = finder.castView(finder.findRequiredView(source, R.id.ln_sport_type, "field 'lnSportType'"), R.id.ln_sport_type, "field 'lnSportType'")
        target.lnSubSportType = finder.castView(finder.findRequiredView(source, R.id.ln_sub_sport_type, "field 'lnSubSportType'"), R.id.ln_sub_sport_type, "field 'lnSubSportType'")
        target.tvCourseValue = finder.castView(finder.findRequiredView(source, R.id.tv_course_value, "field 'tvCourseValue'"), R.id.tv_course_value, "field 'tvCourseValue'")
        target.tvEndDate = finder.castView(finder.findRequiredView(source, R.id.tv_end_date_value, "field 'tvEndDate'"), R.id.tv_end_date_value, "field 'tvEndDate'")
        target.tvShowResults = finder.castView(finder.findRequiredView(source, R.id.tv_show_results, "field 'tvShowResults'"), R.id.tv_show_results, "field 'tvShowResults'")
        target.tvSortOrder = finder.castView(finder.findRequiredView(source, R.id.tv_sort_order, "field 'tvSortOrder'"), R.id.tv_sort_order, "field 'tvSortOrder'")
        target.tvSortTime = finder.castView(finder.findRequiredView(source, R.id.tv_sort_time, "field 'tvSortTime'"), R.id.tv_sort_time, "field 'tvSortTime'")
        target.tvSportType = finder.castView(finder.findRequiredView(source, R.id.tv_sport_type, "field 'tvSportType'"), R.id.tv_sport_type, "field 'tvSportType'")
        target.tvStartDate = finder.castView(finder.findRequiredView(source, R.id.tv_start_date_value, "field 'tvStartDate'"), R.id.tv_start_date_value, "field 'tvStartDate'")
        target.tvSubSportType = finder.castView(finder.findRequiredView(source, R.id.tv_sub_sport_type, "field 'tvSubSportType'"), R.id.tv_sub_sport_type, "field 'tvSubSportType'")
        target.vCourseDivider = finder.castView(finder.findRequiredView(source, R.id.v_course_divider, "field 'vCourseDivider'"), R.id.v_course_divider, "field 'vCourseDivider'")
        target.vSubSportDivider = finder.castView(finder.findRequiredView(source, R.id.v_sub_sport_divider, "field 'vSubSportDivider'"), R.id.v_sub_sport_divider, "field 'vSubSportDivider'")
        // finder.getContext resolves a context from source for whatever kind of root the Finder
        // was handed, so this one bind serves every root the Finder supports.
        val res = finder.getContext(source).resources
        target.cCloudyBlue = res.getColor(R.color.cloudy_blue)
        target.cDarkGreyBlue = res.getColor(R.color.dark_grey_blue)
        // getDimensionPixelSize converts the dimension for the current density and rounds it to
        // whole pixels, with a non-zero size never rounding down to 0.
        target.wheelPickerSelectedItemHeight = res.getDimensionPixelSize(R.dimen.view40)
        target.strAny = res.getString(R.string.any)
        target.strYards = res.getString(R.string.yards)
        target.strMeters = res.getString(R.string.meters)
        target.strToday = res.getString(R.string.today_text)
    }

    /** lateinit views cannot be cleared; the fragment drops them with its view. */
    override fun unbind(target: T) {}
}
