/*
 * Shows the US Masters Swimming integration card, reading the connection state from the host
 * activity's user profile. Tapping the button disconnects through the API when connected, and
 * otherwise opens the USMS swim feed page in a Custom Tab. A disconnect starts only when the
 * application exists and can send requests. Success requires meta code "0_1_s". On success the
 * callback clears the profile flag, calls onDisconnected and refreshes the activity's
 * integrations. onResume redraws the button, so it matches the profile after the user returns from
 * the browser.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations

import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import app.api.dto.BaseResponse
import butterknife.OnClick
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class USMastersSwimmingFragment : BaseIntegrationFragment() {

    override fun getTrackingResId(): Int = R.string.ga_screen_settings_integrations_us_masters_swimming
    override val logoRes: Int = R.drawable.us_masters_swimming
    override val descriptionRes: Int = R.string.msg_3us_masters_swimming
    override val disconnectedTextRes: Int = R.string.connect_to_usms
    override val connectedTextRes: Int = R.string.disconnect_from_usms

    /**
     * Counts as disconnected when the activity has no user profile.
     */
    override val isConnected: Boolean
        get() = BaseTabFragment.fetchActivity().userProfile?.isUserUsms ?: false

    @OnClick(R.id.btn_connect)
    fun onClick(view: View) {
        if (isConnected) {
            disconnectFromUsms()
        } else {
            val link = "https://www.usms.org/myusms/swimfeed?utm_source=exampleapp&utm_medium=android_mobile"
            DebugLog.debug("interation: url= $link")
            // Launching fails when no app can open the URL; any exception is caught and shown as a
            // toast.
            try {
                val builder = CustomTabsIntent.Builder()
                val customTabsIntent = builder.build()
                customTabsIntent.launchUrl(requireContext(), Uri.parse(link))
            } catch (e: Exception) {
                Toast.makeText(BaseTabFragment.fetchActivity(), R.string.ms_no_browser, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateConnectButton()
    }

    private fun disconnectFromUsms() {
        with(BaseTabFragment.fetchActivity()) {
            swimApplication?.run {
                // When requests can't be sent, nothing happens: no loading is shown and no call is
                // made.
                if (canSendRequests()) {
                    showLoading()
                    swimApi.disconnectUsmsSwim().enqueue(object : Callback<BaseResponse<String>> {
                        override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
                            DebugLog.error("disconnectUSMSCallback onFailure: " + t.message)
                            updateConnectButton()
                        }

                        override fun onResponse(call: Call<BaseResponse<String>>, response: Response<BaseResponse<String>>) {
                            val body = response.body()

                            // A missing body, or null or empty data, ends the callback here with
                            // no change to the profile or the button.
                            if (body?.data.isNullOrEmpty()) {
                                return
                            }

                            DebugLog.debug("disconnectUSMSCallback body: " + body?.data)
                            try {
                                // Only this meta code counts as success; any other code just
                                // redraws the button with the profile unchanged.
                                if (body?.meta?.code == "0_1_s") {
                                    val userProfile = BaseTabFragment.fetchActivity().userProfile
                                    userProfile?.isUserUsms = false
                                    onDisconnected()
                                    BaseTabFragment.fetchActivity().refreshIntegrations()
                                } else {
                                    updateConnectButton()
                                }
                            } catch (e: JSONException) {
                                DebugLog.error("disconnectUSMSCallback error: " + e.message)
                                updateConnectButton()
                            }
                        }
                    })
                }
            }
        }
    }
}
