/*
 * Binds the leaderboard screen by looking up its views by id, attaching click handlers to two
 * views that call back into the screen, and caching colors and strings from resources. bind runs
 * in that order: views, then listeners, then resources. A missing or mistyped view therefore
 * throws before any listener is attached. unbind sets every view field back to null, so the screen
 * drops its view references, while the color and string fields keep their values.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.google.android.material.appbar.AppBarLayout
import com.priladex.swimapp.R
import de.hdodenhof.circleimageview.CircleImageView

// ButterKnife finds this binder by its "$$ViewBinder" class name.
class `LeaderboardScreen$$ViewBinder`<T : LeaderboardScreen> : ButterKnife.ViewBinder<T> {
  /**
   * Every view lookup is required, so a layout lacking any of these ids makes bind throw. The
   * fields above the failing lookup are already assigned when it does.
   */
  override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
    target.leaderboardRecycler = finder.castView<RecyclerView>(finder.findRequiredView<View>(source, R.id.recycler_leaderboard, "field 'leaderboardRecycler'"), R.id.recycler_leaderboard, "field 'leaderboardRecycler'")
    target.tvDistance = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_distance, "field 'tvDistance'"), R.id.tv_distance, "field 'tvDistance'")
    target.tvFastest = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_fastest, "field 'tvFastest'"), R.id.tv_fastest, "field 'tvFastest'")
    target.tvFilter = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_filter, "field 'tvFilter'"), R.id.tv_filter, "field 'tvFilter'")
    target.tvFilterCount = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_filter_count, "field 'tvFilterCount'"), R.id.tv_filter_count, "field 'tvFilterCount'")
    target.imgvFilter = finder.castView<ImageView>(finder.findRequiredView<View>(source, R.id.iv_filter, "field 'imgvFilter'"), R.id.iv_filter, "field 'imgvFilter'")
    target.tvNoResults = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_noresults, "field 'tvNoResults'"), R.id.tv_noresults, "field 'tvNoResults'")
    target.topShadowView = finder.findRequiredView<View>(source, R.id.view_top_shadow, "field 'topShadowView'")
    target.lnLeaderboard1st = finder.castView<LinearLayout>(finder.findRequiredView<View>(source, R.id.ln_leaderboard_1st, "field 'lnLeaderboard1st'"), R.id.ln_leaderboard_1st, "field 'lnLeaderboard1st'")
    // The cast needs the layout to use the material AppBarLayout class or a subclass of it, or
    // castView throws with this field named in the message.
    target.appBarLayout = finder.castView<AppBarLayout>(finder.findRequiredView<View>(source, R.id.app_bar, "field 'appBarLayout'"), R.id.app_bar, "field 'appBarLayout'")
    target.lnClubHeader = finder.castView<LinearLayout>(finder.findRequiredView<View>(source, R.id.ln_club_header, "field 'lnClubHeader'"), R.id.ln_club_header, "field 'lnClubHeader'")
    target.tvNameClub = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_name_club, "field 'tvNameClub'"), R.id.tv_name_club, "field 'tvNameClub'")
    target.imgBannerClub = finder.castView<ImageView>(finder.findRequiredView<View>(source, R.id.img_banner_club, "field 'imgBannerClub'"), R.id.img_banner_club, "field 'imgBannerClub'")
    // The avatar must be a CircleImageView from the hdodenhof library, or a subclass of it, for
    // this cast to pass.
    target.imgAvatarClub = finder.castView<CircleImageView>(finder.findRequiredView<View>(source, R.id.img_avatar_club, "field 'imgAvatarClub'"), R.id.img_avatar_club, "field 'imgAvatarClub'")
    target.imgUsmsClub = finder.castView<ImageView>(finder.findRequiredView<View>(source, R.id.img_usms_club, "field 'imgUsmsClub'"), R.id.img_usms_club, "field 'imgUsmsClub'")
    target.tvEdit = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_edit, "field 'tvEdit'"), R.id.tv_edit, "field 'tvEdit'")
    target.tvJoin = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_join, "field 'tvJoin'"), R.id.tv_join, "field 'tvJoin'")
    target.tvSwimmers = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_swimmers, "field 'tvSwimmers'"), R.id.tv_swimmers, "field 'tvSwimmers'")
    target.tvSwimmersValue = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_swimmers_value, "field 'tvSwimmersValue'"), R.id.tv_swimmers_value, "field 'tvSwimmersValue'")
    target.tvDistanceValue = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_distance_value, "field 'tvDistanceValue'"), R.id.tv_distance_value, "field 'tvDistanceValue'")
    target.tvDistanceUnit = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_distance_unit, "field 'tvDistanceUnit'"), R.id.tv_distance_unit, "field 'tvDistanceUnit'")
    target.tvPositionValue = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_position_value, "field 'tvPositionValue'"), R.id.tv_position_value, "field 'tvPositionValue'")
    target.tvTotalValue = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_total_value, "field 'tvTotalValue'"), R.id.tv_total_value, "field 'tvTotalValue'")
    target.tvTotal = finder.castView<TextView>(finder.findRequiredView<View>(source, R.id.tv_total, "field 'tvTotal'"), R.id.tv_total, "field 'tvTotal'")
    target.vContainer = finder.findRequiredView<View>(source, R.id.v_container, "field 'vContainer'")
    // One local is reused for both click targets. Neither v_filter nor position_layout is kept in
    // a field; they are looked up only to receive listeners.
    var view: View
    // The description names the target method, not a field, so a layout without v_filter fails
    // with "method 'onFilterClick'" in the error message.
    view = finder.findRequiredView<View>(source, R.id.v_filter, "method 'onFilterClick'")
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // using a gate shared by all its instances. As a result, tapping the filter area and the
    // position layout together runs only one of the two handlers.
    view.setOnClickListener(object : DebouncingOnClickListener() {
      // The clicked view is not passed on, because the screen's handler takes no arguments.
      override fun doClick(clicked: View) {
        target.onFilterClick()
      }
    })
    view = finder.findRequiredView<View>(source, R.id.position_layout, "method 'onPositionLayoutClick'")
    view.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(clicked: View) {
        target.onPositionLayoutClick()
      }
    })
    // Colors and strings are read only after both listeners are attached, from the context the
    // finder derives from the source.
    val res: Resources = finder.getContext(source).resources
    target.clMainUserLdb = res.getColor(R.color.main_user_ldb)
    // The same color resource is read into both clOnboardingAction and onboardingAction, so the
    // two fields receive the same int.
    target.clOnboardingAction = res.getColor(R.color.onboarding_action)
    target.onboardingAction = res.getColor(R.color.onboarding_action)
    target.onboardingDescription = res.getColor(R.color.onboarding_description)
    target.clWhite = res.getColor(R.color.white)
    // Message strings are resolved once, in the current locale at bind time, and stay fixed until
    // the next bind.
    target.strMessageNoItemLeaderboard = res.getString(R.string.message_no_item_leaderboard)
    target.strMessageNoItemLeaderboardPool = res.getString(R.string.message_no_item_leaderboard_pool)
    target.strMessageNoLeaderboardFilter = res.getString(R.string.message_no_leaderboard_filter)
    target.strTitleRequestJoinClubSent = res.getString(R.string.title_request_join_club_sent)
    target.strMessageRequestJoinClubSent = res.getString(R.string.message_request_join_club_sent)
    target.strOk = res.getString(R.string.text_ok)
    target.strTitleRequestJoinClubPending = res.getString(R.string.title_request_join_club_pending)
    target.strMessageRequestJoinClubPending = res.getString(R.string.message_request_join_club_pending)
    target.strWithdrawRequest = res.getString(R.string.withdraw_request_to_join)
  }

  /**
   * Sets each of the 25 view fields assigned in bind back to null, in the same order, so code on
   * the screen that reads them after unbinding sees null. The color and string fields are left as
   * they are. The listeners stay on v_filter and position_layout, which the screen never held in
   * fields.
   */
  override fun unbind(target: T) {
    target.leaderboardRecycler = null
    target.tvDistance = null
    target.tvFastest = null
    target.tvFilter = null
    target.tvFilterCount = null
    target.imgvFilter = null
    target.tvNoResults = null
    target.topShadowView = null
    target.lnLeaderboard1st = null
    target.appBarLayout = null
    target.lnClubHeader = null
    target.tvNameClub = null
    target.imgBannerClub = null
    target.imgAvatarClub = null
    target.imgUsmsClub = null
    target.tvEdit = null
    target.tvJoin = null
    target.tvSwimmers = null
    target.tvSwimmersValue = null
    target.tvDistanceValue = null
    target.tvDistanceUnit = null
    target.tvPositionValue = null
    target.tvTotalValue = null
    target.tvTotal = null
    target.vContainer = null
  }
}
