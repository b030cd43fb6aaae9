/*
 * Base screen for picking a pool, club or location, split between a "recent" list read from and
 * saved to preferences and a "suggestions" list filled from a network response. Subclasses supply
 * the argument Bundle that receives the choice and may hide toolbar widgets. onViewCreated must
 * run before any suggestion response arrives or any pick is made, because both adapters are
 * lateinit and created there. A tap in either list goes through onLocationSelected, which may
 * record the entry as recent, writes the pick into the search arguments, then notifies the
 * listener or navigates back.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.places.parse.PartnerParser
import butterknife.Bind
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.screennew.adapter.SearchPoolClubLocationAdapter
import com.priladex.swimapp.shared.utils.JsonUtils
import com.priladex.swimapp.shared.utils.PreferencesUtils
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap

abstract class BaseSearchPoolClubLocationFragment : BaseTabFragment(true) {

    /**
     * Lets a host react to a pick; when none is set, onLocationSelected navigates back instead.
     */
    interface OnLocationSelectedListener {
        fun onLocationSelected()
    }

    private var layoutId = R.layout.fragment_search_pool_club_location

    override fun getLayoutResId(): Int = layoutId

    /**
     * Bundle that onLocationSelected writes the chosen entry into; when it is null, the pick is
     * not passed on through it.
     */
    abstract val searchArguments: Bundle?

    private var listener: OnLocationSelectedListener? = null
    private var selectedLocationName: String? = ""

    fun setListener(listener: OnLocationSelectedListener?) {
        this.listener = listener
    }

    protected val handler = Handler()
    protected var runnable: Runnable = Runnable { }

    protected var recentQuery = ""
    protected var suggestionQuery = ""
    protected var lastSearchKey = ""

    @Bind(R.id.recentLayout)
    protected lateinit var recentLayout: LinearLayout

    @Bind(R.id.recentRecyclerView)
    protected lateinit var recentRecyclerView: RecyclerView

    @Bind(R.id.suggestionsLayout)
    protected lateinit var suggestionsLayout: LinearLayout

    @Bind(R.id.suggestionsRecyclerView)
    protected lateinit var suggestionsRecyclerView: RecyclerView

    protected lateinit var recentPoolClubLocationAdapter: SearchPoolClubLocationAdapter
    protected lateinit var suggestionPoolClubLocationAdapter: SearchPoolClubLocationAdapter

    protected var recentEnabled = false

    protected var suggestionsEnabled = false

    /**
     * Shared by both adapters, so a tap in the recent list and one in the suggestions list take
     * the same path.
     */
    private val locationCallback: (location: HashMap<String, String>) -> Unit = {
        onLocationSelected(it)
    }

    /**
     * Empty or null bodies are ignored and leave the current suggestions untouched; a body that is
     * not valid JSON is logged and clears the suggestions, because the empty list is still handed
     * to the adapter.
     */
    protected val suggestionsCallback = object : Callback<String> {
        override fun onFailure(call: Call<String>, t: Throwable) {
            DebugLog.error("getLocationCallback onFailure: ${t.message}")
        }

        override fun onResponse(call: Call<String>, response: Response<String>) {
            if (response.body().isNullOrEmpty()) {
                return
            }
            DebugLog.debug("getLocationCallback body: ${response.body()}")
            val parser = PartnerParser()
            var locations: List<HashMap<String, String>> = ArrayList()
            try {
                locations = parser.parseResponse(JSONObject(response.body()))
            } catch (e: JSONException) {
                DebugLog.error("getLocationCallback error: ${e.message}")
            }
            suggestionPoolClubLocationAdapter.setLocations(locations)
        }
    }

    private fun initRecentRecyclerView() {
        // The stored value is a JSON array of objects with "id" and "name"; other fields are
        // dropped when a map is rebuilt from them.
        val list = PreferencesUtils.getString2("FREPS_KEY_SEARCH", "KEY_LAST_SEARCH_DATA",
                "", BaseTabFragment.mainActivity().application)

        val locations = ArrayList<HashMap<String, String>>()
        try {
            if (list.isNotEmpty()) {
                val gsonArray = JsonUtils.fromJsonWithDates<JsonArray>(
                        JsonArray::class.java, list
                )
                for (i in 0 until gsonArray.size()) {
                    val jsonObject = gsonArray.get(i) as JsonObject
                    val map = HashMap<String, String>()
                    map["id"] = jsonObject.get("id").asString
                    map["name"] = jsonObject.get("name").asString
                    locations.add(map)
                }
            }
        } catch (e: Exception) {
            DebugLog.error("BaseSearchPoolClubLocationFragment initRecentRecyclerView error: ${e.message}")
        }
        recentPoolClubLocationAdapter = SearchPoolClubLocationAdapter(locations, locationCallback)
        recentRecyclerView.adapter = recentPoolClubLocationAdapter
    }

    private fun initSuggestionsRecyclerView() {
        suggestionPoolClubLocationAdapter = SearchPoolClubLocationAdapter(onItemClick = locationCallback)
        suggestionsRecyclerView.adapter = suggestionPoolClubLocationAdapter
    }

    private fun onLocationSelected(location: HashMap<String, String>) {
        // Only entries whose id parses to 0 are recorded as recent; for example, id "0" named
        // "City Pool" is saved, while id "17" is not.
        if (location["id"]?.toInt() == 0) {
            selectedLocationName = location["name"]
            saveRecentLocation(location)
        }

        // update search args data
        val args = searchArguments
        if (args != null) {
            var addressid = 0
            try {
                // The address id is read from the JSON object stored under "location"; if that key
                // is missing or has no integer "addressid", the value stays 0.
                addressid = JSONObject(location["location"]).getInt("addressid")
            } catch (e: Exception) {
            }

            args.putString("location-id", location["id"])
            args.putString("location-name", location["name"])
            args.putInt("location-address-id", addressid)
            args.putBoolean("update-search-pool-club-location", true)
        }
        // Because onLocationSelected returns Unit, which is non-null, navigateBack runs only when
        // no listener is set.
        listener?.onLocationSelected() ?: BaseTabFragment.mainActivity().navigateBack()
    }

    private fun saveRecentLocation(location: HashMap<String, String>) {
        // The adapter's list, after the new entry is added, is what gets written back, so
        // preferences always mirror the recent adapter.
        recentPoolClubLocationAdapter.addLocation(location)
        PreferencesUtils.putString("FREPS_KEY_SEARCH", "KEY_LAST_SEARCH_DATA",
                JsonUtils.toJsonString(recentPoolClubLocationAdapter.locationList), BaseTabFragment.mainActivity().application)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // consumes clicks on the container
        view.findViewById<View>(R.id.vContainer)?.setOnClickListener { DebugLog.debug("Do not delete this listener!") }
        initSuggestionsRecyclerView()
        initRecentRecyclerView()
        hideWidgets()
    }

    /** Subclasses set up their own toolbar widgets here, once the views are bound. */
    protected open fun hideWidgets() {}

    companion object
}
