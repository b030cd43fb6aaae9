package com.priladex.swimapp.fragmenttab.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import butterknife.ButterKnife
import app.ext.getDefaultCount
import com.priladex.swimapp.fragmenttab.interfaces.BaseFragmentListener
import app.callback.CompleteListener
import app.callback.RefreshListener
import com.priladex.swimapp.fragmenttab.screen.registration.StartupScreen
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper
import java.lang.ref.WeakReference

/**
 * overlapFragment turns managesFragment on and current-fragment registration off.
 */
abstract class BaseTabFragment(
    private val overlapFragment: Boolean = false
) : Fragment(), BaseFragmentListener, CompleteListener {

    @JvmField
    var tabIdentifier: String = "tab_orther_identifier"

    open var childFragment: Fragment? = null

    /**
     * An overlapping screen opens over the screen it was handed as childFragment, which stays as it
     * is and takes the refresh, and so does one whose tabController lies under another overlapping
     * screen (the facility search over the log form); one that reports to the screen on show, or to
     * a screen that takes no refresh, has that screen built anew when it closes.
     */
    fun overlapsChild(): Boolean =
        overlapFragment && (tabController == null && childFragment is RefreshListener && childFragment?.isAdded == true
            || (tabController as? Fragment)?.let { it.isAdded && it.parentFragmentManager.findFragmentById(com.priladex.swimapp.R.id.main_container) !== it } == true)

    var tabController: RefreshListener? = null

    protected open fun getLayoutResId(): Int = -1

    protected open fun getTrackingResId(): Int = -1

    protected open var registersAsCurrent: Boolean = !overlapFragment
    protected var managesFragment: Boolean = overlapFragment

    protected var initialized: Boolean = false


    protected fun setStatusBarTransparent(transparent: Boolean) {
        getCurrentActivity()?.run {
            val windowManager = window

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return
            }

            if (transparent) {
                windowManager.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    windowManager.statusBarColor = Color.TRANSPARENT
                }
            } else {
                windowManager.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MainActivity or null, or this cast throws. The reference is shared by
        // every fragment, so the latest onCreate sets it.
        weakActivity = WeakReference(activity as MainActivity?)
        arguments?.putBoolean("KEY_OVERLAP_FRAGMENT", overlapFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        DebugLog.debug("********** ${javaClass.simpleName} onCreateView **********")
        // -1 means no layout. The no-arg Fragment constructor then yields no view.
        return if (getLayoutResId() != -1) {
            val view = inflater.inflate(getLayoutResId(), container, false)
            ButterKnife.bind(this, view)
            view
        } else super.onCreateView(inflater, container, savedInstanceState)
    }

    override        fun onPause() {
        super.onPause()

        // A managing fragment that is initialized and only paused, not removed, keeps its role and
        // state.
        if (!isRemoving && managesFragment && initialized) {
            return
        }

        getCurrentActivity()?.run {
            // Only run following instructions when this fragment has been removed with saving its state or this fragment is not manage in list fragment
            if (managesFragment) {
                setCurrentFragment(childFragment as BaseFragmentListener?)
            }

            // No refresh while the activity is finishing.
            if (managesFragment && !isFinishing) {
                refreshOpener(this)
            }

            setVisibleFragment(null)

            // Bundle-size logging must never abort onPause.
            try {
                DebugLog.info("${this@BaseTabFragment.javaClass.simpleName} Bundle size in bytes: ${arguments?.getDefaultCount()}")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        getCurrentActivity()?.run {
            if (getCurrentFragment() == null || getCurrentFragment().hashCode() != this@BaseTabFragment.hashCode()) {
                setCurrentFragment(this@BaseTabFragment)
            }

            // The last stack entry must be a Bundle, or this cast throws.
            if (currentTabIndex == 0 && getFragmentStack().size > 1) {
                (getFragmentStack().elementAt(getFragmentStack().size - 1) as Bundle).putString("TAG_FRAGMENT", tabIdentifier)
            }
        }
    }

    override        fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarTransparent(true)

        getCurrentActivity()?.run {
            if (registersAsCurrent) {
                refreshToolbar()
                // StartupScreen, matched by class hash code, never becomes the visible fragment,
                // nor does anything shown under an overlay.
                if (this@BaseTabFragment.javaClass.hashCode() != StartupScreen::class.java.hashCode() && !isOverlayVisible()) {
                    setVisibleFragment(this@BaseTabFragment)
                }
            }

            if ("https://www.production.example" == "https://www.production.example" && getTrackingResId() > 0) {
                val screenName = getString(getTrackingResId())
                val userId = userProfile?.run {
                    // A userId of zero or less is tracked as an empty string.
                    if (userId.toInt() > 0) userProfile.userId.toString() else ""
                } ?: ""
                AnalyticsHelper.trackScreenOpened(applicationContext, screenName, userId)
            }

            // The subclass hook runs only while the activity is at least CREATED.
            onViewReady(view)
        }
    }


        override fun onComplete() {
        getCurrentActivity()?.run {
            if (isBackPressPending()) {
                // The flag is cleared before replaying the back press, so a press that re-enters
                // here is not repeated.
                setBackPressPending(false)

                onBackPressed()
            }
        }
    }

                                                                      override fun hasContent(): Boolean = false


    protected open fun onViewReady(view: View) {}

    /** Back pressed while this screen shows: true when the screen handled it itself. */
    open fun onBackPressed(): Boolean = false

    /** Set by a screen that handles Back itself (onBackPressed / hasContent). */
    protected var handlesBack = false

    fun setHandleBackPressed(handle: Boolean) {
        handlesBack = handle
    }

    fun setHandlesBackPress(handle: Boolean) = setHandleBackPressed(handle)

    fun setBackHandlingEnabled(handle: Boolean) = setHandleBackPressed(handle)

    /**
     * The screen under this one is built anew from its class and Bundle when this one closes, so
     * an opener that has left the screen hands the refresh on to its new instance once it shows.
     */
    private fun refreshOpener(activity: MainActivity) {
        // Screens opened for a result name their opener as tabController or as childFragment: an
        // overlapping screen's is the screen under it, still on show; another's shows anew next.
        val next = activity.fragmentClasses.lastOrNull()
        val opener = tabController ?: (childFragment as? RefreshListener)
            ?.takeIf { childFragment?.isAdded == true || next == childFragment?.javaClass }
        if (opener is Fragment && !opener.isAdded && next == opener.javaClass) {
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                (activity.supportFragmentManager.findFragmentById(com.priladex.swimapp.R.id.main_container) as? RefreshListener)?.onRefresh()
            }
        } else {
            opener?.onRefresh()
        }
    }

    /** The screen that opened this one is told to refresh when this one closes. */
    open fun setNeedRefreshListener(listener: RefreshListener?) {
        tabController = listener
        managesFragment = true
    }

    /** A screen drops its views' references here (called by the screens from onDestroyView). */
    protected open fun clearViews() {}

    /** A message from a connected watch or device while this screen shows (path as sent). */
    open fun onMessageReceived(path: String) {}

    /** The feed adapter's name for the activity accessors. */
    object ActivityHolder2 {
        @JvmStatic
        fun fetchActivity() = MainActivity.getCurrentActivity()

        @JvmStatic
        fun getCreatedActivity() = MainActivity.getCurrentActivity()
    }

    companion object {
        /**
         * Until some fragment's onCreate runs, any read of this throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var weakActivity: WeakReference<MainActivity>

        @JvmField
        val holder = ActivityHolder

        // Returns the activity only while its lifecycle is at least CREATED
        @JvmStatic
        fun getCurrentActivity(): MainActivity? {
            val isCreated = weakActivity.get()?.lifecycle
                ?.currentState
                ?.isAtLeast(Lifecycle.State.CREATED) ?: false
            return if (isCreated) weakActivity.get() else null
        }

        @JvmStatic
        fun getOrCreateActivity(): MainActivity = weakActivity.get() ?: MainActivity.getInstance()

        @JvmStatic
        fun getMainActivity() = MainActivity.getCurrentActivity()

        // The screens reach the activity under many names; each reads the same one.
        @JvmStatic
        fun fetchActivity() = MainActivity.getCurrentActivity()

        @JvmStatic
        fun mainActivity() = MainActivity.getCurrentActivity()

        @JvmStatic
        fun mainActivityOrNull() = MainActivity.getCurrentActivity()

        @JvmStatic
        fun fetchCreatedActivity() = MainActivity.getCurrentActivity()

        @JvmStatic
        fun hostActivity() = MainActivity.getCurrentActivity()

        @JvmStatic
        fun findMainActivity() = MainActivity.getCurrentActivity()

        @JvmStatic
        fun currentActivity() = MainActivity.getCurrentActivity()

        @JvmStatic
        fun getActivityInstance() = getOrCreateActivity()

        @JvmStatic
        fun current() = MainActivity.getCurrentActivity()

        @JvmStatic
        fun requireMainActivity(): MainActivity = MainActivity.getCurrentActivity()!!

        @JvmStatic
        fun appContext() = MainActivity.getCurrentActivity()?.applicationContext

        @JvmStatic
        val createdActivity get() = MainActivity.getCurrentActivity()
    }
}
