/*
 * Connects the fragment's view and resource fields to its inflated layout for ButterKnife. bind
 * looks up each id in source, casts the view to the field's widget type and assigns it, then reads
 * the colours and pixel sizes from the context's resources. unbind sets the same view fields back
 * to null by reflection, looking each one up by name. bind must run after the layout is inflated
 * and before the fragment reads any field. After unbind, reading a view field throws until bind
 * runs again.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.priladex.swimapp.R

// ButterKnife finds this binder by its class name, so the name must stay as it is.
class `ActivityFeedOverviewFragment$$ViewBinder`<T: ActivityFeedOverviewFragment> : ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView takes the id and a description of the field, which ButterKnife uses in the
     * error it raises when the id is not found in source. castView repeats both for its error when
     * the found view has the wrong type. Every id listed here must therefore exist in the layout
     * being bound. The assignments are independent of each other, so their order has no effect.
     */
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any?) {
        // vExclude, statsView, vLike and vLikedUsers are plain View fields, so they take the found
        // view without castView.
        target.vExclude = finder.findRequiredView(source, R.id.v_exclude, "field 'vExclude'")
        // The CoordinatorLayout that bindFeed makes visible before it checks which summary blocks
        // are shown.
        target.container = finder.castView<CoordinatorLayout>(finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'")
        // The outer scroll container; its end-of-scroll listener, set in the fragment, loads the
        // next comment page.
        target.feedNestedScrollView = finder.castView<NestedScrollView>(finder.findRequiredView(source, R.id.nestedscroll_swimmwer, "field 'feedNestedScrollView'"), R.id.nestedscroll_swimmwer, "field 'feedNestedScrollView'")
        // The stats panel, shown only while the stats tab is selected.
        target.statsView = finder.findRequiredView(source, R.id.v_stats, "field 'statsView'")
        // The tab strip, which refreshUi scrolls to bring the challenge tab into view.
        target.svTab = finder.castView<HorizontalScrollView>(finder.findRequiredView(source, R.id.sv_tab, "field 'svTab'"), R.id.sv_tab, "field 'svTab'")
        // The three list views follow. Each gets its adapter and layout manager in the fragment's
        // setup methods after bind.
        target.rcComment = finder.castView<RecyclerView>(finder.findRequiredView(source, R.id.rc_comment, "field 'rcComment'"), R.id.rc_comment, "field 'rcComment'")
        target.vLike = finder.findRequiredView(source, R.id.v_like, "field 'vLike'")
        target.vLikedUsers = finder.findRequiredView(source, R.id.v_liked_users, "field 'vLikedUsers'")
        // The heart button, shown to non-owners and tinted by whether the viewer has liked the
        // activity.
        target.ivLike = finder.castView<ImageView>(finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'"), R.id.iv_like, "field 'ivLike'")
        // The six liked-user avatars must stay in this order, because updateLikeSection puts them
        // in an array and fills indexes 0 to 5 from the like list.
        target.ivLikedUser1 = finder.castView<ImageView>(finder.findRequiredView(source, R.id.iv_liked_user_1, "field 'ivLikedUser1'"), R.id.iv_liked_user_1, "field 'ivLikedUser1'")
        target.ivLikedUser2 = finder.castView<ImageView>(finder.findRequiredView(source, R.id.iv_liked_user_2, "field 'ivLikedUser2'"), R.id.iv_liked_user_2, "field 'ivLikedUser2'")
        target.ivLikedUser3 = finder.castView<ImageView>(finder.findRequiredView(source, R.id.iv_liked_user_3, "field 'ivLikedUser3'"), R.id.iv_liked_user_3, "field 'ivLikedUser3'")
        target.ivLikedUser4 = finder.castView<ImageView>(finder.findRequiredView(source, R.id.iv_liked_user_4, "field 'ivLikedUser4'"), R.id.iv_liked_user_4, "field 'ivLikedUser4'")
        target.ivLikedUser5 = finder.castView<ImageView>(finder.findRequiredView(source, R.id.iv_liked_user_5, "field 'ivLikedUser5'"), R.id.iv_liked_user_5, "field 'ivLikedUser5'")
        target.ivLikedUser6 = finder.castView<ImageView>(finder.findRequiredView(source, R.id.iv_liked_user_6, "field 'ivLikedUser6'"), R.id.iv_liked_user_6, "field 'ivLikedUser6'")
        target.tvTotalLikedUser = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_total_liked_user, "field 'tvTotalLikedUser'"), R.id.tv_total_liked_user, "field 'tvTotalLikedUser'")
        // The first-like prompt, shown to non-owners while the like total is 0 or less; taps on it
        // go to the same toggle as the heart.
        target.tvFirstLike = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_first_like, "field 'tvFirstLike'"), R.id.tv_first_like, "field 'tvFirstLike'")
        target.rcLike = finder.castView<RecyclerView>(finder.findRequiredView(source, R.id.rc_like, "field 'rcLike'"), R.id.rc_like, "field 'rcLike'")
        target.rvChallenge = finder.castView<RecyclerView>(finder.findRequiredView(source, R.id.rv_challenge, "field 'rvChallenge'"), R.id.rv_challenge, "field 'rvChallenge'")
        // The linked-workout list, which holds zero or one row and offers a swipe-to-unlink button
        // to the owner.
        target.workoutRecyclerView = finder.castView<RecyclerView>(finder.findRequiredView(source, R.id.rv_workout, "field 'workoutRecyclerView'"), R.id.rv_workout, "field 'workoutRecyclerView'")
        // tvDetail is the hint text under the tabs; refreshUi resets its gravity and colour on
        // every call.
        target.tvDetail = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'"), R.id.tv_detail, "field 'tvDetail'")
        target.tvWorkoutTitle = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_workout_title, "field 'tvWorkoutTitle'"), R.id.tv_workout_title, "field 'tvWorkoutTitle'")
        // The static route image. The fragment loads it only after layout, when its width and
        // height are known.
        target.ivStaticMap = finder.castView<ImageView>(finder.findRequiredView(source, R.id.iv_static_map, "field 'ivStaticMap'"), R.id.iv_static_map, "field 'ivStaticMap'")
        target.tvDistance = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'"), R.id.tv_distance, "field 'tvDistance'")
        target.tvDistanceUnit = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_distance_unit, "field 'tvDistanceUnit'"), R.id.tv_distance_unit, "field 'tvDistanceUnit'")
        target.tvDuration = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'"), R.id.tv_duration, "field 'tvDuration'")
        target.tvPace = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_pace, "field 'tvPace'"), R.id.tv_pace, "field 'tvPace'")
        // The perceived-effort value; its block is shown only for levels above 0.
        target.tvModerate = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_moderate, "field 'tvModerate'"), R.id.tv_moderate, "field 'tvModerate'")
        // Tab labels and their counters; updateTabs colours each pair according to the selected
        // tab.
        target.tvStats = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_stats, "field 'tvStats'"), R.id.tv_stats, "field 'tvStats'")
        target.tvWorkouts = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_workouts, "field 'tvWorkouts'"), R.id.tv_workouts, "field 'tvWorkouts'")
        target.tvComments = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_comments, "field 'tvComments'"), R.id.tv_comments, "field 'tvComments'")
        target.tvTotalComment = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_total_comment, "field 'tvTotalComment'"), R.id.tv_total_comment, "field 'tvTotalComment'")
        target.commentLayout = finder.castView<RelativeLayout>(finder.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'"), R.id.comment_layout, "field 'commentLayout'")
        target.tvLikes = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_likes, "field 'tvLikes'"), R.id.tv_likes, "field 'tvLikes'")
        target.tvTotalLike = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_total_like, "field 'tvTotalLike'"), R.id.tv_total_like, "field 'tvTotalLike'")
        target.likeLayout = finder.castView<RelativeLayout>(finder.findRequiredView(source, R.id.like_layout, "field 'likeLayout'"), R.id.like_layout, "field 'likeLayout'")
        target.tvChallenges = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_challenges, "field 'tvChallenges'"), R.id.tv_challenges, "field 'tvChallenges'")
        target.tvTotalChallenges = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_total_challenges, "field 'tvTotalChallenges'"), R.id.tv_total_challenges, "field 'tvTotalChallenges'")
        target.challengeLayout = finder.castView<RelativeLayout>(finder.findRequiredView(source, R.id.challenge_layout, "field 'challengeLayout'"), R.id.challenge_layout, "field 'challengeLayout'")
        target.tvNotes = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_notes, "field 'tvNotes'"), R.id.tv_notes, "field 'tvNotes'")
        // Summary blocks. bindFeed shows some of them and divides the row width among those shown.
        target.distanceLayout = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.distance_layout, "field 'distanceLayout'"), R.id.distance_layout, "field 'distanceLayout'")
        target.durationLayout = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.duration_layout, "field 'durationLayout'"), R.id.duration_layout, "field 'durationLayout'")
        target.paceLayout = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.pace_layout, "field 'paceLayout'"), R.id.pace_layout, "field 'paceLayout'")
        target.moderateLayout = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.moderate_layout, "field 'moderateLayout'"), R.id.moderate_layout, "field 'moderateLayout'")
        // Header of the stroke picker, visible for pool swims; tapping it opens the stroke-type
        // sheet.
        target.lnStatsTitle = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.ln_stats_title, "field 'lnStatsTitle'"), R.id.ln_stats_title, "field 'lnStatsTitle'")
        target.tvStatsTitle = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_stats_title, "field 'tvStatsTitle'"), R.id.tv_stats_title, "field 'tvStatsTitle'")
        // Stats rows come in pairs: the LinearLayout row that showStats shows or hides, and the
        // TextView holding the value.
        target.lnDistanceStats = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.ln_distance_stats, "field 'lnDistanceStats'"), R.id.ln_distance_stats, "field 'lnDistanceStats'")
        target.tvDistanceStats = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_distance_stats, "field 'tvDistanceStats'"), R.id.tv_distance_stats, "field 'tvDistanceStats'")
        target.lnPaceStats = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.ln_pace_stats, "field 'lnPaceStats'"), R.id.ln_pace_stats, "field 'lnPaceStats'")
        target.tvPaceStats = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_pace_stats, "field 'tvPaceStats'"), R.id.tv_pace_stats, "field 'tvPaceStats'")
        target.lnDrillPaceStats = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.ln_drill_pace_stats, "field 'lnDrillPaceStats'"), R.id.ln_drill_pace_stats, "field 'lnDrillPaceStats'")
        target.tvDrillPaceStats = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_drill_pace_stats, "field 'tvDrillPaceStats'"), R.id.tv_drill_pace_stats, "field 'tvDrillPaceStats'")
        // The energy row starts hidden on every showStats call and is shown only for type 0 when
        // there is energy to report.
        target.lnEnergyStats = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.ln_energy_stats, "field 'lnEnergyStats'"), R.id.ln_energy_stats, "field 'lnEnergyStats'")
        target.tvEnergyStats = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_energy_stats, "field 'tvEnergyStats'"), R.id.tv_energy_stats, "field 'tvEnergyStats'")
        target.lnDurationStats = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.ln_duration_stats, "field 'lnDurationStats'"), R.id.ln_duration_stats, "field 'lnDurationStats'")
        target.tvDurationStats = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_duration_stats, "field 'tvDurationStats'"), R.id.tv_duration_stats, "field 'tvDurationStats'")
        target.lnSwolf = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.ln_swolf, "field 'lnSwolf'"), R.id.ln_swolf, "field 'lnSwolf'")
        target.tvSwolf = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_swolf, "field 'tvSwolf'"), R.id.tv_swolf, "field 'tvSwolf'")
        target.lnStrokeCount = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.ln_stroke_count, "field 'lnStrokeCount'"), R.id.ln_stroke_count, "field 'lnStrokeCount'")
        target.tvStrokeCount = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_stroke_count, "field 'tvStrokeCount'"), R.id.tv_stroke_count, "field 'tvStrokeCount'")
        target.lnSwimTime = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.ln_swim_time, "field 'lnSwimTime'"), R.id.ln_swim_time, "field 'lnSwimTime'")
        target.tvSwimTime = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_swim_time, "field 'tvSwimTime'"), R.id.tv_swim_time, "field 'tvSwimTime'")
        target.lnActiveSwimTime = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.ln_active_swim_time, "field 'lnActiveSwimTime'"), R.id.ln_active_swim_time, "field 'lnActiveSwimTime'")
        target.tvActiveSwimTime = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_active_swim_time, "field 'tvActiveSwimTime'"), R.id.tv_active_swim_time, "field 'tvActiveSwimTime'")
        target.lnRestTime = finder.castView<LinearLayout>(finder.findRequiredView(source, R.id.ln_rest_time, "field 'lnRestTime'"), R.id.ln_rest_time, "field 'lnRestTime'")
        target.tvRestTime = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_rest_time, "field 'tvRestTime'"), R.id.tv_rest_time, "field 'tvRestTime'")
        // tvAddData is the action under the tab content; refreshUi sets its text and visibility.
        target.tvAddData = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_add_data, "field 'tvAddData'"), R.id.tv_add_data, "field 'tvAddData'")
        // Header views: the avatar with its initials fallback, the type icon, the name, the date
        // and the location.
        target.avatarLayout = finder.castView<FrameLayout>(finder.findRequiredView(source, R.id.avatar_layout, "field 'avatarLayout'"), R.id.avatar_layout, "field 'avatarLayout'")
        target.imgAvatar = finder.castView<ImageView>(finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'"), R.id.img_avatar, "field 'imgAvatar'")
        target.imgTypeIcon = finder.castView<ImageView>(finder.findRequiredView(source, R.id.img_type_icon, "field 'imgTypeIcon'"), R.id.img_type_icon, "field 'imgTypeIcon'")
        target.tvUsername = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'"), R.id.tv_username, "field 'tvUsername'")
        target.tvActivityDate = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_activity_date, "field 'tvActivityDate'"), R.id.tv_activity_date, "field 'tvActivityDate'")
        // tvLocation is found under tv_activity_location, the id onClick matches for a tap on the
        // location.
        target.tvLocation = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_activity_location, "field 'tvLocation'"), R.id.tv_activity_location, "field 'tvLocation'")
        target.locationLayout = finder.castView<RelativeLayout>(finder.findRequiredView(source, R.id.location_layout, "field 'locationLayout'"), R.id.location_layout, "field 'locationLayout'")
        target.tvShortName = finder.castView<TextView>(finder.findRequiredView(source, R.id.tv_short_name, "field 'tvShortName'"), R.id.tv_short_name, "field 'tvShortName'")
        // Colours and dimensions are not views, so they are read from the resources of the context
        // that holds source.
        val context = finder.getContext(source)
        val res = context.getResources()
        // Each colour is resolved once here to an ARGB int and kept in its @JvmField field.
        target.cDarkGreyBlue = res.getColor(R.color.dark_grey_blue)
        target.cSelectedColor = res.getColor(R.color.overview_selected_color)
        target.cCloudyBlue = res.getColor(R.color.cloudy_blue)
        target.clLiked = res.getColor(R.color.rosy_pink)
        target.clUnliked = res.getColor(R.color.activity_feed_like_comment_text_color)
        // getDimensionPixelSize turns each dimension into whole pixels, rounding and keeping any
        // non-zero size at least 1. bindFeed uses both values in its width arithmetic.
        target.size40 = res.getDimensionPixelSize(R.dimen.size_40)
        target.summaryWidth = res.getDimensionPixelSize(R.dimen.summary_width)
    }

    /**
     * Clears every view field that bind set, using Class.getField, which finds only public Java
     * fields. Kotlin gives the backing field of a public lateinit property public visibility, so
     * each string here must match the Kotlin property name. Renaming a property without changing
     * its string makes getField throw NoSuchFieldException. The colour and dimension ints keep
     * their values.
     */
    override fun unbind(target: T) {
        // A lateinit property whose field is null reads as uninitialised again, so any use before
        // the next bind throws UninitializedPropertyAccessException.
        ActivityFeedOverviewFragment::class.java.getField("vExclude").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("container").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("feedNestedScrollView").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("statsView").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("svTab").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("rcComment").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("vLike").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("vLikedUsers").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("ivLike").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("ivLikedUser1").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("ivLikedUser2").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("ivLikedUser3").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("ivLikedUser4").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("ivLikedUser5").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("ivLikedUser6").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvTotalLikedUser").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvFirstLike").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("rcLike").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("rvChallenge").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("workoutRecyclerView").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvDetail").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvWorkoutTitle").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("ivStaticMap").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvDistance").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvDistanceUnit").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvDuration").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvPace").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvModerate").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvStats").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvWorkouts").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvComments").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvTotalComment").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("commentLayout").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvLikes").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvTotalLike").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("likeLayout").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvChallenges").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvTotalChallenges").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("challengeLayout").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvNotes").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("distanceLayout").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("durationLayout").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("paceLayout").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("moderateLayout").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("lnStatsTitle").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvStatsTitle").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("lnDistanceStats").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvDistanceStats").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("lnPaceStats").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvPaceStats").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("lnDrillPaceStats").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvDrillPaceStats").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("lnEnergyStats").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvEnergyStats").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("lnDurationStats").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvDurationStats").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("lnSwolf").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvSwolf").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("lnStrokeCount").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvStrokeCount").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("lnSwimTime").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvSwimTime").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("lnActiveSwimTime").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvActiveSwimTime").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("lnRestTime").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvRestTime").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvAddData").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("avatarLayout").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("imgAvatar").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("imgTypeIcon").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvUsername").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvActivityDate").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("tvLocation").set(target, null)
        ActivityFeedOverviewFragment::class.java.getField("locationLayout").set(target, null)
        // The list ends with the same view field as bind, one entry for each view that bind
        // assigned.
        ActivityFeedOverviewFragment::class.java.getField("tvShortName").set(target, null)
    }
}
