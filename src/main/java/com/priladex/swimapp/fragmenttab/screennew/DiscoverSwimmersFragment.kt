/*
 * Lists discovered swimmers as one tab inside a parent DiscoverFragment and fetches them through
 * the discoverUsers endpoint. Search text arrives through onSearchTextChanged, which calls
 * refreshSearch only while the tab is selected and only when the keyword changes. Tapping a
 * swimmer runs followAction, which sends a follow request. flipFollowState toggles the swimmer's
 * isAccepted and redraws the list whenever the request cannot be sent, fails, or returns an error
 * code. Arguments come from the parent fragment, so this tab shares its parent's bundle.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import app.api.SwimApplication
import app.data.model.MemberProfile
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseSearchSwimmerFragment
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.MainApplication
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiscoverSwimmersFragment : BaseSearchSwimmerFragment(), DiscoverFragment.SearchableTab, DiscoverFragment.TabSearchState {
    /**
     * This flag stays false until onTabSelected runs, and while it is false every incoming keyword
     * is ignored.
     */
    private var searchActive : Boolean = false

    override fun updateActivityBar() {
        // Tells the parent whether the adapter holds at least one swimmer. If there is no parent,
        // nothing is called.
        getDiscoverParent()?.updateNavigation(hasItems())
    }

    override fun isLoadMoreEnabled(): Boolean {
        // Loading more is allowed only while the application's overviewIndex is 0. The cast
        // assumes the activity's application is a MainApplication.
        return (BaseTabFragment.fetchActivity().application as MainApplication).overviewIndex == 0
    }

    /**
     * Pushes the keyword into the parent's search text for tab position 0.
     */
    override fun applySearchKeyword(text: String) {
        (parentFragment as DiscoverFragment?)?.setSearchTextForTab(text, 0)
    }

    override fun onResume() {
        super.onResume()

    }

    private fun getDiscoverParent(): DiscoverFragment? {
        return parentFragment as DiscoverFragment?
    }

    fun hasItems(): Boolean {
        return swimmerAdapter.swimmerCount > 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_discover_swimmers
    }

    /**
     * Reads the parent's arguments rather than this fragment's own, so this value is null when the
     * fragment has no parent.
     */
    override val fragmentArguments: Bundle?
        get() = parentFragment?.arguments

    override fun submitSearch() {
    }


    override val itemClickCallback: ((swimmer: MemberProfile) -> Unit)?
        get() = followAction

    // Sends the follow request; the local follow state is reverted when the request fails
    private val followAction: ((swimmer: MemberProfile) -> Unit) = { swimmer ->
        val application = BaseTabFragment.fetchActivity().swimApplication
        if (application?.canSendRequests() == true) {
            // Runs only when canSendRequests is true, and sends the swimmer's current isAccepted value
            // with the follow request.
            application.swimApi.followUser(BaseTabFragment.fetchActivity().userProfile?.userId, swimmer.userId.toString(), swimmer.isAccepted).enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        // An error status flips it back. On a success status, a null or empty
                        // body leaves the follow state unchanged.
                        if (!response.isSuccessful) flipFollowState(swimmer)
                        // Retrofit returns a null body for a non-successful response, so an error
                        // status flips the state only once, in the line above.
                        val responseData = response.body()
                        if (responseData != null && responseData.isNotEmpty()) {
                            // The body must be a JSON object with a meta object holding a code.
                            // Only "0_1_s" keeps the new state, and any other code flips it back;
                            // for example, a code of "1_0_e" reverts the follow.
                            val league = JSONObject(responseData)
                            val meta = league.getJSONObject("meta")
                            val code = meta.getString("code")
                            if (code == "0_1_s") {

                            } else {
                                flipFollowState(swimmer)
                            }

                        }
                    } catch (e: JSONException) {
                        // A missing "meta" or "code", or a body that is not JSON, lands here. The
                        // error is logged and the follow state is left as it is.
                        DebugLog.error("setFollowUserCallback error: ${e.message}")
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    DebugLog.error("setFollowUserCallback onFailure: ${t.message}")
                    // A network or conversion failure always flips the state back.
                    flipFollowState(swimmer)
                }
            })
        } else {
            // When canSendRequests is not true, no request is sent and the follow state is flipped
            // right away.
            flipFollowState(swimmer)
        }
    }
    private fun flipFollowState(swimmer: MemberProfile) {
        // Toggles the flag in place on the shared MemberProfile and then redraws every row, not
        // just the swimmer's own row.
        swimmer.setAccepted(!swimmer.isAccepted)
        swimmerAdapter.notifyDataSetChanged()
    }

    override fun onSwimmerViewClicked(view: View) {
    }

    override fun getTrackingResId(): Int {
        return R.string.ga_discover_swimmers
    }

    override fun onTabDeselected() {
        searchActive = false
    }
    override fun onTabSelected() {
        searchActive = true
    }

    override fun onSearchTextChanged(keyWord: String) {
        if (searchActive == false) {
            return
        }
        // Repeating the current keyword returns early, so identical text never triggers a second
        // request.
        if (searchKeyword == keyWord) {
            return
        }
        searchKeyword = keyWord
        // searchKeyword is updated before refreshSearch runs, so the search and the searchText
        // getter both see the new word.
        refreshSearch()
    }

    override val searchText: String
        get() = searchKeyword

    override fun onFilterClick() {
        openFilter()
    }

    override fun reloadSearch() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun sendSearchRequest(baseApplication: SwimApplication, body: RequestBody, listener: Callback<String>) {
        // The call is enqueued asynchronously, and its result reaches the listener supplied by the
        // caller.
        baseApplication.swimApi.discoverUsers(body).enqueue(listener)
    }

}
