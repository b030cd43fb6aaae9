/*
 * Shows a paged list of group challenges, loaded through the app's swim API, and lets the user
 * join one or open its detail screen. onViewCreated builds the toolbar, empty-state text, skeleton
 * placeholders and RecyclerView, then either restores a list saved in the fragment arguments or
 * calls fetchChallenges. fetchChallenges and the endless scroll listener share pageIndex and
 * hasMore: the listener moves pageIndex forward and fetches only while hasMore is true, and page 1
 * replaces the adapter contents while later pages append. onDestroyView writes the list, scroll
 * state and page index into the arguments so the next view can restore them without a request.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.Bind
import butterknife.BindColor
import butterknife.BindString
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.adapter.GroupChallengesAdapter
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import app.listener.EndlessScrollListener
import com.priladex.swimapp.fragmenttab.models.response.ObjectResponse
import app.model.AnimationDirection
import app.model2.GroupChallenge
import app.api.dto.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GroupChallengeListFragment : BaseTabFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_challenge_list
    override fun getTrackingResId(): Int = R.string.ga_challenge_list

    private var toolbar: CustomToolbar? = null
    private lateinit var challengesAdapter: GroupChallengesAdapter

    @Bind(R.id.rv_challenge_list)
    lateinit var rvChallengeList: RecyclerView

    @Bind(R.id.tv_no_challenge)
    lateinit var tvNoChallenge: TextView

    @JvmField
    @BindString(R.string.no_challenge_ms1)
    var srtNoChallengeMs1: String = ""

    @JvmField
    @BindString(R.string.no_challenge_ms2)
    var srtNoChallengeMs2: String = ""

    @JvmField
    @BindColor(R.color.title_blue)
    var clBlue: Int = 0

    /**
     * 1-based page number sent to searchChallengeGroups; when it equals 1 at response time,
     * onResponse replaces the adapter contents instead of appending.
     */
    private var pageIndex = 1
    private val pageSize = 20
    private val layoutManager =
        LinearLayoutManager(holder.fetchActivity(), LinearLayoutManager.VERTICAL, false)
    /**
     * Set false when a page comes back short or empty; while false, onLoadMore still updates
     * pageIndex but sends no request.
     */
    private var hasMore = true

    // Placeholder item layouts and views shown while the list is loading
    private fun observeSession() {
        // Five copies of the challenge row serve as placeholders, with the listed text and image
        // view ids; each path through fetchChallenges hides them again.
        holder.fetchActivity().showSkeletonLoading(
            arrayListOf(
                R.layout.item_group_challenge,
                R.layout.item_group_challenge,
                R.layout.item_group_challenge,
                R.layout.item_group_challenge,
                R.layout.item_group_challenge
            ),
            arrayListOf(
                R.id.tv_challenge_title,
                R.id.tv_position,
                R.id.tv_users_joined,
            ),
            arrayListOf(
                R.id.img_type_icon,
            ),
            false,
            false
        )
    }

    // ─── Join/Open ─────────────────────────────────────────────────────────────────────────────
    private val onChallengeClick: (GroupChallenge) -> Unit = { challenge ->
        joinChallenge(challenge.challengeId)
    }

    /**
     * A row tap opens the challenge detail, while onChallengeClick joins the challenge;
     * setupRecyclerView passes this tap handler to the adapter first.
     */
    private val onChallengeTap: (GroupChallenge) -> Unit = { challenge ->
        openChallenge(challenge)
    }

    /**
     * Sends the join request only when the application object exists and can send requests; the
     * loading indicator is hidden on both failure and response.
     */
    private fun joinChallenge(challengeId: Long) {
        val applicationObj = holder.fetchActivity().getApplicationObj()
        if (applicationObj != null && applicationObj.canSendRequests()) {
            holder.fetchActivity().showLoading()
            applicationObj.swimApi.joinChallenge(challengeId).enqueue(object : Callback<BaseResponse<String>> {
                override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
                    DebugLog.error("joinChallenge onFailure: ${t.message}")
                    holder.fetchActivity().hideLoading()
                }

                override fun onResponse(
                    call: Call<BaseResponse<String>>,
                    response: Response<BaseResponse<String>>
                ) {
                    holder.fetchActivity().hideLoading()
                    // Only this meta code reloads the list, starting again from page 1 with a
                    // cleared adapter; any other code or a missing body leaves the list as it was.
                    if (response.body()?.meta?.code == "44_2_s") {
                        fetchChallenges(reset = true)
                    }
                }
            })
        }
    }

    private fun openChallenge(challenge: GroupChallenge) {
        holder.fetchActivity().replaceFragment(
            OwnedChallengeDetailFragment.newInstance(challenge.challengeId),
            AnimationDirection.PREVIOUS
        )
    }

    // ─── Back ──────────────────────────────────────────────────────────────────────────────
    private fun onBackClicked(v: View) {
        holder.fetchActivity().onBackPressed()
    }

    // ─── Fetch ─────────────────────────────────────────────────────────────────────────
    private fun fetchChallenges(reset: Boolean = false) {
        // Setting pageIndex to 1 makes onResponse replace the adapter contents rather than append
        // to the list just cleared.
        if (reset) {
            pageIndex = 1
            challengesAdapter.replaceChallenges(emptyList())
        }
        holder.fetchActivity().showLoading()

        val applicationObj = holder.fetchActivity().getApplicationObj()
        // Requests are sent only when the application object exists and canSendRequests is true;
        // otherwise no call is made.
        if (applicationObj != null && applicationObj.canSendRequests()) {
            // The search string is empty and paging comes from pageIndex and pageSize as they are
            // when the call is built.
            applicationObj.swimApi.searchChallengeGroups("", pageIndex, pageSize)
                .enqueue(object : Callback<BaseResponse<List<GroupChallenge>>> {

                    override fun onFailure(
                        call: Call<BaseResponse<List<GroupChallenge>>>,
                        t: Throwable
                    ) {
                        DebugLog.error("getChallengeList onFailure: ${t.message}")
                        holder.fetchActivity().hideSkeletonLoading()
                        holder.fetchActivity().hideLoading()
                    }

                    override fun onResponse(
                        call: Call<BaseResponse<List<GroupChallenge>>>,
                        response: Response<BaseResponse<List<GroupChallenge>>>
                    ) {
                        if (response.body()?.meta?.code == "0_1_s") {
                            val list = response.body()?.data ?: emptyList()
                            // pageIndex is read again when the response arrives, so a scroll that
                            // changed it in the meantime decides between replace and append.
                            if (pageIndex == 1) challengesAdapter.replaceChallenges(list)
                            else challengesAdapter.appendChallenges(list)

                            // With pageSize 20, a list of 20 keeps hasMore true, a list of 13
                            // gives 13 % 20 = 13 and sets it false, and an empty list sets it
                            // false.
                            hasMore = list.isNotEmpty() && (list.size % pageSize) == 0
                        }

                        // The empty-state text appears whenever the adapter is empty after any
                        // response, including one whose meta code didn't match.
                        if (challengesAdapter.challenges.isEmpty()){
                            tvNoChallenge.visibility = View.VISIBLE
                        }
                        holder.fetchActivity().hideLoading()
                        holder.fetchActivity().hideSkeletonLoading()
                    }
                })
        } else {
            holder.fetchActivity().hideLoading()
            holder.fetchActivity().hideSkeletonLoading()
        }
    }

    // ─── Setup RecyclerView ───────────────────────────────────────────────────────────
    private fun setupRecyclerView() {

        // The tap handler is the first argument and the join handler the second.
        challengesAdapter = GroupChallengesAdapter(onChallengeTap, onChallengeClick)
        LinearLayoutManager(holder.fetchActivity(), LinearLayoutManager.VERTICAL, false)

        rvChallengeList.apply {
             adapter = challengesAdapter
            layoutManager = this@GroupChallengeListFragment.layoutManager
            setHasFixedSize(false)
            this.setItemViewCacheSize(20)
            // scrollListener is a property initialized at construction, so it already exists when
            // setupRecyclerView runs from onViewCreated.
            addOnScrollListener(scrollListener)
            isNestedScrollingEnabled = false
        }
    }

    private val scrollListener = object : EndlessScrollListener(3, 1, layoutManager) {
        override fun onLoadMore(page: Int) {
            // The page number comes from the listener, and pageIndex takes it even when hasMore is
            // false and no request follows.
            pageIndex = page
            if (hasMore) fetchChallenges()
        }
    }

    // ─── Setup No-Challenge text ──────────────────────────────────────────────────────
    private fun setupNoChallengeText() {
        tvNoChallenge.visibility = View.GONE
        // With the two strings "A" and "B" the text is "A B"; indexOf finds the first "B", so the
        // span covers indices 2 to 3.
        val fullText = "$srtNoChallengeMs1 $srtNoChallengeMs2"
        val span = SpannableString(fullText)
        if (fullText.contains(srtNoChallengeMs2)) {
            val start = fullText.indexOf(srtNoChallengeMs2)
            // SPAN_EXCLUSIVE_INCLUSIVE also colors any text inserted at the span's end.
            span.setSpan(
                ForegroundColorSpan(clBlue),
                start, start + srtNoChallengeMs2.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        tvNoChallenge.text = span
        tvNoChallenge.setOnClickListener { onNoChallengeClicked(it) }
    }

    private fun onNoChallengeClicked(v: View) {
        // Tapping the empty-state text opens ChallengeTypeFragment.
        holder.fetchActivity().replaceFragment(ChallengeTypeFragment(), AnimationDirection.PREVIOUS)
    }

    override fun hasContent(): Boolean {
        // Pops this fragment with the NEXT animation and always returns true.
        holder.fetchActivity().popFragment(AnimationDirection.NEXT)
        return true
    }

    override fun onDestroyView() {

        holder.fetchActivity().hideSkeletonLoading()

        val bundle = arguments
        // State is saved only when arguments exist and the adapter holds challenges, so an empty
        // list is fetched again on the next view.
        if (bundle != null) {
            if (challengesAdapter.challenges.isNotEmpty()) {
                // This reads the layout manager before it is detached below; after that the
                // RecyclerView would have none to save from.
                rvChallengeList.layoutManager?.let { lm ->
                    bundle.putParcelable("KEY_CHALLENGE_LIST_DATA_POS", lm.onSaveInstanceState())
                }
                // The list is wrapped in ObjectResponse so it can be stored in the bundle as a
                // Serializable.
                bundle.putSerializable(
                    "KEY_CHALLENGE_LIST_DATA",
                    ObjectResponse<List<GroupChallenge>>().also { it.data = challengesAdapter.challenges })
                bundle.putInt("KEY_CHALLENGE_LIST_PAGE_INDEX", pageIndex)
            }
        }

        // The shared layout manager is detached so the next view can take it.
        rvChallengeList.layoutManager = null

        super.onDestroyView()
    }

    // ─── onViewCreated ────────────────────────────────────────────────────────────────
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        toolbar = CustomToolbar(v).apply {
            setTitle(R.string.group_challenge_list)
            setLeftIcon(R.drawable.ic_toolbar_back) { v -> onBackClicked(v) }
        }

        setupNoChallengeText()
        observeSession()
        // setupRecyclerView must run before the restore branch, which uses the lateinit adapter
        // and the attached layout manager.
        setupRecyclerView()

        //getting challenges from backstack
        if (arguments?.containsKey("KEY_CHALLENGE_LIST_DATA_POS") == true) {
            if (arguments?.containsKey("KEY_CHALLENGE_LIST_DATA") == true) {
                val bundle = arguments ?: return
                val holderObject = bundle.getSerializable("KEY_CHALLENGE_LIST_DATA") as ObjectResponse<List<GroupChallenge>>
                challengesAdapter.replaceChallenges(holderObject.data.orEmpty())
                rvChallengeList.layoutManager?.let { lm ->
                    lm.onRestoreInstanceState(bundle.getParcelable("KEY_CHALLENGE_LIST_DATA_POS"))
                }
                // Defaults to page 1 when no index was saved.
                pageIndex =
                    bundle.getInt("KEY_CHALLENGE_LIST_PAGE_INDEX", 1)

                // Removing the keys means a later view creation restores only if onDestroyView
                // saves them again.
                bundle.remove("KEY_CHALLENGE_LIST_DATA")
                bundle.remove("KEY_CHALLENGE_LIST_DATA_POS")
                bundle.remove("KEY_CHALLENGE_LIST_PAGE_INDEX")
                // Returning here skips fetchChallenges, so a restored list sends no request.
                return
            }
        }
        fetchChallenges()
    }

    companion object
}
