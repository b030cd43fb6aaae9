/*
 * Lists the people taking part in one challenge. The challenge id travels in the fragment
 * arguments, and the base list class drives paging and display. This class supplies the storage
 * keys, the empty-state text and the request that fetches each page.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import com.priladex.swimapp.R
import app.api.SwimApplication
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.shared.utils.JsonUtils
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Callback

class ChallengeFollowersFragment() : BaseFollowListFragment() {
    /**
     * Use this constructor when creating the page in code; the system rebuilds fragments through
     * the no-argument constructor, which is why the id is stored in the arguments.
     */
    constructor(challengeId: Long) : this() {
        arguments = Bundle().apply { putLong("challenge-id", challengeId) }
    }

    /** Kept in the arguments, so a page that the system builds again still has it. */
    private val challengeId: Long get() = arguments?.getLong("challenge-id") ?: 0L

    override val dataKey: String
        get() = "key-swimmers-data-followers"

    override val positionKey: String
        get() = "key-swimmers-data-pos-followers"

    override fun getEmptyStateId(): Int {
        return 0
    }

    override fun showEmptyState() {
        super.showEmptyState()
        tvNoResult.text = BaseTabFragment.fetchActivity().getString(R.string.no_accepted_ms)
    }

    /**
     * The passed body is not used. A new JSON body is built for each page with the current page
     * index, a page size of 500 and only ACTIVE joins. A missing id is sent as 0.
     */
    override fun sendSearchRequest(baseApplication: SwimApplication, body: RequestBody, listener: Callback<String>) {
        JSONObject().apply {
            this.put("joinchallengestatus", "ACTIVE")
            this.put("pageIndex", page)
            this.put("pageSize", 500)
            this.put("challengeid", challengeId)

        }.let {
            baseApplication.swimApi.getSearchUserChallengePage(JsonUtils.toRequestBody(it)).enqueue(listener)
        }
    }
}
