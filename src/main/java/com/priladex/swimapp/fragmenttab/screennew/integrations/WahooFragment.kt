/*
 * Shows the Wahoo integration card, with its connection state taken from the profile's isUserWahoo
 * flag. The button always opens the Wahoo web screen, whether or not the user is connected.
 * onResume redraws the button after that screen closes.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations

import android.view.View
import app.model.AnimationDirection
import butterknife.OnClick
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.screennew.integrations.thirdpartyscreens.WahooPartyFragment

class WahooFragment : BaseIntegrationFragment() {

    override fun getTrackingResId(): Int = R.string.ga_screen_settings_integrations_wahoo
    override val logoRes: Int = R.drawable.ic_wahoo_text
    override val descriptionRes: Int = R.string.msg_wahoo
    override val disconnectedTextRes: Int = R.string.connect_to_wahoo
    override val connectedTextRes: Int = R.string.disconnect_from_wahoo
    override val isConnected: Boolean
        get() = BaseTabFragment.fetchActivity().userProfile?.isUserWahoo ?: false

    @OnClick(R.id.btn_connect)
    fun onClick(view: View) {
        // There is no isConnected check here, so the same screen handles both connecting and
        // disconnecting.
        BaseTabFragment.fetchActivity().replaceFragment(WahooPartyFragment(), AnimationDirection.PREVIOUS)
    }

    override fun onResume() {
        super.onResume()
        updateConnectButton()
    }
}
