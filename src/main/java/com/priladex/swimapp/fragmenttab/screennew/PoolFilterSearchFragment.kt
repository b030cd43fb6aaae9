/*
 * Pool search screen that fills the base class's query fields from three string arguments and
 * sends a pool suggestion request with them. onViewCreated copies the arguments before calling the
 * base implementation. searchByKeyword then passes those fields and the keyword to suggestPools
 * and hands the reply to suggestionsCallback.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

abstract class PoolFilterSearchFragment : BaseSearchPoolClubLocationFragment() {

    companion object {
    }

    /**
     * Nothing is sent when there is no application or it cannot send requests.
     */
    open fun searchByKeyword(keyword: String) {
        BaseTabFragment.fetchActivity().swimApplication?.let { application ->
            if (application.canSendRequests()) {
                application.swimApi.suggestPools(
                        keyword, 0,
                        recentQuery,
                        1,
                        0,
                        suggestionQuery,
                        "distance ASC",
                        0,
                        "",
                        lastSearchKey,
                        0,
                        0,
                        0,
                        0,
                        0,
                        0,
                        2,
                        0,
                        2,
                        1,
                        11,
                        4,
                        0,
                        "",
                        1,
                        1).enqueue(suggestionsCallback)
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        arguments?.let {
            // A missing argument becomes an empty string. The argument keys are copied into
            // recentQuery, suggestionQuery and lastSearchKey exactly as paired here.
            recentQuery = it.getString("pool-length", "")
            suggestionQuery = it.getString("pool-in-out-door", "")
            lastSearchKey = it.getString("private-public-filter", "")
        }
        // The fields are filled before the base onViewCreated runs.
        super.onViewCreated(view, bundle)
    }
}
