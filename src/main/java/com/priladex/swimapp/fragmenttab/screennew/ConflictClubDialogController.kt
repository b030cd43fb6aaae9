/*
 * Runs a dialog that lists existing clubs matching a keyword, so the user can open one of them or
 * carry on creating their own. The constructor builds the dialog and its list. searchClubs sends a
 * paged request, and SearchClubsCallback orders the results, fills or extends the adapter, and
 * shows the dialog once there are results. handleDelayLocationSearch is the fallback when the user
 * keeps creating, when a first-page search finds nothing, or when a request fails. On join,
 * saveState writes the list, scroll position, page and selection into the caller's bundle, and
 * restoreState reads them back.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.adapter.PoolClubAdapter2
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.base.MainActivity
import com.priladex.swimapp.fragmenttab.customviews.LifecycleDialog
import app.data.model.Club
import app.model.response.ValueHolder
import app.model.AnimationDirection
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConflictClubDialogController(
        private val activity: MainActivity,
        private val savedState: Bundle?,
        private val handleDelayLocationSearch: () -> Unit
) {

    /**
     * A single instance is shared; each run of setupRecyclerView assigns this same layout manager
     * to the list again.
     */
    private var layoutManager = LinearLayoutManager(BaseTabFragment.fetchActivity(), LinearLayoutManager.VERTICAL, false)

    /**
     * All of these are assigned in buildDialog, which runs from init, so they are ready once the
     * constructor returns.
     */
    lateinit var dialog: LifecycleDialog
    lateinit var conflictClubLayout: LinearLayout
    lateinit var conflictClubRecyclerView: RecyclerView
    lateinit var btnJoinThisClubInstead: Button
    lateinit var btnKeepCreateClub: Button

    /**
     * The last keyword searched or set through updateKeyword; the scroll listener reuses it to
     * fetch the next page.
     */
    private var keyword: String = ""

    /**
     * Only setPoolClubs updates this: it becomes true when the list set there holds at least 10
     * clubs.
     */
    private var hasMorePages: Boolean = false
    /**
     * Page index of the most recent request; searchClubs sets it before sending.
     */
    private var currentPage = 1
    private lateinit var poolClubAdapter: PoolClubAdapter2<Club>

    init {
        buildDialog()
    }

    /**
     * With a selection the button is blue with white text; without one it is white with a grey
     * outline and black text.
     */
    private fun applyJoinButtonStyle(active: Boolean) {
        btnJoinThisClubInstead.setBackgroundResource(if (active) R.drawable.bg_blue_button else R.drawable.bg_white_button_grey_stroke)
        val color = if (active) R.color.white else R.color.black
        btnJoinThisClubInstead.setTextColor(activity.getColor(color))
    }

    /**
     * Replaces the adapter contents, and -1 means nothing is selected. For example, 10 clubs sets
     * hasMorePages to true, while 9 sets it to false.
     */
    private fun setPoolClubs(items: List<Club>, selectedItem: Int = -1) {
        hasMorePages = items.isNotEmpty() && items.size >= 10
        poolClubAdapter.replaceItems(items, selectedItem)
    }

    private fun setupRecyclerView() {
        // Each call makes a new adapter with an empty list, which drops earlier results and the
        // selection. A click on a row refreshes the join button from the adapter's selected id.
        poolClubAdapter = PoolClubAdapter2(
                poolClubList = ArrayList(),
                grouped = true,
                onItemClick = { _ ->
                    applyJoinButtonStyle(poolClubAdapter.selectedClubId > -1)
                },
                overrideViewFonts = { itemView: View ->
                    BaseTabFragment.fetchActivity().overrideFonts(itemView)
                }
        )
        conflictClubRecyclerView.adapter = poolClubAdapter
        conflictClubRecyclerView.layoutManager = layoutManager
        conflictClubRecyclerView.setHasFixedSize(true)
        conflictClubRecyclerView.setItemViewCacheSize(20)
        // Asks for the next page when the last row is visible, the list holds at least 10 items
        // and more pages are expected. For example, with 10 items, last visible position 9 and
        // currentPage 1, this calls searchClubs(keyword, 2).
        conflictClubRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A missing layout manager counts as position 0.
                val lastItem = (recyclerView.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition() ?: 0
                if (poolClubAdapter.itemCount >= 10) {
                    if (lastItem == (poolClubAdapter.itemCount - 1) && hasMorePages) {
                        searchClubs(keyword, currentPage + 1)
                    }
                }
            }
        })
    }

    /**
     * With hasBackStack, the profile is created with true as its third argument and opened through
     * openScreen. Otherwise it gets false and opens through openScreenAnimated. Join uses the
     * default, false.
     */
    private fun openClubProfile(clubId: Int, hasBackStack: Boolean = false) {
        // let's open club profile for joining
        if (hasBackStack) {
            BaseTabFragment.fetchActivity().openScreen(ClubProfileScreen.newInstance(clubId, 0, true, false), AnimationDirection.PREVIOUS)
        } else {
            BaseTabFragment.fetchActivity().openScreenAnimated(ClubProfileScreen.newInstance(clubId, 0, false, false), AnimationDirection.PREVIOUS)
        }
    }

    /**
     * The labelled apply lets the button listeners hand the dialog itself to the controller's
     * handlers.
     */
    private fun buildDialog() {
        dialog = LifecycleDialog(activity, R.style.DefaultSwimDialogTheme, activity.lifecycle).apply lifecycleDialog@{

            // Set Dialog Window
            window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // set status bar color of window
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setStatusBarColor(Color.TRANSPARENT)
                }
            }

            // The layout must be set before the findViewById calls below, or they would find
            // nothing.
            setContentView(R.layout.conflict_club_dialog)
            setTitle("")

            conflictClubLayout = findViewById(R.id.conflict_club_layout)
            conflictClubRecyclerView = findViewById(R.id.conflict_club_recycler_view)

            findViewById<Button>(R.id.btn_join_this_club_instead).apply {
                setOnClickListener { view ->
                    this@ConflictClubDialogController.onJoinClicked(this@lifecycleDialog, view)
                }
                this@ConflictClubDialogController.btnJoinThisClubInstead = this
            }

            findViewById<Button>(R.id.btn_keep_create_club).apply {
                setOnClickListener { view ->
                    this@ConflictClubDialogController.onKeepCreateClicked(this@lifecycleDialog, view)
                }
                this@ConflictClubDialogController.btnKeepCreateClub = this
            }

            setCancelable(true)
            // Dismissing the dialog rebuilds the adapter, so the next time it is shown it starts
            // empty.
            setOnDismissListener { dialogInterface: DialogInterface ->
                this@ConflictClubDialogController.onDialogDismissed(dialogInterface)
            }
        }

        // Runs after the dialog is built, because it needs conflictClubRecyclerView to be
        // assigned.
        setupRecyclerView()
    }

    /**
     * Opens the selected club's profile only when a club is selected. The state is saved before
     * dismiss because the dismiss listener later swaps in an empty adapter.
     */
    private fun onJoinClicked(v: LifecycleDialog, view: View) {
        if (poolClubAdapter.selectedClubId > -1) openClubProfile(poolClubAdapter.selectedClubId)

        saveState()
        //  dismiss the current dialog
        v.dismiss()
    }

    /**
     * Clears the list and the selection, resets the join button and hands control back through the
     * fallback before closing.
     */
    private fun onKeepCreateClicked(v: LifecycleDialog, view: View) {
        setPoolClubs(ArrayList())
        applyJoinButtonStyle(false)
        handleDelayLocationSearch.invoke()

        //  dismiss the current dialog
        v.dismiss()
    }

    private fun onDialogDismissed(dialogInterface: DialogInterface) {
        setupRecyclerView()
    }

    /**
     * Writes nothing when no bundle was given. The club list is wrapped in a ValueHolder so it can
     * be stored as Serializable.
     */
    private fun saveState() {
        savedState?.apply {
            putSerializable("CONFLICT_CLUB_LIST", ValueHolder<MutableList<Club>>().apply {
                value = poolClubAdapter.poolClubList
            })
            putParcelable("CONFLICT_CLUB_LIST_STATE", conflictClubRecyclerView.layoutManager?.onSaveInstanceState())
            putInt("CONFLICT_CLUB_LIST_CURRENT_PAGE", currentPage)
            putInt("SELECTED_CONFLICT_CLUB_ID", poolClubAdapter.selectedClubId)
        }
    }

    /**
     * Reads the keys that saveState writes. The list goes through setPoolClubs, so hasMorePages is
     * worked out again, and then the button style, page and scroll position are restored.
     */
    fun restoreState() {
        savedState?.let { state ->
            val clubs = state.getSerializable("CONFLICT_CLUB_LIST") as ValueHolder<*>
            setPoolClubs(clubs.value as MutableList<Club>, state.getInt("SELECTED_CONFLICT_CLUB_ID"))
            applyJoinButtonStyle(poolClubAdapter.selectedClubId > -1)
            currentPage = state.getInt("CONFLICT_CLUB_LIST_CURRENT_PAGE")
            conflictClubRecyclerView.layoutManager?.run {
                onRestoreInstanceState(state.getParcelable("CONFLICT_CLUB_LIST_STATE"))
            }
        }
    }

    fun showDialog() {
        dialog.show()
    }

    /**
     * Stores the keyword without searching; the next-page fetch from scrolling uses it.
     */
    fun updateKeyword(keyword: String) {
        this.keyword = keyword
    }

    /**
     * The page and keyword are stored even when the keyword is blank, and then no request is sent.
     * Nothing is sent when there is no application or it cannot send requests. Otherwise loading
     * is shown and the given page is requested, sorted by role id descending.
     */
    fun searchClubs(keyword: String, pageIndex: Int = 1) {
        currentPage = pageIndex
        this.keyword = keyword
        if (keyword.trim().isEmpty()) return
        BaseTabFragment.fetchActivity().run {
            swimApplication?.let { application ->
                if (application.canSendRequests()) {
                    showLoading()
                    application.swimApi.searchClubs(
                            keyword,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            "roleid desc",
                            1,
                            10,
                            pageIndex,
                            "",
                            null,
                            null,
                            null
                    ).enqueue(SearchClubsCallback(pageIndex))
                }
            }
        }
    }

    /**
     * Keeps the page of its own request so the response knows whether to replace the list or
     * append to it.
     */
    private inner class SearchClubsCallback(private val page: Int) : Callback<String> {
        /**
         * Hides loading and calls the fallback whatever the page was.
         */
        override fun onFailure(call: Call<String>, t: Throwable) {
            DebugLog.error("searchClubsCallback onFailure: ${t.message}")
            BaseTabFragment.fetchActivity().hideLoading()
            handleDelayLocationSearch()
        }

        override fun onResponse(call: Call<String>, response: Response<String>) {
            val body = response.body()
            if (body.isNullOrEmpty()) {
                BaseTabFragment.fetchActivity().hideLoading()
                // An empty reply calls the fallback only for a first-page search.
                if (page == 1) handleDelayLocationSearch()
                return
            }
            DebugLog.info("searchClubsCallback body: $body")
            val results = ArrayList<Club>()
            try {
                val bodyObj = JSONObject(body)
                val meta = bodyObj.getJSONObject("meta")
                // Any other meta code stops parsing. The return sits inside try, so the finally
                // block still runs, with empty results.
                if (meta.getString("code") != "43_1_s") {
                    return
                }
                if (bodyObj["data"] == null) {
                    return
                }
                val searchResult = bodyObj.getJSONObject("data")
                val clubs = searchResult.getJSONArray("clubs")

                var position = 0
                for (i in 0 until clubs.length()) {
                    val club = Club(clubs.getJSONObject(i))
                    // Clubs with roleId above 0 go to the front in the order they arrived, and the
                    // others are appended. For example, roles [0,2,0,1] come out as [2,1,0,0].
                    if (club.roleId > 0) results.add(position++, club) // put some role clubs on top of the list
                    else results.add(club)
                }
            } catch (e: JSONException) {
                // The finally block then uses whatever clubs were parsed before the error.
                DebugLog.error("searchClubsCallback error: ${e.message}")
            } finally {
                // Page 1 replaces the list and falls back when nothing came back; later pages are
                // appended.
                if (page == 1) { // new search
                    setPoolClubs(results)
                    if (results.isEmpty()) handleDelayLocationSearch()   // no results
                } else { // more results
                    poolClubAdapter.addItems(results)
                }

                BaseTabFragment.fetchActivity().hideLoading()

                // The dialog appears only when this response brought clubs and it is not already
                // open.
                if (!dialog.isShowing && results.isNotEmpty()) {
                    dialog.show()
                }
            }
        }

    }
}
