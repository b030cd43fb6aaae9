/*
 * Shows a club's approved members in a paged RecyclerView and lets the user change a member's
 * role, remove a member, or flip a member's accepted flag. The club arrives wrapped in a
 * serializable holder in the arguments, and each load asks the server for one page of 100 members.
 * A scroll listener asks for the next page when the last row comes into view. Role changes and
 * removals go through a wheel-picker dialog whose option index is mapped by the member's role.
 * When the view is destroyed, the list, scroll position and paging state are stored in the parent
 * fragment's arguments and restored once when the view is created again, unless a change has made
 * that copy stale.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.GroupAccess
import app.model.MemberRole
import app.dialog.DialogHelper
import app.data.model.ClubMember
import app.data.model.ClubMemberList
import app.club.data.Club
import app.model.response.ValueHolder
import app.api.dto.BaseResponse
import butterknife.Bind
import butterknife.BindDimen
import butterknife.BindString
import butterknife.ButterKnife
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.screennew.adapter.ClubMembersAdapter
import com.priladex.swimapp.shared.utils.JsonUtils
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApprovedClubMembersFragment : Fragment(), ClubMembersScreen.ArgumentsSaver,
    PendingClubMembersFragment.PendingMembersListener {

    /**
     * Wraps the club in a ValueHolder so it can go into the Bundle as a Serializable; onCreate
     * reads it back under the same key.
     */
    companion object Factory {
        fun newInstance(wsClub: Club): ApprovedClubMembersFragment {
            val fragment = ApprovedClubMembersFragment()
            val args = Bundle()
            val clubProfileHolder = ValueHolder<Club>()
            clubProfileHolder.value = wsClub
            args.putSerializable("KEY_CLUB_PROFILE_DATA", clubProfileHolder)
            fragment.arguments = args
            return fragment
        }
    }



    /**
     * Told after the server confirms a role change or removal, so the owner can refresh other
     * views.
     */
    var listener: MembersChangeListener? = null

    @Bind(R.id.approvedMembersRecyclerView)
    lateinit var approvedMembersRecyclerView: RecyclerView

    @Bind(R.id.tvNoResult)
    lateinit var tvNoResult: TextView

    @BindDimen(R.dimen.view40)
    @JvmField
    var wheelPickerSelectedItemHeight = 0

    @BindString(R.string.remove)
    @JvmField
    var removeText: String = ""

    @BindString(R.string.text_cancel)
    @JvmField
    var cancelText: String = ""

    private var club: Club? = null
    /**
     * Set after a confirmed change; onDestroyView then skips caching the list, so the next view
     * loads it fresh.
     */
    private var dataStale = false
    /**
     * Holds the last page requested. loadMembers pre-increments it, so 0 means the next request
     * fetches page 1.
     */
    private var pageIndex = 0
    /**
     * Cleared before each page request and set from the response, so scroll events during a
     * request can't start a second one.
     */
    private var canLoadMore = false


    private lateinit var approvedClubMembersAdapter: ClubMembersAdapter
    private var selectedMember: ClubMember? = null

    private val memberPicked = { wsClubMember: ClubMember ->
    }

    /**
     * Both option arrays are read when the fragment object is built, so the holder's activity must
     * already be available then.
     */
    private val membersOptions =
        BaseTabFragment.holder.fetchActivity().resources.getStringArray(R.array.members_options)
    private val adminOptions =
        BaseTabFragment.holder.fetchActivity().resources.getStringArray(R.array.admins_options)

    /**
     * Remembers the tapped member for optionsClickListener and shows the option list for that
     * member's role, starting on index 0.
     */
    private val showMemberOptions = { member: ClubMember ->
        selectedMember = member
        DialogHelper.getInstance().showArrayWheelPicker(BaseTabFragment.holder.fetchActivity(),
                BaseTabFragment.holder.fetchActivity().lifecycle, "",
                if (member.roleId == MemberRole.ADMIN.value) adminOptions else membersOptions,
                0,
                wheelPickerSelectedItemHeight, optionsClickListener)
    }

    /**
     * While requests may be sent, the flag is flipped only after the server answers, whatever the status. A
     * network failure leaves it unchanged. Otherwise it flips locally at once.
     */
    private val onMemberAction = { member: ClubMember ->
        val myApp = BaseTabFragment.holder.fetchActivity().fetchApp()
        if (myApp != null && myApp.canSendRequests()) {
            // Sends the member's isAccepted value as it is before the local toggle.
            val call = myApp.swimApi
                    .followUser(BaseTabFragment.holder.fetchActivity().userProfile?.userId, member.userId.toString(), member.isAccepted)
            call.enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    toggleSelection(member)
                }
            })
        } else
            toggleSelection(member)
    }

    /**
     * The option index only has meaning together with the order of the matching string array: for
     * an admin, 0 removes, 1 demotes to member and 2 makes owner; for a member, 0 makes admin and
     * 1 removes. A member with any other role gets no action. The selection is cleared after every
     * click, whatever happens.
     */
    private val optionsClickListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
        val selected = selectedMember
        if (selected != null) {
            if (selected.roleId == MemberRole.ADMIN.value) {
                when (which) {
                    0 -> { //Remove
                        confirmRemove(selected)
                    }
                    1 -> { // Change to Club User
                        makeMember(selected)
                    }
                    2 -> { // Change to Club Owner
                        makeOwner(selected)
                    }
                }
            } else if (selected.roleId == MemberRole.MEMBER.value) {
                when (which) {
                    0 -> { //Make Admin
                        makeAdmin(selected)
                    }
                    1 -> { // Remove
                        confirmRemove(selected)
                    }
                }
            }
        }
        selectedMember = null
    }

    /**
     * Replaces the club, builds a new adapter and loads from page 1, because pageIndex is reset
     * before loadMembers increments it.
     */
    fun bindClub(wsClub: Club) {
        this.club = wsClub
        setupRecyclerView()
        pageIndex = 0
        loadMembers()
    }

    private fun makeAdmin(wsClubMember: ClubMember) {
        changeRole(wsClubMember, MemberRole.ADMIN.value)
    }

    private fun makeOwner(wsClubMember: ClubMember) {
        changeRole(wsClubMember, MemberRole.OWNER.value)
    }

    private fun makeMember(wsClubMember: ClubMember) {
        changeRole(wsClubMember, MemberRole.MEMBER.value)
    }

    /**
     * The confirmation text includes the club name, or an empty string when no club is bound.
     */
    private fun confirmRemove(member: ClubMember) {
        val confirmMessage = BaseTabFragment.holder.fetchActivity().resources.getString(R.string.confirm_remove_member_from_club_message,
                club?.name ?: "")
        DialogHelper.getInstance().showTwoButtonDialogColored(BaseTabFragment.holder.fetchActivity(),
                BaseTabFragment.holder.fetchActivity().lifecycle, null,
                confirmMessage,
                removeText, cancelText, true,
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // Only the positive button removes. The dialog is dismissed for either button.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        removeMember(member)
                    }
                })
    }

    /**
     * Does nothing when no club is bound or the app can't send requests. The club and user ids are
     * converted with toInt before they are sent.
     */
    private fun changeRole(wsClubMember: ClubMember, newRoleId: Int) {
        val theClub = this.club
        if (theClub != null) {
            val myApp = BaseTabFragment.holder.fetchActivity().fetchApp()
            if (myApp != null && myApp.canSendRequests()) {
                BaseTabFragment.holder.fetchActivity().showProgress()
                val call = myApp.swimApi
                        .changeUserClubRole(theClub.clubId.toInt(), wsClubMember.userId.toInt(), newRoleId)
                call.enqueue(object : Callback<BaseResponse<String>> {
                    override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
                        DebugLog.error("changeRole onFailure: " + t.message)
                        BaseTabFragment.holder.fetchActivity().hideProgress()
                    }

                    override fun onResponse(call: Call<BaseResponse<String>>, response: Response<BaseResponse<String>>) {
                        DebugLog.info("changeRole body: " + response.body())
                        val oCode = response.body()?.meta?.code
                        // Only this exact meta code counts as success; any other code or a missing
                        // body hides the progress and leaves the list and state as they were.
                        if (oCode == "51_7_s") {
                            listener?.onMembersChanged()
                            dataStale = true
                        } else {
                            BaseTabFragment.holder.fetchActivity().hideProgress()
                        }
                    }
                })
            }
        }
    }

    /**
     * Follows the same guards as changeRole, but hides the progress after any response.
     */
    private fun removeMember(wsClubMember: ClubMember) {
        val theClub = club
        if (theClub != null) {
            val myApp = BaseTabFragment.holder.fetchActivity().fetchApp()
            if (myApp != null && myApp.canSendRequests()) {
                BaseTabFragment.holder.fetchActivity().showProgress()
                val call = myApp.swimApi
                        .removeClubUser(theClub.clubId.toInt(), wsClubMember.userId.toInt())
                call.enqueue(object : Callback<BaseResponse<String>> {
                    override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
                        DebugLog.error("removeMember onFailure: " + t.message)
                        BaseTabFragment.holder.fetchActivity().hideProgress()
                    }

                    override fun onResponse(call: Call<BaseResponse<String>>, response: Response<BaseResponse<String>>) {
                        DebugLog.info("removeMember body: " + response.body())
                        // A missing body or any other code leaves the list unchanged and marks
                        // nothing stale.
                        if (response.body()?.meta?.code == "51_9_s") {
                            listener?.onMembersChanged()
                            dataStale = true
                        }
                        BaseTabFragment.holder.fetchActivity().hideProgress()
                    }
                })
            }
        }
    }

    /**
     * Changes the member object in place and redraws the whole list, since the member's position
     * isn't tracked.
     */
    private fun toggleSelection(wsClubMember: ClubMember) {
        wsClubMember.isAccepted = !wsClubMember.isAccepted
        approvedClubMembersAdapter.notifyDataSetChanged()
    }

    /**
     * Falls back to the MEMBER role for the adapter when no club is bound.
     */
    private fun setupRecyclerView() {
        approvedClubMembersAdapter = ClubMembersAdapter(BaseTabFragment.holder.fetchActivity(),
                club?.typeMember ?: MemberRole.MEMBER,
                memberPicked, showMemberOptions,
                onMemberAction)
        val recyclerViewInstance = approvedMembersRecyclerView
        recyclerViewInstance.adapter = approvedClubMembersAdapter
        // Turning off nested scrolling lets the list scroll together with an enclosing scroll
        // container.
        recyclerViewInstance.isNestedScrollingEnabled = false
        recyclerViewInstance.addOnScrollListener(scrollListener)
    }

    /**
     * Acts only when the failed request was for page 1, so a failure on a later page keeps the
     * rows already shown. The message comes from the arguments, or is empty if missing.
     */
    private fun showEmptyState() {
        if (pageIndex == 1) {
            tvNoResult.visibility = View.VISIBLE
            tvNoResult.text = arguments?.getString("KEY_CLUB_NO_RESULT_MS", "")
            approvedClubMembersAdapter.setMembers(emptyList())
        }
    }

    /**
     * Returns true only when a request was actually sent. It returns false when no club is bound
     * or the app may not send requests, and then nothing is loaded or shown.
     */
    private fun loadMembers(): Boolean {
        val theClub = club
        if (theClub != null) {

            val myApp = BaseTabFragment.holder.fetchActivity().fetchApp()
            if (myApp != null && myApp.canSendRequests()) {
                canLoadMore = false
                BaseTabFragment.holder.fetchActivity().showProgress()
                val call = myApp.swimApi
                        .searchUserClub(theClub.clubId.toInt(), GroupAccess.ALL.toString(), 100, ++pageIndex)
                call.enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        DebugLog.error("getClubMembersCallback onFailure: " + t.message)
                        showEmptyState()
                        BaseTabFragment.holder.fetchActivity().hideProgress()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        DebugLog.info("getClubMembersCallback body: " + response.body())
                        try {
                            // A null or empty body changes nothing; only the finally block runs
                            // and hides the progress.
                            if (response.body()?.isNotEmpty() == true) {
                                val responseJson = JSONObject(response.body()!!)
                                val meta = responseJson.getJSONObject("meta")
                                val code = meta.getString("code")
                                if (code == "51_1_s") {
                                    tvNoResult.visibility = View.GONE
                                    // The member list is parsed from the "data" string with
                                    // JsonUtils, which handles dates.
                                    val clubSwimmerList = JsonUtils.fromJsonWithDates<ClubMemberList>(ClubMemberList::class.java, responseJson.getString("data")) as ClubMemberList
                                    // Page 1 replaces the adapter contents and later pages append;
                                    // e.g. a second call after 100 rows adds rows 100 to 199.
                                    if (pageIndex == 1) {
                                        approvedClubMembersAdapter.setMembers(clubSwimmerList.members)
                                    } else {
                                        approvedClubMembersAdapter.addMembers(clubSwimmerList.members)
                                    }
                                    // Only a successful page re-enables paging; failures leave
                                    // canLoadMore false until the next reset.
                                    canLoadMore = clubSwimmerList.isHasMoreData
                                } else {
                                    showEmptyState()
                                }
                            }
                        } catch (ex: JSONException) {
                            DebugLog.error("getClubMembersCallback error: " + ex.message)
                            showEmptyState()
                        } finally {
                            // Runs for every response path, including parse errors.
                            BaseTabFragment.holder.fetchActivity().hideProgress()
                        }
                    }
                })
                return true
            }
        }
        return false
    }

    /**
     * Takes a cached list from the parent's arguments, then removes it so it is used only once. If
     * the adapter is still empty afterwards, it reloads from page 1 after 400 ms.
     */
    private fun restoreState() {
        val parent = parentFragment
        if (parent != null && parent.arguments != null) {
            val args = parent.arguments
            if (args != null && args.containsKey("club-approved-members")) {
                val holder = args.getSerializable("club-approved-members") as ValueHolder<*>
                approvedClubMembersAdapter.setItems(holder.value as List<Any>)
                val layoutManager = approvedMembersRecyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null) {
                    // Restores the scroll position only when the list has a layout manager.
                    val parcelable = args.getParcelable<Parcelable>("club-approved-members-layout-state")
                    layoutManager.onRestoreInstanceState(parcelable)
                }
                this.pageIndex = args.getInt("club-approved-members-page-index")
                this.canLoadMore = args.getBoolean("club-approved-members-can-load-more")
                clearSavedState(args)
            }
        }
        // Also covers a cached list that was empty, which would otherwise leave nothing to show.
        if (approvedClubMembersAdapter.getItems().isEmpty()) {
            pageIndex = 0
            val delay: Long = 400
            approvedMembersRecyclerView.postDelayed({ loadMembers() }, delay)
        }
    }

    /**
     * Removes all four keys that onDestroyView writes, so a later restoreState finds no cached
     * state.
     */
    private fun clearSavedState(args: Bundle) {
        args.remove("club-approved-members")
        args.remove("club-approved-members-layout-state")
        args.remove("club-approved-members-page-index")
        args.remove("club-approved-members-can-load-more")
    }

    /**
     * Clears this fragment's cached keys from the given bundle and writes nothing into it.
     */
    override fun saveArguments(bundle: Bundle) {
        clearSavedState(bundle)
    }

    /** Members Changed Listener */

    interface MembersChangeListener {
        /**
         * Called after a member's role changes or a member is removed.
         */
        fun onMembersChanged()
    }


    /**
     * Only asks for more once at least one full page of 100 rows is loaded and the last visible
     * row is the last item. For example, with 100 rows and row 99 visible, page 2 is requested if
     * canLoadMore is true.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val lastVisibleItem = if (layoutManager == null) 0 else layoutManager.findLastVisibleItemPosition()
            if (approvedClubMembersAdapter.itemCount >= 100) {
                if (lastVisibleItem == approvedClubMembersAdapter.itemCount - 1) {
                    if (canLoadMore) {
                        loadMembers()
                    }
                }
            }
        }
    }


    /** fragment life cycle **/


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val iArguments = arguments
        // The club is only set when the arguments carry the key that newInstance writes.
        if (iArguments != null && iArguments.containsKey("KEY_CLUB_PROFILE_DATA")) {
            val clubProfileHolder = iArguments.getSerializable("KEY_CLUB_PROFILE_DATA") as ValueHolder<*>
            this.club = clubProfileHolder.value as Club
        }
    }

    /**
     * ButterKnife fills the bound views, dimension and strings here, so they can't be used before
     * this runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_approved_club_members,
                container, false)
        ButterKnife.bind(this, view)
        return view
    }

    /**
     * The cache goes into the parent's arguments, which live on after this view is gone. The list,
     * layout state, page index and paging flag are saved together so restoreState can pick up
     * paging where it stopped.
     */
    override fun onDestroyView() {
        if (!dataStale) {
            val parent = parentFragment
            if (parent != null && parent.arguments != null) {
                val args = parent.arguments
                if (args != null) {
                    val holder = ValueHolder<List<Any>>()
                    holder.value = approvedClubMembersAdapter.getItems()
                    args.putSerializable("club-approved-members", holder)
                    val layoutManager = approvedMembersRecyclerView.layoutManager
                    args.putParcelable("club-approved-members-layout-state", layoutManager?.onSaveInstanceState())
                    args.putInt("club-approved-members-page-index", pageIndex)
                    args.putBoolean("club-approved-members-can-load-more", canLoadMore)
                }
            }
        }
        super.onDestroyView()
    }

    /**
     * Redraws the rows in case members were changed while the fragment was paused, and hides the
     * parent's save button when the parent supports that.
     */
    override fun onResume() {
        super.onResume()
        approvedClubMembersAdapter.notifyDataSetChanged()
        val parent = parentFragment
        if (parent is PendingClubMembersFragment.OnSaveButtonVisibilityChangeListener) {
            (parent as PendingClubMembersFragment.OnSaveButtonVisibilityChangeListener).setSaveButtonVisible(false)
        }
    }

    /**
     * The adapter must exist before restoreState, which fills it or schedules a load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        restoreState()
    }

    /**
     * Reloads from page 1 when the tab is selected, but only once the fragment has reached at
     * least the CREATED state.
     */
    override fun onTabSelected(tabNumber: Int) {
        if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            pageIndex = 0
            loadMembers()
        }
    }

}
