/*
 * Shows which fitness services the signed-in user has linked, as one icon per service on a
 * settings screen. Tapping a service's row opens that service's own page. When the view is
 * created, the toolbar and a shimmer placeholder go up first. The user profile is then either
 * fetched again from the API or taken from the activity, and bindConnectionStates turns its flags
 * into icon visibility. The activity's loading indicator is hidden once the profile is settled,
 * whether the fetch succeeds, fails or is skipped.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import butterknife.Bind
import butterknife.OnClick

import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.screennew.integrations.CiyeFragment
import com.priladex.swimapp.fragmenttab.screennew.integrations.GarminFragment
import com.priladex.swimapp.fragmenttab.screennew.integrations.GoogleFitFragment
import com.priladex.swimapp.fragmenttab.screennew.integrations.StravaFragment
import com.priladex.swimapp.fragmenttab.screennew.integrations.USMastersSwimmingFragment
import com.priladex.swimapp.fragmenttab.screennew.integrations.WahooFragment
import com.priladex.swimapp.shared.utils.JsonUtils

import app.model.AnimationDirection
import app.data.model.UserProfile
import app.util.setVisibleOrGone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.json.JSONObject

class SettingsIntegrationFragment : BaseTabFragment() {
    /**
     * The layout and tracking ids are kept in fields and handed to the base class through the two
     * overrides below.
     */
    private var layoutResId: Int = R.layout.settings_integrations_fragment
    private var titleResId: Int = R.string.ga_screen_settings_integrations

    /**
     * These icons mark connection state and are only changed in bindConnectionStates, after
     * binding has filled them.
     */
    @Bind(R.id.iv_strava)
    lateinit var ivStrava: ImageView
    @Bind(R.id.iv_us_masters_swimming)
    lateinit var ivUsms: ImageView
    @Bind(R.id.iv_suunto)
    lateinit var ivSuunto: ImageView
    @Bind(R.id.iv_garmin)
    lateinit var ivGarmin: ImageView
    @Bind(R.id.iv_wahoo)
    lateinit var ivWahoo: ImageView
    @Bind(R.id.iv_ciye)
    lateinit var ivCiye: ImageView
    @Bind(R.id.iv_google_fit)
    lateinit var ivGoogleFit: ImageView

    override fun getLayoutResId(): Int = layoutResId

    override fun getTrackingResId(): Int = titleResId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatusBarTransparent(true)

        // The back action goes through the activity, and does nothing if no activity is attached
        // any more.
        CustomToolbar(view).apply {
            setTitle(R.string.toolbar_title_settings_integrations)
            setBackButton(R.drawable.ic_toolbar_back) {
                holder.activityOrNull?.navigateTo(AnimationDirection.NEXT)
            }
        }

        holder.activityOrNull?.apply {
            // Seven placeholder ids, matching the seven integration rows in count, are shown in
            // the shimmer layout while the state is unknown.
            showShimmer(
                arrayListOf(R.layout.shimmer_settings_integration),
                arrayListOf(
                    R.id.v_shimmer_1,
                    R.id.v_shimmer_2,
                    R.id.v_shimmer_3,
                    R.id.v_shimmer_4,
                    R.id.v_shimmer_5,
                    R.id.v_shimmer_6,
                    R.id.v_shimmer_7
                ),
                arrayListOf<Int>(),
                false,
                false
            )

            val app = swimApplication
            // Only while requests may be sent is the profile fetched again before the icons are bound.
            // Otherwise the profile already held by the activity is used as is.
            if (app != null && app.canSendRequests()) {
                // The progress shown here is hidden again in both callbacks and in onDestroyView.
                showProgress()
                app.swimApi.getUserInfo().enqueue(object : Callback<String?> {
                    override fun onFailure(call: Call<String?>, t: Throwable) {
                        // Callbacks can arrive after the fragment has left its activity, so each
                        // one checks activityOrNull again and does nothing without it.
                        holder.activityOrNull?.apply {
                            hideLoading()
                            hideProgress()
                        }
                    }

                    override fun onResponse(call: Call<String?>, response: Response<String?>) {
                        holder.activityOrNull?.apply {
                            try {
                                // The body is a JSON object whose "data" field holds the profile
                                // as a string. A body that isn't JSON or lacks "data" throws, is
                                // caught and logged, and leaves the stored profile and the icons
                                // unchanged. A null body skips parsing too. In every case loading
                                // and progress are hidden afterwards.
                                response.body()?.let { body ->
                                    setUserProfile(
                                        JsonUtils.fromJsonWithDates<UserProfile>(
                                            UserProfile::class.java,
                                            JSONObject(body).getString("data")
                                        )
                                    )
                                    bindConnectionStates()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            hideLoading()
                            hideProgress()
                        }
                    }

                })
                // Returning here keeps the binding below from running on the old profile while the
                // request is in flight; the callbacks bind and hide instead.
                return
            }
        }
        // This is reached when there is no application, requests can't be sent, or no activity is
        // attached.
        bindConnectionStates()
        holder.activityOrNull?.hideLoading()
    }

    @OnClick(R.id.v_strava, R.id.v_us_masters_swimming, R.id.v_suunto, R.id.v_garmin, R.id.v_wahoo, R.id.v_ciye, R.id.v_google_fit)
    fun onClick(view: View) {
        // Each row id maps to a new fragment instance. Any other id yields null, so nothing is
        // added.
        when (view.id) {
            R.id.v_strava -> StravaFragment()
            R.id.v_us_masters_swimming -> USMastersSwimmingFragment()
            R.id.v_suunto -> SuuntoFragment()
            R.id.v_garmin -> GarminFragment()
            R.id.v_wahoo -> WahooFragment()
            R.id.v_ciye -> CiyeFragment()
            R.id.v_google_fit -> GoogleFitFragment()
            else -> null
        }?.let { fragment ->
            holder.activityOrNull?.addFragment(fragment, AnimationDirection.PREVIOUS)
        }
    }

    private fun bindConnectionStates() {
        // With no profile the icons keep the visibility they have. Otherwise each icon is shown or
        // gone according to its own profile flag.
        holder.activityOrNull?.userProfile?.let {
            ivStrava.setVisibleOrGone(it.isUserStrava)
            ivUsms.setVisibleOrGone(it.isUserUsms)
            ivSuunto.setVisibleOrGone(it.isUserSuunto)
            ivGarmin.setVisibleOrGone(it.isUserGarmin)
            ivWahoo.setVisibleOrGone(it.isUserWahoo)
            ivCiye.setVisibleOrGone(it.isUserCiye)
            ivGoogleFit.setVisibleOrGone(it.isUserGoogleFit)
        }
    }

    /**
     * The progress started for the profile fetch is hidden here, in case the view goes away before
     * the callback arrives.
     */
    override fun onDestroyView() {
        holder.activityOrNull?.apply {
            hideProgress()
        }
        super.onDestroyView()
    }
}
