/*
 * Builds a two-line status screen in code, without a layout file: a heading and a sentence saying
 * whether the account is linked. The state is read once when the view is created, so the text
 * changes only when the view is built again.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

/**
 * Shows whether the signed-in user's account is linked to Ciye (UserProfile.isUserCiye); the
 * profile is reloaded by the integrations list.
 */
class CiyeFragment : BaseTabFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // A missing activity, missing profile or null flag all count as not connected, because
        // only an exact true passes the comparison.
        val connected = getCurrentActivity()?.userProfile?.isUserCiye == true
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Ciye" })
            addView(TextView(context).apply {
                text = if (connected) "Your account is connected to Ciye." else "Your account is not connected to Ciye."
            })
        }
    }
}
