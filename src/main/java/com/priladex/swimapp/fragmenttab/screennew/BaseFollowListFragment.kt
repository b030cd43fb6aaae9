/*
 * Turns the base swimmer search into one page of a tabbed follow list. The base's request and
 * empty-state entry points each pass through a chain of open hooks. A row tap goes to
 * toggleFollow, and the index from getListType tells the parent RelationshipsFragment which page a
 * confirmed change came from. updateSwimmer, showSwimmer and refreshList change the shown list
 * from outside.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.api.SwimApplication
import app.data.model.MemberProfile
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseSearchSwimmerFragment
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A page of swimmers (followers, followings, challenge members) shown inside a tabbed parent.
 * Subclasses supply the request; the base loads pages, shows the empty text and follows/unfollows.
 */
abstract class BaseFollowListFragment : BaseSearchSwimmerFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_discover_swimmers

    /** The page keeps its state in its own arguments, created on first use. */
    override val fragmentArguments: Bundle?
        get() = arguments ?: Bundle().also { arguments = it }

    /**
     * Builds a new lambda on each read; every row tap goes to toggleFollow.
     */
    override val itemClickCallback: ((MemberProfile) -> Unit)?
        get() = { swimmer -> toggleFollow(swimmer) }

    val pageIndex: Int
        get() = page

    // ── Request hooks: each name delegates to the next, a subclass overrides one ──

    override fun sendSearchRequest(api: SwimApplication, requestBody: RequestBody, callback: Callback<String>) =
        requestFollowList(api, requestBody, callback)

    open fun requestFollowList(application: SwimApplication, ids: RequestBody, callback: Callback<String>) =
        requestFollowers(application, ids, callback)

    open fun requestFollowers(baseApplication: SwimApplication, body: RequestBody, listener: Callback<String>) =
        fetchPendingPage(baseApplication, body, listener)

    /**
     * This is the end of the request chain and its body is empty, so unless a subclass overrides
     * some link, no request is made and the callback is never called.
     */
    open fun fetchPendingPage(baseApplication: SwimApplication, body: RequestBody, callback: Callback<String>) {}

    // ── Empty state hooks: each name delegates to the next ──

    override fun showNoResult() = showEmptyState()

    open fun showEmptyState() = showEmptyMessage()

    open fun showEmptyMessage() = setupEmptyView()

    open fun setupEmptyView() = updateEmptyText()

    /**
     * This is the end of the empty-state chain; it only shows tvNoResult, and within this class
     * only showSwimmer hides it again.
     */
    open fun updateEmptyText() {
        tvNoResult.visibility = View.VISIBLE
    }

    fun getEmptyTextView(): TextView = tvNoResult

    fun emptyView(): TextView = tvNoResult

    open fun getEmptyStateId(): Int = 0

    /** Index of this page in the parent's tabs: 0 followers, 1 followings. */
    open fun getListType(): Int = getListLayoutType()

    /**
     * The default 0 makes every page report the followers tab, and that index is passed to the
     * parent after a follow change, so a followings page must override this or getListType.
     */
    open fun getListLayoutType(): Int = 0

    open fun getInitialPage(): Int = 1

    /**
     * Stores the keyword only; it starts no request.
     */
    override fun applySearchKeyword(keyword: String) {
        searchKeyword = keyword
    }

    override fun onSwimmerViewClicked(view: View) {}

    /** Reloads the list from its first page. */
    fun refreshList() {
        refreshSearch()
    }

    /** Copies the follow state of a swimmer changed on the other tab. */
    fun updateSwimmer(swimmer: MemberProfile) {
        swimmerAdapter.updateSwimmer(swimmer)
    }

    /** Shows a swimmer followed on the other tab: replaced if listed, added otherwise. */
    fun showSwimmer(swimmer: MemberProfile) {
        // Matches by userId, so a different MemberProfile object for the same swimmer replaces the
        // listed one; the whole list is then redrawn.
        if (swimmerAdapter.swimmerList.any { it.userId == swimmer.userId }) {
            swimmerAdapter.replaceSwimmer(swimmer)
            swimmerAdapter.notifyDataSetChanged()
        } else {
            // The list is about to hold at least one swimmer, so the empty text is hidden.
            tvNoResult.visibility = View.GONE
            swimmerAdapter.addSwimmers(listOf(swimmer))
        }
    }

    /** The row has already flipped the swimmer's state; the server is told the new one. */
    private fun toggleFollow(swimmer: MemberProfile) {
        // Returns before any request if there is no attached activity or application.
        val activity = getCurrentActivity() ?: return
        val application = activity.swimApplication ?: return
        // Sends the swimmer's current isAccepted as the wanted state; the request is asynchronous,
        // and Retrofit runs the callback later on the main thread.
        application.swimApi.followUser(activity.userProfile?.userId, swimmer.userId.toString(), swimmer.isAccepted)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // A non-2xx HTTP status undoes the flip.
                    if (!response.isSuccessful) {
                        revert(swimmer)
                        return
                    }
                    try {
                        // A null body becomes empty text, which JSONObject rejects, so it lands in
                        // the catch below.
                        val code = JSONObject(response.body() ?: "").getJSONObject("meta").getString("code")
                        // Any other meta code counts as a refusal and undoes the flip.
                        if (code != "0_1_s") {
                            revert(swimmer)
                            return
                        }
                        (parentFragment as? RelationshipsFragment)?.let { parent ->
                            if (swimmer.isAccepted) parent.showSwimmerInList(swimmer, getListType())
                            // Both a follow and an unfollow update the parent; only a new follow
                            // is also shown in its list.
                            parent.updateSwimmerInList(swimmer, getListType())
                        }
                    } catch (e: Exception) {
                        // Parse failures are only logged; the flip is not undone.
                        DebugLog.error("followUser error: ${e.message}")
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    DebugLog.error("followUser onFailure: ${t.message}")
                    revert(swimmer)
                }
            })
    }

    /**
     * Flips the value back rather than restoring a saved one, so it relies on exactly one flip
     * since the request was sent.
     */
    private fun revert(swimmer: MemberProfile) {
        swimmer.isAccepted = !swimmer.isAccepted
        swimmerAdapter.notifyDataSetChanged()
    }
}
