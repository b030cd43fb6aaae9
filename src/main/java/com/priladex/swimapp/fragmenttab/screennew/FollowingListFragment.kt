/*
 * Lists the users a given swimmer follows, as the following variant of BaseFollowListFragment. The
 * user id comes from the parent RelationshipsFragment, and each request asks the API for 10
 * entries of the current page without using the ids body. The empty-view text depends on whether
 * the profile is the signed-in user's own.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import app.api.SwimApplication
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import okhttp3.RequestBody
import retrofit2.Callback

class FollowingListFragment :  BaseFollowListFragment() {
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getListType() = 1
    override val positionKey: String get() = "key-swimmers-data-pos-followings"
    override val dataKey: String get() = "key-swimmers-data-followings"

    override fun setupEmptyView() {
        super.setupEmptyView()
        val emptyListView = tvNoResult
        val profileUserId = (parentFragment as RelationshipsFragment?)?.userId
        val currentUserId = BaseTabFragment.createdActivity?.userProfile?.userId?.toLong()
        // If both ids are null, for example with no parent and no created activity, they compare
        // equal and the own-profile text is shown.
        emptyListView!!.text =
            if (profileUserId == currentUserId) "You are not following anyone yet." else "This swimmer does not have any following yet."
    }

    override fun requestFollowList(
        application: SwimApplication,
        ids: RequestBody,
        callback: Callback<String>
    ) {
        application.swimApi
            .getFollowing(
                (parentFragment as RelationshipsFragment?)?.userId,
                10,
                page
            )
            .enqueue(callback)
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
