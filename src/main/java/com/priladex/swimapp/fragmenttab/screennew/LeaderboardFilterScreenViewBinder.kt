/*
 * Fills a leaderboard filter screen's view fields, and its cached colors, one pixel size and
 * strings, when ButterKnife binds it through the "$$ViewBinder" class name. Each view is looked up
 * by id in the source and, where the field is narrower than View, cast to the field's type. A
 * missing id or a wrong view type stops binding with an exception. Resources are read only after
 * every view lookup has succeeded, from the context the finder derives from the source. Unbinding
 * changes nothing, so every field keeps its value after the screen is unbound.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.content.res.Resources
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import com.priladex.swimapp.R

// ButterKnife finds this binder by its "$$ViewBinder" class name.
class `LeaderboardFilterScreen$$ViewBinder`<T : LeaderboardFilterScreen> : ButterKnife.ViewBinder<T> {
  /**
   * The source is what the finder searches, which is a view, activity or dialog depending on the
   * finder passed in. Assignments run top to bottom, so if a lookup throws partway through, the
   * fields above it are already set and the ones below stay unassigned.
   */
  override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
    // findRequiredView throws when the id is absent from the source. The quoted text is used only
    // in that error message, so keep it in step with the field name if either one is renamed.
    target.vHeader = finder.findRequiredView<View>(source, R.id.v_header, "field 'vHeader'")
    // Each lookup is followed by a cast to the field's type, and a view of another class fails
    // here with the field and id in the message. For example, if tv_course were an ImageView,
    // binding would stop at this line and lnCourse and every field after it would stay unset.
    target.tvCourse = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_course, "field 'tvCourse'"), R.id.tv_course, "field 'tvCourse'")
    target.tvCourseValue = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_course_value, "field 'tvCourseValue'"), R.id.tv_course_value, "field 'tvCourseValue'")
    target.lnCourse = finder.castView<LinearLayout>(finder.findRequiredView<View>(source, R.id.ln_course, "field 'lnCourse'"), R.id.ln_course, "field 'lnCourse'")
    // Divider fields are typed as plain View, so no cast is made and any view class carrying this
    // id is accepted.
    target.dividerCourse = finder.findRequiredView<View>(source, R.id.divider_course, "field 'dividerCourse'")
    target.tvDistance = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_distance, "field 'tvDistance'"), R.id.tv_distance, "field 'tvDistance'")
    target.tvDistanceValue = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_distance_value, "field 'tvDistanceValue'"), R.id.tv_distance_value, "field 'tvDistanceValue'")
    target.lnDistance = finder.castView<LinearLayout>(finder.findRequiredView<View>(source, R.id.ln_distance, "field 'lnDistance'"), R.id.ln_distance, "field 'lnDistance'")
    target.dividerDistance = finder.findRequiredView<View>(source, R.id.divider_distance, "field 'dividerDistance'")
    target.lnAge = finder.castView<LinearLayout>(finder.findRequiredView<View>(source, R.id.ln_age, "field 'lnAge'"), R.id.ln_age, "field 'lnAge'")
    target.tvAge = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_age, "field 'tvAge'"), R.id.tv_age, "field 'tvAge'")
    target.tvAgeValue = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_age_value, "field 'tvAgeValue'"), R.id.tv_age_value, "field 'tvAgeValue'")
    target.lnGender = finder.castView<LinearLayout>(finder.findRequiredView<View>(source, R.id.ln_gender, "field 'lnGender'"), R.id.ln_gender, "field 'lnGender'")
    target.tvGender = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_gender, "field 'tvGender'"), R.id.tv_gender, "field 'tvGender'")
    target.tvGenderValue = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_gender_value, "field 'tvGenderValue'"), R.id.tv_gender_value, "field 'tvGenderValue'")
    target.lnSwimmerType = finder.castView<LinearLayout>(finder.findRequiredView<View>(source, R.id.ln_swimmer_type, "field 'lnSwimmerType'"), R.id.ln_swimmer_type, "field 'lnSwimmerType'")
    target.tvSwimmerType = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_swimmer_type, "field 'tvSwimmerType'"), R.id.tv_swimmer_type, "field 'tvSwimmerType'")
    target.tvSwimmerTypeValue = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_swimmer_type_value, "field 'tvSwimmerTypeValue'"), R.id.tv_swimmer_type_value, "field 'tvSwimmerTypeValue'")
    target.tvShowResults = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_show_results, "field 'tvShowResults'"), R.id.tv_show_results, "field 'tvShowResults'")
    target.dividerPool = finder.findRequiredView<View>(source, R.id.divider_pool, "field 'dividerPool'")
    target.tvPool = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_pool, "field 'tvPool'"), R.id.tv_pool, "field 'tvPool'")
    target.tvPoolValue = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_pool_value, "field 'tvPoolValue'"), R.id.tv_pool_value, "field 'tvPoolValue'")
    target.lnPool = finder.castView<LinearLayout>(finder.findRequiredView<View>(source, R.id.ln_pool, "field 'lnPool'"), R.id.ln_pool, "field 'lnPool'")
    target.dividerClub = finder.findRequiredView<View>(source, R.id.divider_club, "field 'dividerClub'")
    target.tvClub = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_club, "field 'tvClub'"), R.id.tv_club, "field 'tvClub'")
    target.tvClubValue = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_club_value, "field 'tvClubValue'"), R.id.tv_club_value, "field 'tvClubValue'")
    target.lnClub = finder.castView<LinearLayout>(finder.findRequiredView<View>(source, R.id.ln_club, "field 'lnClub'"), R.id.ln_club, "field 'lnClub'")
    // The label fields take the ids without a suffix, and the date fields take the "_value" ids.
    // So tvStartDateLabel gets tv_start_date and tvStartDate gets tv_start_date_value, a pairing
    // that must survive any renaming.
    target.tvStartDateLabel = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_start_date, "field 'tvStartDateLabel'"), R.id.tv_start_date, "field 'tvStartDateLabel'")
    target.tvStartDate = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_start_date_value, "field 'tvStartDate'"), R.id.tv_start_date_value, "field 'tvStartDate'")
    target.tvEndDateLabel = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_end_date, "field 'tvEndDateLabel'"), R.id.tv_end_date, "field 'tvEndDateLabel'")
    target.tvEndDate = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_end_date_value, "field 'tvEndDate'"), R.id.tv_end_date_value, "field 'tvEndDate'")
    target.tvSortTime = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_sort_time, "field 'tvSortTime'"), R.id.tv_sort_time, "field 'tvSortTime'")
    target.lnSubSportType = finder.castView<LinearLayout>(finder.findRequiredView<View>(source, R.id.ln_sub_sport_type, "field 'lnSubSportType'"), R.id.ln_sub_sport_type, "field 'lnSubSportType'")
    target.tvSubSportType = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_sub_sport_type, "field 'tvSubSportType'"), R.id.tv_sub_sport_type, "field 'tvSubSportType'")
    target.dividerSportType = finder.findRequiredView<View>(source, R.id.divider_sport_type, "field 'dividerSportType'")
    // Resources come from the context the finder obtains from the source, so the strings below
    // follow that context's configuration, such as its locale.
    val res: Resources = finder.getContext(source).resources
    // Each color is resolved once, as a packed ARGB int. A later change to the resources reaches
    // these fields only on the next bind.
    target.cOrangish = res.getColor(R.color.orangish)
    target.cDarkGreyBlue = res.getColor(R.color.dark_grey_blue)
    target.cCloudyBlue = res.getColor(R.color.cloudy_blue)
    // getDimensionPixelSize rounds the scaled dimension to whole pixels and gives at least 1 for
    // any nonzero size. For example, 10.6 px becomes 11 and 0.3 px becomes 1.
    target.wheelPickerSelectedItemHeight = res.getDimensionPixelSize(R.dimen.view40)
    // Strings are read in the context's current locale at bind time, so a locale change reaches
    // them only through a new bind.
    target.strCoed = res.getString(R.string.coed)
    target.strAllClasses = res.getString(R.string.All_Classes)
    target.strMale = res.getString(R.string.male)
    target.strFemale = res.getString(R.string.female)
    target.strSelectPool = res.getString(R.string.select_pool)
    target.strSelectClub = res.getString(R.string.select_club)
    target.todayText = res.getString(R.string.today_text)
    target.filterByStr = res.getString(R.string.filter_by)
    target.bothText = res.getString(R.string.both)
  }

  override fun unbind(target: T) {
    // The screen holds its views in lateinit (non-null) fields, which cannot be set back to null.
  }
}
