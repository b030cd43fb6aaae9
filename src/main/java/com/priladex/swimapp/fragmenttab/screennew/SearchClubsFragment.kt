/*
 * Supplies the clubs variant of a shared map search screen: SearchClubMapFragment gets its views,
 * colours, arguments, preferences name and panel height from the overridden properties here.
 * initMapFragment styles the tabs, may hide the pool tab and sizes the sliding panel from the
 * arguments before running the base setup. Clicks on the swimmers and pools tabs save the map
 * state and push that search screen with this fragment's arguments. Search, close and anchor
 * events go to location search, the back action and a notch-aware height adjustment.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.Bind
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.SearchClubMapFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.fragmenttab.utils.DeviceInfo
import com.priladex.swimapp.fragmenttab.utils.SwimUtils
import app.callback.PoolFragmentView

class SearchClubsFragment : SearchClubMapFragment() , PoolFragmentView{

    override fun getLayoutResId(): Int = R.layout.search_pool_club_fragment
    /**
     * Computed in initMapFragment and exposed as baseHeight; stays 0 until that runs.
     */
    private var parallaxOffset = 0

    override fun navigateToSearchClubLocation(isActionClub: Boolean, isRedo: Boolean) {
        val ft = SearchClubLocationFragment.newInstance(isActionClub, isRedo)
        // The location search opens over this screen, which stays (with the screen it answers to)
        // and takes its refresh.
        ft.childFragment = this
        holder.requireMainActivity().showFragment(ft,null)
    }


    override val content: LinearLayout
        get() = lnSearchPools

    override val arguments2: Bundle?
        get() = arguments



    /**
     * setupMap takes no argument, so the map is assigned before it is called.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        setupMap()
    }

    override val titleColor: Int
        get() = onBoardingDescriptionColor
    override val titleView: TextView
        get() = tvSwimmer
    fun getPoolTextView(): TextView {
        return tvPool
    }
    fun getClubTextView(): TextView {
        return tvClub
    }

    /**
     * Only logs which renderer the Maps SDK chose; any other value is ignored.
     */
    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> DebugLog.info("MapsDemo: The latest version of the renderer is used.")
            MapsInitializer.Renderer.LEGACY -> DebugLog.info("MapsDemo: The legacy version of the renderer is used.")
            else -> {}
        }
    }

    fun getActionColor(): Int {
        return onBoardingActionColor
    }

    /**
     * Location search opens only when the activity allows location and the Play Services check
     * passes; otherwise the click does nothing.
     */
    override fun onSearchClick() {
        if (holder.requireMainActivity().canUseLocation() && SwimUtils.checkPlayServices(
                holder.requireMainActivity(),holder.requireMainActivity().lifecycle
            )
        ) {
            navigateToSearchClubLocation()
        }
    }

    override fun onCloseClick() {
        holder.requireMainActivity().onBackPressed()
    }

    /**
     * Adjusts the content height by the notch height of the activity window.
     */
    override fun onAnchored() {
        adjustContentHeight(DeviceInfo.getNotchHeight(holder.requireMainActivity().window))
    }



    override fun setKeyword(text: String) {
        edtSearchText.setText(text)
    }

    override val padding: Int
        get() = view3Dimen

    /**
     * The pool text takes the title colour and the club text the action colour.
     */
    override fun initMapFragment() {
        edtSearchText.setHint(R.string.search_for_nearby_clubs)
        getPoolTextView().setTextColor(titleColor)
        getClubTextView().setTextColor(getActionColor())
        bindTitle()

        if(savedState!=null && savedState!!.containsKey("KEY_POOL_SELECTED")){
            getPoolTextView().visibility = View.GONE
        }
        // Example with a 2000 px root and view60Dimen 160: baseHeight is 2000 - 480 = 1520.
        // Arguments lacking KEY_POOL_SELECTED drop it to 1360; no arguments, or the key present,
        // keep 1520. The parallax is half of that minus anchorOffset, e.g. 680 - anchorOffset.
        slidingUpPanelLayout.getRootView()?.let { rootView ->
            val baseHeight = rootView.getHeight() - view60Dimen*3
            parallaxOffset = if(savedState!=null && !savedState!!.containsKey("KEY_POOL_SELECTED")){
                baseHeight - view60Dimen
            }else{
                baseHeight
            }
            slidingUpPanelLayout.setParallaxOffset(parallaxOffset/2 - anchorOffset)
        }
        // Runs after parallaxOffset is set, so baseHeight already returns the new value during the
        // base setup.
        super.initMapFragment()
    }

    /**
     * savedState is the fragment's arguments, not instance state, so the KEY_POOL_SELECTED checks
     * and the bundle passed to sibling screens are the same one.
     */
    override val savedState: Bundle?
        get() = arguments


    override val baseHeight: Int
        get() = parallaxOffset

    /**
     * Ids not listed here fall back to the base handler.
     */
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.edt_search_text -> {
                openSearchClubLocation()
            }

            R.id.tv_filter -> {
                openSearchFilter()
            }

            R.id.tv_swimmers -> {
                skipSearchSave = true
                saveMapState()
                val fragment = SearchSwimmerFragment()
                // getFragmentArguments returns savedState, so this gets the same arguments as the
                // pools branch.
                fragment.arguments = getFragmentArguments()
                holder.requireMainActivity().pushFragment(fragment)
            }
            R.id.tv_pools -> {
                skipSearchSave = true
                saveMapState()
                val fragment = SearchPoolsFragment()
                fragment.setArguments(savedState)
                holder.requireMainActivity().pushFragment(fragment)
            }
            else -> super.onViewClick(view)
        }
    }

    /**
     * Runs after the base bindings, so these four listeners replace any earlier click listener on
     * the same views; titleView is tvSwimmer.
     */
    override fun bindRedoClick() {
        super.bindRedoClick()
        getPoolTextView().setOnClickListener(redoClickListener)
        titleView.setOnClickListener(redoClickListener)
        tvFilter.setOnClickListener(redoClickListener)
        edtSearchText.setOnClickListener(redoClickListener)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    @Bind(R.id.tv_swimmers)
    lateinit var tvSwimmer: TextView

    @Bind(R.id.tv_pools)
    lateinit var tvPool: TextView

    @Bind(R.id.tv_clubs)
    lateinit var tvClub: TextView

    @Bind(R.id.tv_filter)
    lateinit var tvFilter: TextView

    @Bind(R.id.edt_search_text)
    lateinit var edtSearchText: EditText
    fun getFragmentArguments(): Bundle? {
        return savedState
    }
    override val prefsName: String
        get() = "PERF_SEARCH_CLUB_LOCATION"
}
