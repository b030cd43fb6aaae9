/*
 * Lists the swimmers whose request to join one challenge is still pending, as a page of the shared
 * follow list. The challenge id is stored in the arguments. sendSearchRequest posts a JSON body
 * with PENDING status, the current page, a page size of 500 and that id through the swim API, and
 * hands the reply to the base callback. The empty state shows a pending-specific message.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import app.api.SwimApplication
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.shared.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Callback

class PendingSwimmersFragment() : BaseFollowListFragment() {
    /**
     * Writes the id into the arguments and not into a field.
     */
    constructor(challengeId: Long) : this() {
        arguments = Bundle().apply { putLong("challenge-id", challengeId) }
    }

    /** Kept in the arguments, so a page that the system builds again still has it. */
    private val challengeId: Long get() = arguments?.getLong("challenge-id") ?: 0L

    override fun sendSearchRequest(baseApplication: SwimApplication, body: RequestBody, callback: Callback<String>) {

        val params = JSONObject().apply {
            put("joinchallengestatus", "PENDING")
            put("pageIndex", page)
            put("pageSize", 500)
            put("challengeid", challengeId)
        }

        baseApplication.swimApi.getSearchUserChallengePage(JsonUtils.toRequestBody(params)).enqueue(callback)
    }

    override fun showEmptyState() {
        super.showEmptyState()

        // Overrides the text after the base sets up the empty view.
        tvNoResult.text = BaseTabFragment.holder.fetchActivity().getString(R.string.no_pending_ms)
    }

    override fun getListType(): Int {
        return 1
    }

    override val dataKey: String get() = "key-swimmers-data-followings"
    override val positionKey: String get() = "key-swimmers-data-pos-followings"

    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }
}
