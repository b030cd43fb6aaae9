/*
 * Fills in the base swimmer search's hooks. It uses the discover swimmers layout and takes its own
 * arguments as the search arguments. It stores the keyword unchanged in searchKeyword and ignores
 * clicks on a swimmer view. It enqueues the request body the base prepared on searchSwimmers, with
 * the base's callback.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import app.api.SwimApplication
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseSearchSwimmerFragment
import okhttp3.RequestBody
import retrofit2.Callback

/**
 * Searches swimmers by name and filter (mobile/user/searchswimmernormal), pushed from the
 * pool and club search screens with their arguments.
 */
class SearchSwimmerFragment : BaseSearchSwimmerFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_discover_swimmers

    override val fragmentArguments: Bundle?
        get() = arguments

    override fun applySearchKeyword(keyword: String) {
        searchKeyword = keyword
    }

    override fun onSwimmerViewClicked(view: View) {}

    override fun sendSearchRequest(api: SwimApplication, requestBody: RequestBody, callback: Callback<String>) {
        api.swimApi.searchSwimmers(requestBody).enqueue(callback)
    }
}
