/*
 * Builds a vertical layout in code, with a hidden empty-state label above a list, then loads the
 * pending members of the club whose id newInstance put in the arguments. The initial load and each
 * approval both end in showPending. It replaces the shared pending list, refreshes the adapter,
 * shows or hides the empty label, and reports the count to the parent fragment if that parent
 * implements PendingMembersListener. Each row's button approves its member, and a successful reply
 * removes that member locally instead of reloading. On resume the parent's save button is hidden
 * if the parent implements OnSaveButtonVisibilityChangeListener.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.SwimApplication
import app.api.dto.BaseResponse
import app.data.model.ClubMember
import app.data.model.ClubMemberList
import app.model.GroupAccess
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.shared.utils.JsonUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The pending tab of the club members screen: swimmers who asked to join the club (members not yet
 * accepted). Approving one sends approvejoinclublistuser, drops the row and reports the new pending
 * count to the parent screen.
 */
class PendingClubMembersFragment : Fragment() {

    /** Told when the number of pending requests changes. */
    interface PendingMembersListener {
        /**
         * Both members have empty default bodies, so an implementer overrides only the one it
         * needs.
         */
        fun onPendingCountChanged(pendingNo: Int) {}

        /** The members screen's tab with this index was selected. */
        fun onTabSelected(tabNumber: Int) {}
    }

    /** Shows or hides the parent's save button. */
    interface OnSaveButtonVisibilityChangeListener {
        fun setSaveButtonVisible(visible: Boolean)
    }

    companion object {
        /**
         * Key under which newInstance stores the club id and clubId reads it back.
         */
        private const val KEY_CLUBID = "KEY_CLUBID"

        @JvmStatic
        fun newInstance(clubId: Int): PendingClubMembersFragment {
            val fragment = PendingClubMembersFragment()
            // The id is kept in the arguments bundle rather than a field, so it is still there
            // when the framework recreates the fragment.
            fragment.arguments = Bundle().apply { putInt(KEY_CLUBID, clubId) }
            return fragment
        }
    }

    private val pending = ArrayList<ClubMember>()
    private lateinit var list: RecyclerView
    private lateinit var emptyView: TextView

    /**
     * Falls back to 0 when no arguments were set, so a fragment built without newInstance queries
     * club 0.
     */
    private val clubId: Int get() = arguments?.getInt(KEY_CLUBID) ?: 0

    /**
     * Null when the fragment has no activity or the application is not a SwimApplication, and both
     * requests are then skipped.
     */
    private fun swimApi() = (activity?.application as? SwimApplication)?.swimApi

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        emptyView = TextView(context)
        emptyView.visibility = View.GONE
        list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // adapter is declared further down but is set when the fragment is constructed, so it
        // already exists by the time onCreateView runs.
        list.adapter = adapter
        root.addView(emptyView)
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every new view starts a fresh load, so coming back to this tab fetches the list again.
        loadPending()
    }

    override fun onResume() {
        super.onResume()
        (parentFragment as? OnSaveButtonVisibilityChangeListener)?.setSaveButtonVisible(false)
    }

    private fun loadPending() {
        val api = swimApi() ?: return
        // A single request is made, with 100 and 1 as its last two arguments, and no later pages
        // are requested.
        api.searchUserClub(clubId, GroupAccess.PENDING.toString(), 100, 1).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                DebugLog.error("getPendingMembers onFailure: " + t.message)
                // A network failure is shown as an empty list, which also reports a count of 0 to
                // the parent.
                showPending(emptyList())
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                var members: List<ClubMember> = emptyList()
                try {
                    if (!body.isNullOrEmpty()) {
                        val json = JSONObject(body)
                        // Only the code 51_1_s counts as success. Any other code, an empty body or
                        // a parse error leaves members empty.
                        if (json.getJSONObject("meta").getString("code") == "51_1_s") {
                            // The data member is read back as text and parsed with date handling
                            // into ClubMemberList.
                            val data = JsonUtils.fromJsonWithDates<ClubMemberList>(ClubMemberList::class.java, json.getString("data")) as ClubMemberList
                            members = data.members
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.error("getPendingMembers error: " + e.message)
                }
                // Runs whether or not parsing worked, so the old rows are always replaced by the
                // new and possibly empty list.
                showPending(members)
            }
        })
    }

    private fun showPending(members: List<ClubMember>) {
        // Replies that arrive after the view is gone are dropped, and so is the count report to
        // the parent.
        if (view == null) return
        pending.clear()
        pending.addAll(members)
        adapter.notifyDataSetChanged()
        // The label text is set on every call but shows only when no member is pending.
        emptyView.text = getString(R.string.pending)
        emptyView.visibility = if (pending.isEmpty()) View.VISIBLE else View.GONE
        (parentFragment as? PendingMembersListener)?.onPendingCountChanged(pending.size)
    }

    private fun approve(member: ClubMember) {
        val api = swimApi() ?: return
        // The member's userId is sent as text along with this fragment's clubId.
        api.approveJoinClubUsers(clubId, member.userId.toString()).enqueue(object : Callback<BaseResponse<String>> {
            override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
                // A failed request is only logged, and the row stays so it can be tapped again.
                DebugLog.error("approveJoinClubUsers onFailure: " + t.message)
            }

            override fun onResponse(call: Call<BaseResponse<String>>, response: Response<BaseResponse<String>>) {
                // Success here is judged only by the HTTP status, and unlike the load the body is
                // not inspected.
                if (response.isSuccessful) {
                    // filter builds a new list before showPending clears pending; filtering
                    // pending in place would be wiped by that clear. For example, 3 rows minus the
                    // approved member leaves 2, and 2 is reported to the parent.
                    showPending(pending.filter { it.userId != member.userId })
                }
            }
        })
    }

    /**
     * A single row type: a horizontal row holding a name label and an approve button, which
     * onBindViewHolder reads back by child index.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LinearLayout(parent.context)
            row.orientation = LinearLayout.HORIZONTAL
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Zero width with weight 1 lets the name take whatever space the button leaves.
            row.addView(TextView(parent.context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(Button(parent.context))
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Children are looked up by index, so onCreateViewHolder must keep adding the label
            // first and the button second.
            val member = pending[position]
            val row = holder.itemView as LinearLayout
            (row.getChildAt(0) as TextView).text = member.fullName
            (row.getChildAt(1) as Button).apply {
                setText(R.string.approved)
                // The click listener captures this position's member, and rebinding a recycled row
                // replaces it with the new member.
                setOnClickListener { approve(member) }
            }
        }

        override fun getItemCount(): Int = pending.size
    }
}
