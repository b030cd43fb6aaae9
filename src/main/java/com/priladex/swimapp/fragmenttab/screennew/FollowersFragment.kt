/*
 * Shows the followers of the user whose id the parent RelationshipsFragment holds. It requests
 * them ten per page from getFollowers, starting at page 0, and keeps its list data and scroll
 * position under its own saved-state keys.
 */
package com.priladex.swimapp.fragmenttab.screennew

import app.api.SwimApplication
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import okhttp3.RequestBody
import retrofit2.Callback

class FollowersFragment : BaseFollowListFragment() {
    override fun updateEmptyText() {
        super.updateEmptyText()
        val parentUserId = (parentFragment as RelationshipsFragment?)?.userId
        val myUserId = BaseTabFragment.createdActivity?.userProfile?.userId?.toLong()
        // Compares the parent's user id with the signed-in user's id converted to Long. For
        // example, parent 42 and self 42 give the "You currently" text, and two null ids also
        // count as equal.
        tvNoResult.text = if (parentUserId == myUserId) {
            "You currently have no followers."
        }  else {
            "This swimmer does not have any follower yet."
        }
    }



    override val dataKey: String
        get() = "key-swimmers-data-followers"

    override val positionKey: String
        get() = "key-swimmers-data-pos-followers"


    override fun getInitialPage(): Int {
        return 0
    }
    override fun sendSearchRequest(baseApplication: SwimApplication, body: RequestBody, listener: Callback<String>) {
        baseApplication.swimApi.getFollowers((parentFragment as RelationshipsFragment?)?.userId, 10, page).enqueue(listener)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
