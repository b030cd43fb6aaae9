/*
 * Shows a searchable list of members who can be invited to one challenge, and sends an invite when
 * a row's add action is tapped. On first display it shows a skeleton placeholder and loads up to
 * 500 candidates in one request into swimmers. The search box then filters that in-memory list
 * locally after a 300 ms pause. When the view is destroyed, the full list, the scroll state and
 * the keyword are written into the fragment arguments. The next onViewCreated restores them once
 * instead of requesting again, and the challenge must already be in the arguments, as newInstance
 * puts it there.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ShareCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.Bind
import butterknife.OnClick
import butterknife.OnFocusChange
import butterknife.OnTextChanged

import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.screennew.adapter.SwimmerListAdapter
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.shared.utils.JsonUtils

import app.model.AnimationDirection
import app.model.response.ValueHolder
import app.model2.Challenge
import app.data.model.MemberProfile

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InviteSwimmersGroupChallenge : BaseTabFragment() {
    private val layoutId = R.layout.fragment_invite_swimmers_challenge
    private val titleResId = R.string.ga_invite_swimmers_challenge

    /**
     * Full, unfiltered list of candidates. The adapter may show a filtered copy, but loading,
     * restoring, saving and filtering all read or replace this list.
     */
    private val swimmers: MutableList<MemberProfile> = ArrayList()
    /**
     * Handler() with no looper binds to the looper of the thread creating the fragment, so delayed
     * searches run on that thread.
     */
    private val handler = Handler()
    private lateinit var challenge: Challenge
    /**
     * Last query applied by filterSwimmers, kept untrimmed. afterDescriptionChanged reads it to
     * decide whether shortening the text should reset the filter.
     */
    private var keyword: String = ""

    private lateinit var toolbar: CustomToolbar

    private var adapter: SwimmerListAdapter? = null

    @Bind(R.id.edt_search_text)
    lateinit var edtSearchBar: EditText
    @Bind(R.id.img_clear)
    lateinit var imgClear: ImageView
    @Bind(R.id.img_filter)
    lateinit var imgFilter: ImageView
    @Bind(R.id.rv_swimmer_list)
    lateinit var rvSwimmerList: RecyclerView
    @Bind(R.id.tv_no_swimmer)
    lateinit var tvNoSwimmer: TextView

    override fun getLayoutResId(): Int = layoutId
    override fun getTrackingResId(): Int = titleResId


    /**
     * Pops this fragment itself with the NEXT animation before reporting true.
     */
    override fun hasContent(): Boolean {
        BaseTabFragment.fetchActivity().popFragment(AnimationDirection.NEXT)
        return true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This cast is non-null, so the arguments must hold a Challenge under "challenge", as
        // newInstance stores it, or this line throws.
        challenge = arguments?.getSerializable("challenge") as Challenge

        toolbar = CustomToolbar(view)
        toolbar.setTitle(R.string.invite_swimmer)
        toolbar.setLeftButton(R.drawable.ic_toolbar_back, View.OnClickListener { v: View -> this.onBackClick(v) })
        toolbar.setRightButton(R.drawable.ic_share, View.OnClickListener { v: View -> this.onShareClick(v) })

        // Order matters here: setupRecycler must run before the restore branch reads
        // rvSwimmerList.layoutManager and filters into the adapter.
        setupAdapterLayout()
        setupSearchHint()
        setupRecycler()

        val arguments = getArguments()
        // Both the position and list keys must be present. The keyword is optional and defaults to
        // empty, which shows the full list.
        if (arguments != null && arguments.containsKey("KEY_SWIMMER_LIST_DATA_POS") && arguments.containsKey("KEY_SWIMMER_LIST_DATA")) {
            keyword = arguments.getString("KEY_SWIMMER_LIST_KEYWORD", "")
            val sAdapterList =
                arguments.getSerializable("KEY_SWIMMER_LIST_DATA") as ValueHolder<MutableList<MemberProfile>>
            swimmers.clear()
            swimmers.addAll(sAdapterList.value)
            edtSearchBar.setText(keyword)
            // Reapplies the saved filter to the restored full list, so the adapter shows only
            // matching rows.
            filterSwimmers(keyword)

            val layoutManager = rvSwimmerList.layoutManager
            layoutManager?.onRestoreInstanceState(arguments.getParcelable("KEY_SWIMMER_LIST_DATA_POS"))
            //restore only once
            arguments.remove("KEY_SWIMMER_LIST_DATA_POS")
            arguments.remove("KEY_SWIMMER_LIST_DATA")
            arguments.remove("KEY_SWIMMER_LIST_KEYWORD")
        } else {
            // With no saved state, the list is fetched from the server instead.
            loadInviteUsers()
        }
    }

    override fun onDestroyView() {
        BaseTabFragment.fetchActivity()?.hideKeyboard()
        val arguments = getArguments()
        // Keep the list, its scroll position and the keyword so they can be restored
        if (arguments != null && swimmers.isNotEmpty()) {
            val layoutManager = rvSwimmerList.layoutManager
            if (layoutManager != null) {
                arguments.putParcelable("KEY_SWIMMER_LIST_DATA_POS", layoutManager.onSaveInstanceState())
            }
            val listData = ValueHolder<MutableList<MemberProfile>>()
            // Stores the full list, not the filtered view; the keyword saved below rebuilds the
            // filter on restore. An empty list saves nothing, so coming back with no results
            // triggers a fresh load.
            listData.value = swimmers
            getArguments()?.putSerializable("KEY_SWIMMER_LIST_DATA", listData)
            arguments.putString("KEY_SWIMMER_LIST_KEYWORD", keyword)
        }
        super.onDestroyView()
    }


    private fun onBackClick(v: View) {
        BaseTabFragment.fetchActivity().onBackPressed()
    }

    private fun onShareClick(v: View) {
        val deepLink = challenge.deepLink
        // Nothing is shared when the challenge has no deep link or no created activity is
        // available.
        if (!deepLink.isNullOrEmpty()) {
            val createdActivity = BaseTabFragment.createdActivity
            if (createdActivity != null) {
                val shareText =
                    "Hey! Join me on AquaTrack.example so you can participate in the ${challenge.challengeName}: ${challenge.deepLink}"

                val shareIntent = ShareCompat.IntentBuilder.from(createdActivity)
                    .setSubject("AquaTrack.example Challenge Invitation")
                    .setText(shareText)
                    .setType("text/plain")
                    .intent

                // A null chooser title leaves the system chooser with its default heading.
                startActivity(Intent.createChooser(shareIntent, null))
            }
        }
    }

    private fun loadInviteUsers() {
        val app = BaseTabFragment.fetchActivity().getApp()
        // Nothing is requested unless the app exists and canSendRequests is set, leaving the skeleton
        // and empty list as they are.
        if (app != null && app.canSendRequests()) {
            BaseTabFragment.fetchActivity().showLoading()
            // On a response, the callback parses meta.code. For either accepted code it replaces
            // swimmers with every item of data, each converted through JsonUtils, and shows the
            // list unfiltered.
            val callback: Callback<String> = object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    DebugLog.error("getInviteUser onFailure: " + t.message)
                    BaseTabFragment.fetchActivity().hideLoading()
                    BaseTabFragment.fetchActivity().hideKeyboard()
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    DebugLog.info("getInviteUser body: " + response.body())
                    try {
                        val body = response.body()
                        if (body.isNullOrEmpty()) {
                            BaseTabFragment.fetchActivity().hideLoading()
                            // An empty body returns early, so the keyboard is not hidden on this
                            // path.
                            return
                        }
                        val jsonObject = JSONObject(body)
                        val meta = jsonObject.getJSONObject("meta")
                        when (val code = meta.getString("code")) {
                            "20_1_s", "13_1_s" -> {
                                val data = jsonObject.getJSONArray("data")
                                swimmers.clear()

                                for (i in 0 until data.length()) {
                                    val jsonItem = data.getJSONObject(i)
                                    val item = JsonUtils.fromJsonWithDates<MemberProfile>(
                                        MemberProfile::class.java,
                                        jsonItem.toString()
                                    )
                                    swimmers.add(item as MemberProfile)
                                }

                                // Pushes the full list even if a keyword is already typed; the
                                // filter is only applied by the next search.
                                adapter?.setSwimmers(swimmers)
                                updateEmptyView(swimmers)
                            }
                            else -> {
                                // Any other code empties the list and shows the no-swimmer text,
                                // while the adapter keeps its previous rows.
                                swimmers.clear()
                                updateEmptyView(swimmers)
                            }
                        }
                    } catch (e: JSONException) {
                        // Malformed JSON or a missing meta, code or data key lands here, and
                        // loading is still hidden below.
                        DebugLog.error("getInviteUser error: " + e.message)
                    }
                    BaseTabFragment.fetchActivity().hideLoading()
                    BaseTabFragment.fetchActivity().hideKeyboard()
                }
            }

            if (arguments != null) {
                val body = JSONObject()
                // An empty keyword, page 1 and a page size of 500 ask for up to 500 candidates at
                // once. All later searching is done locally on that list.
                body.put("keyword", "")
                body.put("pageIndex", 1)
                body.put("pageSize", 500)
                body.put("challengeid", challenge.challengeId)
                app.swimApi.searchInviteUsers(JsonUtils.toRequestBody(body)).enqueue(callback)
            }
        }
    }

    private var pendingSearch: Runnable? = null
    private fun scheduleSearch(keyword: String) {
        // This is a debounce: it cancels any search still waiting, so only the last call within
        // 300 ms runs. For example, typing "ann" then "anna" within 300 ms filters only by "anna".
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch!!)
        }
        pendingSearch = Runnable { this.runSearch(keyword) }
        handler.postDelayed(pendingSearch!!, 300)
    }

    private fun runSearch(keyword: String) {
        filterSwimmers(keyword)
    }

    private fun updateEmptyView(members: List<MemberProfile>) {
        if (members.isEmpty()) {
            tvNoSwimmer.visibility = View.VISIBLE
        } else {
            tvNoSwimmer.visibility = View.GONE
        }
    }


    @OnTextChanged(value = [R.id.edt_search_text], callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    fun afterDescriptionChanged(editable: Editable) {
        // Only text longer than two characters searches. When the text drops to two or fewer and
        // the last applied keyword was longer, an empty search restores the full list. For
        // example, "ann" to "an" schedules "", and "an" to "a" then does nothing because keyword
        // is already empty.
        if (editable.toString().length > 2) {
            scheduleSearch(editable.toString())
        } else if (keyword.length > 2) {
            scheduleSearch("")
        }
    }


    private fun filterSwimmers(query: String) {
        // Records the raw query for saving in onDestroyView and for the length check in
        // afterDescriptionChanged.
        keyword = query
        if (query.isEmpty()) {
            adapter?.setSwimmers(swimmers)
            updateEmptyView(swimmers)
        } else {
            val filteredList: MutableList<MemberProfile> = ArrayList()
            for (swimmer in swimmers) {
                val fullName = swimmer.fullName
                // Case-insensitive substring match on fullName using the trimmed query. A query of
                // " ann " matches any full name containing "ANN" or "ann".
                if (fullName.contains(query.trim(), ignoreCase = true)) {
                    filteredList.add(swimmer)
                }
            }
            adapter?.setSwimmers(filteredList)
            updateEmptyView(filteredList)
        }
    }


    private fun setupRecycler() {
        val activity = BaseTabFragment.fetchActivity()
        // Row taps open the member's profile, and the add action sends an invite for that row's
        // member.
        adapter = SwimmerListAdapter(
            activity,
            onItemClick = SwimmerProfileOpener::openProfile,
            onAddClick = { swimmer -> this.inviteSwimmer(swimmer) }
        )
        // isCompact is set before the adapter is attached to the list.
        adapter!!.isCompact = true

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        rvSwimmerList.setAdapter(adapter)
        rvSwimmerList.setLayoutManager(layoutManager)
        rvSwimmerList.setHasFixedSize(false)
        rvSwimmerList.setNestedScrollingEnabled(false)
    }

    private fun setupSearchHint() {
        imgFilter.visibility = View.GONE
        edtSearchBar.setHint(R.string.invite_swimmer_hint)
    }

    @OnFocusChange(R.id.edt_search_text)
    fun onSearchChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            imgClear.setVisibility(View.VISIBLE)
        } else {
            imgClear.setVisibility(View.GONE)
        }
    }

    // Handle clearing of the search bar
    @OnClick(R.id.img_clear)
    fun onTitleClearClick() {
        // Clearing the text fires afterDescriptionChanged, which resets the filter if the last
        // keyword was longer than two characters.
        edtSearchBar.setText("") // Clear the text
        SwimUtils.showKeyboard(edtSearchBar)
    }

    private fun setupAdapterLayout() {
        val activity = BaseTabFragment.fetchActivity()

        // Builds ten placeholder rows from the invite row layout, passing the name and address
        // views and the avatar view by id.
        val template = List(10) { R.layout.item_invite_swimmer }
        val intViewTypes = listOf(R.id.tvUsername, R.id.tvAddress)
        val intViewDrawables = listOf(R.id.avatarImage)
        activity.showSkeleton(template, intViewTypes, intViewDrawables, true, false)
    }

    private fun inviteSwimmer(swimmer: MemberProfile) {
        val app = BaseTabFragment.fetchActivity().getApp()
        if (app != null && app.canSendRequests()) {
            BaseTabFragment.fetchActivity().showLoading()
            val callback: Callback<String> = SwimmerInviteCallback(swimmer, this)
            if (arguments != null) {
                // userId is converted with toInt before sending, and the invite targets the
                // challenge read from the arguments.
                app.swimApi.inviteToChallenge(swimmer.userId.toInt(), challenge.challengeId)
                    .enqueue(callback)
            }
        }
    }

    /**
     * Keeps the tapped member and the fragment, so a matching reply can mark that member invited
     * and refresh only its row through the fragment's adapter.
     */
    private class SwimmerInviteCallback(
        private val swimmer: MemberProfile,
        private val challenge: InviteSwimmersGroupChallenge
    ) :
        Callback<String> {
        override fun onFailure(call: Call<String>, t: Throwable) {
            DebugLog.error("getInviteUser onFailure: " + t.message)
            BaseTabFragment.fetchActivity().hideLoading()
        }

        override fun onResponse(call: Call<String>, response: Response<String>) {
            DebugLog.info("getInviteUser body: " + response.body())
            try {
                val body = response.body()
                if (body.isNullOrEmpty()) {
                    BaseTabFragment.fetchActivity().hideLoading()
                    return
                }
                val jsonObject = JSONObject(body)
                val meta = jsonObject.getJSONObject("meta")
                val code = meta.getString("code")

                // Only this code marks the member invited; any other code leaves the row
                // unchanged, and loading is hidden either way.
                if (code == "44_2_s") {
                    swimmer.invited = true
                    challenge.adapter?.notifySwimmerChanged(swimmer)
                }
            } catch (e: JSONException) {
                DebugLog.error("getInviteUser error: " + e.message)
            }
            BaseTabFragment.fetchActivity().hideLoading()
        }
    }

    /**
     * Opens the tapped member's profile by pushing it with the PREVIOUS animation.
     */
    private object SwimmerProfileOpener {
        fun openProfile(swimmer: MemberProfile) {
            BaseTabFragment.fetchActivity().pushFragment(
                SwimmerProfileFragment.newInstance(swimmer.userId),
                AnimationDirection.PREVIOUS
            )
        }
    }

    companion object Factory {
        /**
         * Stores the challenge under the key that onViewCreated reads. Creating the fragment
         * without this factory makes that read throw.
         */
        fun newInstance(challenge: Challenge): InviteSwimmersGroupChallenge {
            val args = Bundle()
            args.putSerializable("challenge", challenge)
            val fragment = InviteSwimmersGroupChallenge()
            fragment.setArguments(args)
            return fragment
        }
    }
}
