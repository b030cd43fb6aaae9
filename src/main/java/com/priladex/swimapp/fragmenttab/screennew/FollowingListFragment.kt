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
    override fun getPositionKey(): String = "key-swimmers-data-pos-followings"
    override fun getDataKey(): String = "key-swimmers-data-followings"

    /**
     * If both IDs are null they compare equal, so the own-profile message is shown.
     */
    override fun setupEmptyView() {
        super.setupEmptyView()
        val emptyListView = tvEmptyListMsg
        // A parent that is not a RelationshipsFragment makes the cast throw; a missing parent
        // gives a null ID.
        val profileUserId = (parentFragment as RelationshipsFragment?)?.userId
        val currentUserId = BaseTabFragment.createdActivity?.currentUser?.userId?.toLong()
        emptyListView!!.text =
            if (profileUserId == currentUserId) "You are not following anyone yet." else "This swimmer does not have any following yet."
    }

    override fun requestFollowList(
        application: SwimApplication,
        ids: RequestBody,
        callback: Callback<String>
    ) {
        application.getSwimApi()
            .getFollowings(
                (parentFragment as RelationshipsFragment?)?.userId,
                10,
                getCurrentPage()
            )
            .enqueue(callback)
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * The view cache is cleared after the parent tears down the view, so no cached view outlives
     * it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
