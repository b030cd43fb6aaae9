/*
 * Runs the club members screen, which shows the club header, the approved and pending member
 * lists, and an invite panel where the user searches for swimmers and collects them as chips
 * before sending one invite request. On view creation, arguments are read first, then the header
 * is built, then setupContent wires the member fragments, the search box and the invite list.
 * Whenever the view is destroyed, the fields that hold this state are written back into the
 * fragment arguments so the next view can restore them. Network calls go through discoverUsers and
 * inviteListUsers, and each callback changes the shared lists and the invite map before refreshing
 * the adapter. The two follow lists load in a chain: the followers request starts the followed
 * request when it completes.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import butterknife.Bind
import butterknife.OnClick
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.customviews.ExpandableLayout
import com.priladex.swimapp.fragmenttab.screennew.adapter.FragmentListAdapter
import com.priladex.swimapp.fragmenttab.screennew.adapter.SwimmerListAdapter
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import com.priladex.swimapp.shared.utils.JsonUtils
import app.callback.ViewBinder
import app.data.model.MemberProfile
import app.data.model.MemberSearchFilter
import app.club.data.Club
import app.model.response.ValueHolder
import app.model.AnimationDirection
import app.model.JoinPolicy
import app.api.dto.BaseResponse
import app.util.setVisibleOrGone
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.Serializable

/**
 * 会員管理 画面
 */
class ClubMembersScreen : BaseTabFragment(),
  PendingClubMembersFragment.OnSaveButtonVisibilityChangeListener,
  PendingClubMembersFragment.PendingMembersListener {
  /****************************************************************/
  /* Instance variables                                           */
  /****************************************************************/
  private var searchAdapter: SwimmerListAdapter? = null
  private lateinit var tabLayoutAdapter: FragmentListAdapter
  /**
   * Created once per view in setupContent; later setupContent calls only rebind the club to it.
   */
  private var approvedFragment: ApprovedClubMembersFragment? = null
  /**
   * Loads or refreshes the club shown at the top and calls back to rebuild the content once a club
   * is available.
   */
  private var profileHeader: ClubProfileHeader? = null

  @Bind(R.id.adminLayout)
  lateinit var adminLayout: LinearLayout

  @Bind(R.id.btnInvite)
  lateinit var btnInvite: Button

  @Bind(R.id.btnSave)
  lateinit var btnSave: Button

  @Bind(R.id.edtSwimmerName)
  lateinit var edtSwimmerName: EditText

  @Bind(R.id.expand_header)
  lateinit var expandHeader: ExpandableLayout

  @Bind(R.id.flInviteSwimmers)
  lateinit var flInviteSwimmers: FlexboxLayout

  @Bind(R.id.img_clear)
  lateinit var imgClear: ImageView

  @Bind(R.id.memberTypeFragmentContainerView)
  lateinit var memberTypeFragmentContainerView: FragmentContainerView
  /**
   * Read from arguments and used as the target of every request this screen sends.
   */
  private var clubId = 0
  private var club: Club? = null

  @Bind(R.id.rvSearchSwimmers)
  lateinit var rvSearchSwimmers: RecyclerView

  @Bind(R.id.svContainer)
  lateinit var svContainer: NestedScrollView

  @Bind(R.id.tabLayout)
  lateinit var tabLayout: TabLayout

  @Bind(R.id.tvInvitesSent)
  lateinit var tvInvitesSent: TextView
  /**
   * Mixes section-title strings with MemberProfile entries in display order. A null value means
   * the follow lists were never loaded, so setupContent starts the load.
   */
  private var inviteSwimmerList: MutableList<Serializable>? = null

  @Bind(R.id.vInvitesSent)
  lateinit var vInvitesSent: View

  @Bind(R.id.viewPager)
  lateinit var viewPager: ViewPager2
  /**
   * Page to reopen after the view is rebuilt. It is consumed once and then reset to 0.
   */
  private var lastTab = 0
  /**
   * Scroll offset to restore after layout. It is reset to 0 once applied.
   */
  private var lastScrollY = 0
  /**
   * Badge container inside the last tab's custom view. It is only set when the tab layout is
   * built.
   */
  private var pendingTabView: View? = null
  /**
   * Either the admin tab area or the plain fragment container, depending on the club branch chosen
   * in setupContent. It must be assigned before setInviteMode runs.
   */
  private lateinit var manageMembershipLayout: View
  /**
   * Lives across view rebuilds through the arguments bundle.
   */
  private var searchFilter = MemberSearchFilter()
  /**
   * Holds the latest keyword results, minus swimmers already selected. A non-empty list on restore
   * means the search view was open.
   */
  private var searchSwimmerList: MutableList<Serializable> = ArrayList()
  /**
   * Selected swimmers keyed by userId. Insertion order is the order in which the ids are joined
   * for the invite request.
   */
  private var inviteSwimmerMap: MutableMap<Int, MemberProfile> = LinkedHashMap()

  /****************************************************************/
  /* Implementation                                               */
  /****************************************************************/
  override fun getTrackingResId(): Int = screenTitleRes

  /**
   * Layout inflated for this screen; the resource is defined in the companion object.
   */
  override fun getLayoutResId(): Int = layoutRes

  @SuppressLint("InflateParams")
  private fun addInviteChip(info: MemberProfile) {
    // Inflated without a parent, so the chip gets its layout params from the FlexboxLayout when it
    // is added.
    val chip = holder.fetchActivity().layoutInflater.inflate(R.layout.chip_swimmer, null)
    (chip.findViewById<View>(R.id.tvSwimmerName) as TextView).text = info.fullName
    // The close button undoes this selection: it drops the chip and the map entry, and hides the
    // invite button once no selections remain.
    chip.findViewById<View>(R.id.icClose).setOnClickListener {
      flInviteSwimmers.removeView(chip)
      inviteSwimmerMap.remove(info.userId)
      btnInvite.setVisibleOrGone(!inviteSwimmerMap.isEmpty())
      // Profiles removed from the map reappear in the follow list because refreshSearchList
      // filters only by map keys.
      refreshSearchList()
    }
    // Index 0 puts the newest chip first, so re-adding map values in insertion order shows them in
    // reverse.
    flInviteSwimmers.addView(chip, 0)
    btnInvite.setVisibleOrGone(true)
    refreshSearchList()
  }

  /**
   * Builds the discoverUsers body from a filter, and also writes pageSize 300 into the passed
   * filter itself. Example: ageStart 13 with ageEnd 100 drops both age keys, while ageStart 18
   * keeps them. Three swimmerTypes drops the swimmerType key, and two genders drops gender. If the
   * filter cannot be serialized, an empty JSONObject is returned.
   */
  private fun toRequestJson(filter: MemberSearchFilter): JSONObject {
    filter.pageSize = 300
    val rs = JsonUtils.toJsonObject(filter) ?: return JSONObject()
    if (filter.ageStart == 13 && filter.ageEnd == 100) {
      rs.remove("ageEnd")
      rs.remove("ageStart")
    }
    if (filter.swimmerTypes.size == 3) {
      rs.remove("swimmerType")
    }
    if (filter.genders.size == 2) {
      rs.remove("gender")
    }
    return rs
  }

  /**
   * 自分をフォローしている会員一覧を取得
   */
  private fun loadSwimmersFollowingMe() {
    // No request is sent unless a session exists and its canSendRequests flag is set. The same gate
    // applies to every network call on this screen.
    val activity = holder.fetchActivity()
    // Fetches the swimmers following the current user and appends them to inviteSwimmerList under
    // a section title string, then hands off to loadFollowingMembers.
    val app = activity.swimApplication
    if (app == null || !app.canSendRequests()) {
      return
    }
    // Uses a fresh filter rather than searchFilter, so the keyword the user typed does not affect
    // this list.
    val req = MemberSearchFilter()
    req.setClubId(clubId)
    req.followMe = true
    req.setCheckInvite(true)
    val requestBody = JsonUtils.toRequestBody(toRequestJson(req))
    app.swimApi.discoverUsers(requestBody).enqueue(object : Callback<String?> {
      override fun onFailure(call: Call<String?>, t: Throwable) {
        DebugLog.error("getSwimmerFollowMe onFailure: " + t.message)
      }

      override fun onResponse(
        call: Call<String?>,
        response: Response<String?>
      ) {
        DebugLog.info("getSwimmerFollowMe body: " + response.body())
        try {
          // An empty body returns from onResponse, which also skips the chained
          // loadFollowingMembers call below.
          if (response.body().isNullOrEmpty()) {
            return
          }
          val jsonObject = JSONObject(response.body())
          val meta = jsonObject.getJSONObject("meta")
          val code = meta.getString("code")
          // Only this meta code is treated as data; any other code adds nothing, but the chain
          // still continues.
          if ("20_1_s" == code) {
            val data = jsonObject.getJSONArray("data")
            // The title is only added when the section has entries, so an empty section leaves no
            // orphan title.
            if (data.length() > 0) {
              inviteSwimmerList?.add(
                holder.fetchActivity().getString(R.string.swimmer_who_follow_you)
              )
            }
            for (i in 0 until data.length()) {
              val info = JsonUtils.fromJsonWithDates<MemberProfile>(
                MemberProfile::class.java,
                data.getJSONObject(i).toString()
              )
              inviteSwimmerList?.add(info)
            }
          }
        } catch (e: JSONException) {
          DebugLog.error("getSwimmerFollowMe error: " + e.message)
        }
        // Runs after both a parsed response and a JSON error, so the second list loads even if the
        // first one failed to parse. A network failure stops the chain in onFailure.
        loadFollowingMembers()
      }
    })
  }

  /**
   * フォローしてる会員一覧を取得
   */
  private fun loadFollowingMembers() {
    // Second step of the chain: appends the users this user follows, with their own title, after
    // the follower section.
    val activity = holder.fetchActivity()
    val app = activity.swimApplication
    if (app == null || !app.canSendRequests()) {
      return
    }
    val req = MemberSearchFilter()
    req.setClubId(clubId)
    req.isOnlyShowFollowed = true
    req.setCheckInvite(true)
    val requestBody = JsonUtils.toRequestBody(toRequestJson(req))
    app.swimApi.discoverUsers(requestBody).enqueue(object : Callback<String?> {
      override fun onFailure(call: Call<String?>, t: Throwable) {
        DebugLog.error("getSwimmerMemberFollow onFailure: " + t.message)
      }

      override fun onResponse(
        call: Call<String?>,
        response: Response<String?>
      ) {
        DebugLog.info("getSwimmerMemberFollow body: " + response.body())
        try {
          if (response.body().isNullOrEmpty()) {
            return
          }
          val jsonObject = JSONObject(response.body())
          val meta = jsonObject.getJSONObject("meta")
          val code = meta.getString("code")
          if ("20_1_s" == code) {
            val data = jsonObject.getJSONArray("data")
            if (data.length() > 0) {
              inviteSwimmerList?.add(
                holder.fetchActivity().getString(R.string.whom_you_follow)
              )
            }
            for (i in 0 until data.length()) {
              val info = JsonUtils.fromJsonWithDates<MemberProfile>(
                MemberProfile::class.java,
                data.getJSONObject(i).toString()
              )
              inviteSwimmerList?.add(info)
            }
          }
          // Renders both sections together. This is skipped on an empty body or a JSON error,
          // which leaves the adapter as it was.
          refreshSearchList()
        } catch (e: JSONException) {
          DebugLog.error("getSwimmerMemberFollow error: " + e.message)
        }
      }
    })
  }

  /**
   * argumentsをフィールドに格納
   */
  private fun readArguments() {
    // Restores the fields that saveStateToArguments wrote. On a first open only the club keys
    // exist, so the filter defaults apply.
    val bundle = arguments
    if (bundle != null) {
      clubId = bundle.getInt("KEY_CLUBID")
      club = (bundle.getSerializable("KEY_CLUB_PROFILE_DATA") as ValueHolder<*>?)?.value as Club?
      if (bundle.containsKey("KEY_SEARCH_SWIMMER_FILTER")) {
        searchFilter = bundle.getSerializable("KEY_SEARCH_SWIMMER_FILTER") as MemberSearchFilter
      } else {
        // Default filter for a first open, with both follow flags set and scoped to the club when
        // one was passed.
        searchFilter.isOnlyShowFollowed = true
        searchFilter.followMe = true
        if (club != null) {
          searchFilter.setClubId(club!!.clubId.toInt())
        }
      }
      // These lists are restored by reference from the holder, so later edits change the same
      // objects that are stored in the bundle.
      if (bundle.containsKey("KEY_SEARCH_SWIMMER_LIST")) {
        val m = bundle.getSerializable("KEY_SEARCH_SWIMMER_LIST") as ValueHolder<*>?
        searchSwimmerList = m?.value as MutableList<Serializable>
      }
      if (bundle.containsKey("KEY_INVITE_SWIMMER_LIST")) {
        val m = bundle.getSerializable("KEY_INVITE_SWIMMER_LIST") as ValueHolder<*>?
        inviteSwimmerList = m?.value as MutableList<Serializable>
      }
      if (bundle.containsKey("KEY_INVITE_SWIMMER_MAP")) {
        val m = bundle.getSerializable("KEY_INVITE_SWIMMER_MAP") as ValueHolder<*>?
        inviteSwimmerMap = m?.value as MutableMap<Int, MemberProfile>
      }
      // Missing int keys give 0, which means the first tab and no scroll restore.
      lastTab = bundle.getInt("KEY_LAST_TAB")
      lastScrollY = bundle.getInt("KEY_LAST_SCROLL_Y")
    }
  }

  private fun setupProfileHeader() {
    // With no club in arguments, the header fetches the club by id. The rest of setupContent then
    // waits for the refresh listener below.
    profileHeader = ClubProfileHeader(holder.fetchActivity(), this)
    if (club == null) {
      profileHeader?.fetchClubDetail(clubId.toString(), true)
    } else {
      profileHeader?.setClub(club)
      profileHeader?.updateViews()
    }
    // The header content starts hidden.
    profileHeader?.setContentVisible(false)
    // After a refresh, the club is re-read from this fragment's arguments. Only a non-null club
    // updates the filter and reruns setupContent.
    profileHeader?.setRefreshListener {
      val arguments = arguments
      if (arguments != null) {
        club =
          (arguments.getSerializable("KEY_CLUB_PROFILE_DATA") as ValueHolder<*>?)?.value as Club?
        if (club != null) {
          searchFilter.setClubId(club!!.clubId.toInt())
          setupContent()
        }
      }
    }
  }

  /**
   * Can run more than once per view, first from onViewCreated and again after a header refresh.
   * The approvedFragment check keeps member fragments from being created twice.
   */
  private fun setupContent() {
    val arguments = arguments
    if (arguments != null) {
      val visible = arguments.getBoolean("KEY_SHOW_INVITE_SWIMMER_LIST", false)
      imgClear.setVisibleOrGone(visible)
    }
    // Member fragments are only built once a club exists; without one, only the search and invite
    // parts are set up.
    if (club != null) {
      var fragment = approvedFragment
      if (fragment == null) {
        fragment = ApprovedClubMembersFragment.newInstance(club!!)
        approvedFragment = fragment
        if (fragment != null) {
          // Owners or admins of a private club, or of a club that takes join requests, get the
          // Approved and Pending tabs. Everyone else gets the approved list on its own in the
          // container view.
          if (club!!.isOwnerOrAdmin &&
            (club!!.clubType == "PRIVATE" || club!!.membership === JoinPolicy.REQUEST_TO_JOIN)) {
            manageMembershipLayout = adminLayout
            memberTypeFragmentContainerView.setVisibleOrGone(false)
            // Manage tab & view pager
            tabLayoutAdapter = FragmentListAdapter(childFragmentManager, lifecycle)
            val fragments: MutableList<Fragment> = ArrayList()
            fragments.add(fragment)
            fragments.add(PendingClubMembersFragment.newInstance(clubId))
            tabLayoutAdapter.setFragments(fragments)
            viewPager.adapter = tabLayoutAdapter
            // Without animation, so a restored tab shows at once. lastTab is then cleared so a
            // later rebuild opens on the first tab.
            viewPager.setCurrentItem(lastTab, false)
            lastTab = 0
            // Swiping is disabled, so pages change only through the tabs.
            viewPager.isUserInputEnabled = false
            TabLayoutMediator(
              tabLayout, viewPager
            ) { tab: TabLayout.Tab, position: Int ->
              when (position) {
                0 -> tab.setText(R.string.approved)
                1 -> tab.setText(R.string.pending)
                else -> {}
              }
            }.attach()
            // Show pending count
            val tab = tabLayout.getTabAt(tabLayout.tabCount - 1)
            tab?.setCustomView(R.layout.item_custom_club_member_pending_tab)
            pendingTabView =
              tabLayout.getTabAt(tabLayout.tabCount - 1)?.customView?.findViewById(R.id.pending_layout)
            // Shows the request count stored on the club, or 0, which hides the badge.
            updatePendingCount(club?.totalRequest ?: 0)
          } else {
            manageMembershipLayout = memberTypeFragmentContainerView
            adminLayout.setVisibleOrGone(false)
            childFragmentManager
              .beginTransaction()
              .add(R.id.memberTypeFragmentContainerView, fragment).commit()
          }
          // When the member list changes, the header is refetched, which can in turn trigger the
          // refresh listener and another setupContent.
          fragment.listener = object :
            ApprovedClubMembersFragment.MembersChangeListener {
            override fun onMembersChanged() {
              profileHeader?.fetchClubDetail(clubId.toString(), true)
            }
          }
        }
      } else {
        fragment.bindClub(club!!)
      }
    }
    // An empty click listener makes the banner consume taps so they do not reach the views behind
    // it.
    vInvitesSent.setOnClickListener { }
    if (inviteSwimmerMap.isNotEmpty()) {
      // Walks backwards so removals do not shift the indexes still to be visited. Only FrameLayout
      // children are removed before one chip per map entry is re-added.
      for (i in flInviteSwimmers.childCount - 1 downTo 0) {
        if (flInviteSwimmers.getChildAt(i) is FrameLayout) {
          flInviteSwimmers.removeViewAt(i)
        }
      }
      for (value in inviteSwimmerMap.values) {
        addInviteChip(value)
      }
    }
    edtSwimmerName.setText(searchFilter.keyword)
    edtSwimmerName.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
      // Every edit goes to searchSwimmers, which only sends a request at three or more characters.
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        searchSwimmers(s.toString())
      }

      override fun afterTextChanged(s: Editable) {}
    })
    edtSwimmerName.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        SwimUtils.hideKeyboard()
        edtSwimmerName.clearFocus()
      }
      // Returning true consumes every editor action, not just search.
      true
    }
    // Focusing an empty box opens invite mode only when the club has typeMember set. Otherwise
    // focus is dropped and an error message is shown.
    edtSwimmerName.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
      if (edtSwimmerName.text.isEmpty() && hasFocus) {
        if (club?.typeMember != null) {
          setInviteMode(true)
        } else {
          edtSwimmerName.clearFocus()
          holder.fetchActivity().showMessage(R.string.msg_error_invite_club)
        }
      }
    }
    // A first tap clears the text; a tap on an empty box leaves invite mode.
    imgClear.setOnClickListener {
      if (edtSwimmerName.text.isEmpty()) {
        edtSwimmerName.clearFocus()
        setInviteMode(false)
      } else {
        edtSwimmerName.setText("")
      }
    }
    // Tapping a row opens the profile; tapping add turns the swimmer into a chip and closes the
    // search.
    searchAdapter = SwimmerListAdapter(holder.fetchActivity(),
      onItemClick = { swimmer: MemberProfile ->
        holder.fetchActivity().pushFragment(
          SwimmerProfileFragment.newInstance(swimmer.userId),
          AnimationDirection.PREVIOUS
        )
      },
      onAddClick = { swimmer: MemberProfile ->
        addInviteChip(swimmer)
        inviteSwimmerMap[swimmer.userId] = swimmer
        edtSwimmerName.setText("")
        edtSwimmerName.clearFocus()
        setInviteMode(false)
        searchFilter.keyword = ""
      })
    rvSearchSwimmers.adapter = searchAdapter
    rvSearchSwimmers.isNestedScrollingEnabled = false
    // Restores the search view only when a club branch has set manageMembershipLayout, because
    // setInviteMode touches it.
    if (::manageMembershipLayout.isInitialized) {
      if (searchSwimmerList.isEmpty()) {
        setInviteMode(false)
      } else {
        setInviteMode(true)
        searchAdapter?.setSwimmers(searchSwimmerList)
      }
    }
    // A null list means first load. A loaded list with no keyword results is redrawn from memory,
    // and invite mode is reopened if it was open when saved.
    if (inviteSwimmerList == null) {
      inviteSwimmerList = ArrayList()
      loadSwimmersFollowingMe()
    } else if (searchSwimmerList.isEmpty()) {
      refreshSearchList()
      val args = arguments
      if (args != null && args.getBoolean("KEY_SHOW_INVITE_SWIMMER_LIST", false)) {
        setInviteMode(true)
      }
    }
    // The scroll is applied on the first layout pass, when the content has height, and the
    // listener removes itself so it only runs once.
    if (lastScrollY > 0) {
      svContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          svContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
          svContainer.scrollY = lastScrollY
          lastScrollY = 0
        }
      })
    }
  }

  /**
   * Called from onDestroyView. It puts lists and the map into ValueHolder wrappers and stores the
   * tab and scroll position so that readArguments can rebuild the screen.
   */
  private fun saveStateToArguments() {
    val arguments = arguments
    if (arguments != null) {
      arguments.putSerializable("KEY_SEARCH_SWIMMER_FILTER", searchFilter)
      val m1 = ValueHolder<Any>()
      m1.value = searchSwimmerList
      arguments.putSerializable("KEY_SEARCH_SWIMMER_LIST", m1)
      val m2 = ValueHolder<Any>()
      m2.value = inviteSwimmerList
      arguments.putSerializable("KEY_INVITE_SWIMMER_LIST", m2)
      // isShown is true only if the clear icon and all its ancestors are visible, so it records
      // whether invite mode was on.
      arguments.putBoolean("KEY_SHOW_INVITE_SWIMMER_LIST", imgClear.isShown)
      val m3 = ValueHolder<Any>()
      m3.value = inviteSwimmerMap
      arguments.putSerializable("KEY_INVITE_SWIMMER_MAP", m3)
      arguments.putInt("KEY_LAST_TAB", viewPager.currentItem)
      arguments.putInt("KEY_LAST_SCROLL_Y", svContainer.scrollY)
    }
  }

  /**
   * 会員を検索
   */
  private fun searchSwimmers(text: String) {
    // Example: "ab" clears the keyword and shows the follow lists again, while "abc" sends a
    // search.
    if (text.length > 2) {
      val activity = holder.fetchActivity()
      val app = activity.swimApplication
      if (app == null || !app.canSendRequests()) {
        return
      }
      // Captures the keyword this request belongs to, for the stale-response check below.
      val cacheKeyword = text
      searchFilter.keyword = cacheKeyword
      searchFilter.setCheckInvite(true)
      val requestBody = JsonUtils.toRequestBody(toRequestJson(searchFilter))
      app.swimApi.discoverUsers(requestBody).enqueue(object : Callback<String?> {
        override fun onFailure(call: Call<String?>, t: Throwable) {
          DebugLog.error("searchSwimmerCallback onFailure: " + t.message)
        }

        override fun onResponse(
          call: Call<String?>,
          response: Response<String?>
        ) {
          DebugLog.info("searchSwimmerCallback body: " + response.body())
          try {
            if (response.body().isNullOrEmpty()) {
              return
            }
            // Drops a response overtaken by newer typing. Example: a reply for "abc" that arrives
            // after the keyword became "abcd" is ignored.
            if (searchFilter.keyword != cacheKeyword) return
            val jsonObject = JSONObject(response.body())
            val meta = jsonObject.getJSONObject("meta")
            val code = meta.getString("code")
            if ("20_1_s" == code) {
              val data = jsonObject.getJSONArray("data")
              val newList: MutableList<Serializable> = ArrayList()
              for (i in 0 until data.length()) {
                val info = JsonUtils.fromJsonWithDates<MemberProfile>(
                  MemberProfile::class.java,
                  data.getJSONObject(i).toString()
                )
                // Swimmers already picked as chips are left out of the results.
                if (!inviteSwimmerMap.containsKey(info.userId)) {
                  newList.add(info)
                }
              }
              searchSwimmerList.clear()
              searchSwimmerList.addAll(newList)
              // Only the filtered results are shown. Section titles and the empty-state message do
              // not appear in keyword results.
              searchAdapter?.setSwimmers(newList)
            }
          } catch (e: JSONException) {
            DebugLog.error("searchSwimmerCallback error: " + e.message)
          }
        }
      })
    } else {
      searchFilter.keyword = ""
      searchSwimmerList.clear()
      refreshSearchList()
    }
  }

  /**
   * Switches between the search list and the member management area. It collapses or expands the
   * header and shows the clear icon only in invite mode.
   */
  private fun setInviteMode(isInviteMode: Boolean) {
    if (isInviteMode) {
      rvSearchSwimmers.setVisibleOrGone(true)
      expandHeader.collapse()
      manageMembershipLayout.setVisibleOrGone(false)
      imgClear.setVisibleOrGone(true)
    } else {
      rvSearchSwimmers.setVisibleOrGone(false)
      expandHeader.expand()
      manageMembershipLayout.setVisibleOrGone(true)
      imgClear.setVisibleOrGone(false)
    }
  }

  /**
   * Rebuilds the follow-list view from inviteSwimmerList, skipping profiles already in the map but
   * keeping every title string. If nothing is left, one placeholder message is shown with the
   * adapter's no-more flag set.
   */
  private fun refreshSearchList() {
    val newList: MutableList<Serializable> = ArrayList()
    if (inviteSwimmerList != null) {
      for (v in inviteSwimmerList!!) {
        if (v is MemberProfile) {
          if (!inviteSwimmerMap.containsKey(v.userId)) {
            newList.add(v)
          }
        } else {
          newList.add(v)
        }
      }
    }
    if (newList.isEmpty()) {
      newList.add(holder.fetchActivity().getString(R.string.no_member_follow))
      searchAdapter?.isNoMoreEnabled = true
    } else {
      searchAdapter?.isNoMoreEnabled = false
    }
    searchAdapter?.setSwimmers(newList)
  }

  /**
   * Sets invited on every matching profile in both lists, so a later refresh shows the swimmer as
   * invited.
   */
  private fun markSwimmerInvited(userId: Int) {
    if (inviteSwimmerList != null) {
      for (v in inviteSwimmerList!!) {
        if (v is MemberProfile) {
          if ((v as MemberProfile).userId == userId) {
            v.invited = true
          }
        }
      }
    }
    for (v in searchSwimmerList) {
      if (v is MemberProfile) {
        if ((v as MemberProfile).userId == userId) {
          v.invited = true
        }
      }
    }
  }

  /**
   * Shows the number on the pending tab badge, hidden at 0, and writes it to the club so
   * hasContent carries it back to the profile screen.
   */
  private fun updatePendingCount(pendingNo: Int) {
    if (pendingTabView != null) {
      val tvPendingNum = pendingTabView!!.findViewById<TextView>(R.id.tv_pending_number)
      if (tvPendingNum != null) {
        tvPendingNum.text = pendingNo.toString()
        tvPendingNum.setVisibleOrGone(pendingNo > 0)
      }
    }
    club?.setTotalRequest(pendingNo)
  }

  /****************************************************************/
  /* Implement interface                                          */
  /****************************************************************/
  override fun setSaveButtonVisible(visible: Boolean) {
    // Called by the pending fragment to show or hide the shared save button.
    btnSave.setVisibleOrGone(visible)
  }

  /****************************************************************/
  /* Callback                                                     */
  /****************************************************************/
  override fun hasContent(): Boolean {
    // On back, the updated club is written into the club profile screen's arguments, but only when
    // that bundle already holds the club key.
    val bundle =
      holder.createdActivity?.getFragmentArguments(ClubProfileScreen::class.java.simpleName)
    if (bundle != null && bundle.containsKey("KEY_CLUB_PROFILE_DATA")) {
      val valueHolder = ValueHolder<Any>()
      valueHolder.value = club
      bundle.putSerializable("KEY_CLUB_PROFILE_DATA", valueHolder)
    }
    holder.fetchActivity().popFragment(AnimationDirection.NEXT)
    // Returning true means this screen has handled back by popping itself.
    return true
  }

  override fun onDestroyView() {
    // State must be saved before the views are torn down, because it reads views such as imgClear,
    // viewPager and svContainer.
    saveStateToArguments()
    holder.fetchActivity()?.setScreenListener(null)
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    CustomToolbar(view).run {
      setTitle(R.string.club_members_title)
      setLeftButton(R.drawable.ic_toolbar_back) { holder.fetchActivity().onBackPressed() }
    }
    // Order matters: arguments fill clubId and club before the header and content use them.
    readArguments()
    setupProfileHeader()
    setupContent()
  }

  /**
   * Relays a new pending count: it updates the badge, lets each tab fragment that can save into
   * this screen's arguments do so, forwards the count to fragments that listen, and refreshes the
   * header's club. It expects tabLayoutAdapter to be set, which happens only in the admin branch.
   */
  override fun onPendingCountChanged(pendingNo: Int) {
    updatePendingCount(pendingNo)
    for (f in tabLayoutAdapter.fragments) {
      val arguments = arguments
      if (arguments != null && f is ArgumentsSaver) {
        (f as ArgumentsSaver).saveArguments(arguments)
      }
      if (f is PendingClubMembersFragment.PendingMembersListener) {
        f.onPendingCountChanged(pendingNo)
      }
    }
    profileHeader?.refreshClub(clubId.toString())
  }

  @OnClick(R.id.btnInvite)
  fun onInviteClick() {
    val activity = holder.fetchActivity()
    val app = activity.swimApplication
    if (app == null || !app.canSendRequests()) {
      return
    }
    // The plural text is chosen from the selection count before sending, e.g. 2 keys picks the
    // form for 2.
    activity.showLoading()
    tvInvitesSent.text = activity.resources.getQuantityText(
      R.plurals.invites_sent,
      inviteSwimmerMap.keys.size
    )
    // Joins the selected ids with commas. Example: keys 12 and 7 give "12,7".
    val userIds = StringBuilder()
    for (userId in inviteSwimmerMap.keys) {
      if (userIds.isNotEmpty()) {
        userIds.append(",")
      }
      userIds.append(userId)
    }
    val finalUserIds = userIds.toString()
    app.swimApi.inviteListUsers(clubId, finalUserIds)
      .enqueue(object : Callback<BaseResponse<String>> {
        override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
          DebugLog.error("inviteUsers onFailure: " + t.message)
          holder.fetchActivity().hideLoading()
        }

        override fun onResponse(
          call: Call<BaseResponse<String>>,
          response: Response<BaseResponse<String>>
        ) {
          DebugLog.info("inviteUsers body: " + response.body())
          val body = response.body()
          val code = body?.meta?.code
          // Only this meta code counts as done; anything else shows an error and keeps the
          // selection.
          if ("50_1_s" == code) {
            // Removes the FrameLayout chips from the end backwards, then marks each sent id as
            // invited using the joined string.
            var i = flInviteSwimmers.childCount - 1
            while (i >= 0) {
              val v = flInviteSwimmers.getChildAt(i)
              if (v is FrameLayout) {
                flInviteSwimmers.removeView(v)
              }
              --i
            }
            for (userId in finalUserIds.split(",").toTypedArray()) {
              markSwimmerInvited(userId.toInt())
            }
            inviteSwimmerMap.clear()
            btnInvite.setVisibleOrGone(false)
            vInvitesSent.setVisibleOrGone(true)
            // Slides the banner into place, then after 3000 ms slides it down by its own height
            // and hides it when the animation ends.
            vInvitesSent.animate().translationY(0f).setListener(null)
            vInvitesSent.postDelayed({
              vInvitesSent.animate().translationY(vInvitesSent.height.toFloat())
                .setListener(
                  object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                      super.onAnimationEnd(animation)
                      vInvitesSent.setVisibleOrGone(false)
                    }
                  })
            }, 3000)
            refreshSearchList()
            setInviteMode(false)
          } else {
            holder.fetchActivity().showErrorMessage("Cannot invite")
          }
          // Loading is hidden on every response path, as well as in onFailure.
          holder.fetchActivity().hideLoading()
        }
      })
  }

  @OnClick(R.id.btnSave)
  fun onSaveClick(v: View) {
    // Save applies to the fragment on the current page, and only if that fragment implements
    // ViewBinder.
    val fragment = tabLayoutAdapter.fragments[viewPager.currentItem]
    if (fragment is ViewBinder) {
      (fragment as ViewBinder).onBind(v, null)
    }
  }

  /****************************************************************/
  /* Inner and anonymous classes                                  */
  /****************************************************************/
  interface ArgumentsSaver {
    /**
     * Implemented by tab fragments that write their own state into this screen's arguments when
     * the pending count changes.
     */
    fun saveArguments(bundle: Bundle)
  }

  /****************************************************************/
  /* Constants                                                    */
  /****************************************************************/
  companion object {
    /**
     * Resource id returned as the tracking screen name.
     */
    private const val screenTitleRes = R.string.ga_screen_club_members

    /**
     * Layout resource file used by the screen.
     */
    private const val layoutRes = R.layout.screen_club_members
  }
}
