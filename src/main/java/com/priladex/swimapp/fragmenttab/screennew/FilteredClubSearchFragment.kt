/*
 * Club search screen that turns two boolean arguments into filters on the suggestion request.
 * onViewCreated reads the arguments before the base class sets up the view. searchByKeyword sends
 * the keyword with the base class's shared query fields and hands the reply to its
 * suggestionsCallback.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

abstract class FilteredClubSearchFragment : BaseSearchPoolClubLocationFragment() {

    companion object {
    }

    /**
     * Nothing is sent when there is no application or it cannot send requests. The last two
     * arguments are null whenever their flag is off.
     */
    open fun searchByKeyword(keyword: String) {
        BaseTabFragment.fetchActivity().swimApplication?.let { application ->
            if (application.canSendRequests()) {
                application.swimApi.suggestClubs(
                        keyword,
                        0,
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
                        1,
                        if (recentEnabled) true else null,
                        if (suggestionsEnabled) "USMS" else null).enqueue(suggestionsCallback)
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // A missing argument reads as false, so both filters are off by default.
        arguments?.let {
            recentEnabled = it.getBoolean("is-show-only-my-clubs")
            suggestionsEnabled = it.getBoolean("is-show-only-usms-clubs")
        }
        // The flags are set before the base onViewCreated runs.
        super.onViewCreated(view, bundle)
    }
}
