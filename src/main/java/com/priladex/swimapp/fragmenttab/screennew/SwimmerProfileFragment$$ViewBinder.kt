/*
 * Binds SwimmerProfileFragment's view fields, click handlers and resource values through a
 * ButterKnife Finder. bind looks up each view by id with findRequiredView, which throws when the
 * id is absent, then casts the view to the field type and assigns it. The pool name, follow,
 * leaderboard, followers and followings views also get DebouncingOnClickListener wrappers that
 * forward to target.onClick. Colors, an avatar size and strings are then read from the resources.
 * unbind leaves the fields in place.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

class `SwimmerProfileFragment$$ViewBinder`<T : SwimmerProfileFragment> : ButterKnife.ViewBinder<T> {
    /**
     * source is what the Finder searches for views and resources; bind must run on an inflated
     * layout before any of these lateinit fields is read, or reading them throws.
     */
    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        // Each line pairs a lookup with a cast; the description string appears only in the error
        // raised when the view is missing or has the wrong type.
        target.imgAvatar = finder.castView(finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'"), R.id.imgAvatar, "field 'imgAvatar'")
        target.tvShortName = finder.castView(finder.findRequiredView(source, R.id.tvShortName, "field 'tvShortName'"), R.id.tvShortName, "field 'tvShortName'")
        target.tvName = finder.castView(finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'")
        target.tvLocation = finder.castView(finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'"), R.id.tvLocation, "field 'tvLocation'")
        // view holds each lookup that needs both a field and a click handler, so the same result
        // is cast and given a listener without a second search.
        var view: View = finder.findRequiredView(source, R.id.tvPoolName, "field 'tvPoolName' and method 'onClick'")
        target.tvPoolName = finder.castView(view, R.id.tvPoolName, "field 'tvPoolName'")
        // DebouncingOnClickListener ignores further clicks, across all such listeners, until the
        // main thread has run the re-enable step posted after the first click, so rapid taps reach
        // onClick once.
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                // Every click handler calls the same target.onClick, which receives the clicked
                // view so it can tell the views apart by id.
                target.onClick(v)
            }
        })
        // The layout ids here use underscores while the fields use camel case; tv_followers is
        // bound to tvFollowers.
        target.tvFollowers = finder.castView(finder.findRequiredView(source, R.id.tv_followers, "field 'tvFollowers'"), R.id.tv_followers, "field 'tvFollowers'")
        target.tvFollowings = finder.castView(finder.findRequiredView(source, R.id.tv_followings, "field 'tvFollowings'"), R.id.tv_followings, "field 'tvFollowings'")
        target.tvTotalActivities = finder.castView(finder.findRequiredView(source, R.id.tvTotalActivities, "field 'tvTotalActivities'"), R.id.tvTotalActivities, "field 'tvTotalActivities'")
        target.tvTotalDistance = finder.castView(finder.findRequiredView(source, R.id.tvTotalDistance, "field 'tvTotalDistance'"), R.id.tvTotalDistance, "field 'tvTotalDistance'")
        target.tvDistanceUnit = finder.castView(finder.findRequiredView(source, R.id.tvDistanceUnit, "field 'tvDistanceUnit'"), R.id.tvDistanceUnit, "field 'tvDistanceUnit'")
        target.totalTimeLayout = finder.castView(finder.findRequiredView(source, R.id.totalTimeLayout, "field 'totalTimeLayout'"), R.id.totalTimeLayout, "field 'totalTimeLayout'")
        target.totalActivitiesLayout = finder.castView(finder.findRequiredView(source, R.id.totalActivitiesLayout, "field 'totalActivitiesLayout'"), R.id.totalActivitiesLayout, "field 'totalActivitiesLayout'")
        target.totalDistanceLayout = finder.castView(finder.findRequiredView(source, R.id.totalDistanceLayout, "field 'totalDistanceLayout'"), R.id.totalDistanceLayout, "field 'totalDistanceLayout'")
        target.paceLayout = finder.castView(finder.findRequiredView(source, R.id.paceLayout, "field 'paceLayout'"), R.id.paceLayout, "field 'paceLayout'")
        target.tvPace = finder.castView(finder.findRequiredView(source, R.id.tvPace, "field 'tvPace'"), R.id.tvPace, "field 'tvPace'")
        target.drillPaceLayout = finder.castView(finder.findRequiredView(source, R.id.drillPaceLayout, "field 'drillPaceLayout'"), R.id.drillPaceLayout, "field 'drillPaceLayout'")
        target.tvDrillPace = finder.castView(finder.findRequiredView(source, R.id.tvDrillPace, "field 'tvDrillPace'"), R.id.tvDrillPace, "field 'tvDrillPace'")
        target.tvTotalTime = finder.castView(finder.findRequiredView(source, R.id.tvTotalTime, "field 'tvTotalTime'"), R.id.tvTotalTime, "field 'tvTotalTime'")
        target.tvTotalTimeLabel = finder.castView(finder.findRequiredView(source, R.id.tvTotalTimeLabel, "field 'tvTotalTimeLabel'"), R.id.tvTotalTimeLabel, "field 'tvTotalTimeLabel'")
        target.completedChallengesRecyclerView = finder.castView(finder.findRequiredView(source, R.id.completedChallengesRecyclerView, "field 'completedChallengesRecyclerView'"), R.id.completedChallengesRecyclerView, "field 'completedChallengesRecyclerView'")
        target.completedChallengesLayout = finder.castView(finder.findRequiredView(source, R.id.completedChallengesLayout, "field 'completedChallengesLayout'"), R.id.completedChallengesLayout, "field 'completedChallengesLayout'")
        target.activityRecyclerView = finder.castView(finder.findRequiredView(source, R.id.activityRecyclerView, "field 'activityRecyclerView'"), R.id.activityRecyclerView, "field 'activityRecyclerView'")
        target.tvNoMoreItem = finder.castView(finder.findRequiredView(source, R.id.tvNoMoreItem, "field 'tvNoMoreItem'"), R.id.tvNoMoreItem, "field 'tvNoMoreItem'")
        // shadowView is kept as a plain View, so no cast is needed.
        target.shadowView = finder.findRequiredView(source, R.id.shadowView, "field 'shadowView'")
        target.filterLayout = finder.castView(finder.findRequiredView(source, R.id.filterLayout, "field 'filterLayout'"), R.id.filterLayout, "field 'filterLayout'")
        target.fkingFilterLayout = finder.castView(finder.findRequiredView(source, R.id.fkingFilterLayout, "field 'fkingFilterLayout'"), R.id.fkingFilterLayout, "field 'fkingFilterLayout'")
        target.nestedScrollView = finder.castView(finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'"), R.id.nestedScrollView, "field 'nestedScrollView'")
        target.summaryLayout = finder.castView(finder.findRequiredView(source, R.id.summaryLayout, "field 'summaryLayout'"), R.id.summaryLayout, "field 'summaryLayout'")
        view = finder.findRequiredView(source, R.id.tvFollow, "field 'tvFollow' and method 'onClick'")
        target.tvFollow = finder.castView(view, R.id.tvFollow, "field 'tvFollow'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        view = finder.findRequiredView(source, R.id.tvLeaderboard, "field 'tvLeaderboard' and method 'onClick'")
        target.tvLeaderboard = finder.castView(view, R.id.tvLeaderboard, "field 'tvLeaderboard'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        target.vMarginTop = finder.findRequiredView(source, R.id.vMarginTop, "field 'vMarginTop'")
        // The followers and followings views get only a click handler; no field holds them.
        view = finder.findRequiredView(source, R.id.v_followers, "method 'onClick'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        view = finder.findRequiredView(source, R.id.v_followings, "method 'onClick'")
        view.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onClick(v)
            }
        })
        // The context comes from the same source as the views, so these values follow that
        // context's configuration at the time bind runs.
        val res = finder.getContext(source).getResources()
        target.cloudyBlueColor = res.getColor(R.color.cloudy_blue)
        target.darkGreyBlueColor = res.getColor(R.color.dark_grey_blue)
        // getDimensionPixelSize converts the dimension to a whole number of pixels for the current
        // display density.
        target.avatarImageSize = res.getDimensionPixelSize(R.dimen.activity_feed_image_size)
        target.totalStr = res.getString(R.string.total)
        target.unFollowStr = res.getString(R.string.unfollow)
        target.followStr = res.getString(R.string.follow)
    }

    override fun unbind(target: T) {
        // The view fields are lateinit and cannot hold null; they are dropped with the fragment's
        // view.
    }
}
