/*
 * Builds a status line and one toggle button in code and drives a GoogleFitConnection from them.
 * The connection is created on the first tap and then kept in a field. isConnected combines the
 * profile's stored flag with whether the connection is running, and updateViews reads it again
 * after every tap and every activity result. Activity results are passed on to the connection, and
 * the connection is unbound when the fragment is destroyed.
 */
package com.priladex.swimapp.fragmenttab.screennew.integrations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.auth.GoogleFitConnection
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

/**
 * Connects Google Fit: starts the fitness service through [GoogleFitConnection], which signs in
 * with the Fitness scopes and writes the swims to Google Fit.
 */
class GoogleFitFragment : BaseTabFragment() {

    private var connection: GoogleFitConnection? = null
    private lateinit var statusView: TextView
    private lateinit var connectButton: Button

    /**
     * Either source is enough: if the profile flag is already true, the screen shows connected
     * before this fragment has made any connection.
     */
    private val isConnected: Boolean
        get() = getCurrentActivity()?.userProfile?.isUserGoogleFit == true || connection?.isRunning == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Google Fit" })
            statusView = TextView(context)
            addView(statusView)
            connectButton = Button(context).apply { setOnClickListener { toggleConnection() } }
            addView(connectButton)
            // Called inside apply only after both views are assigned, because updateViews reads
            // the two lateinit fields.
            updateViews()
        }
    }

    private fun toggleConnection() {
        val activity = getCurrentActivity() ?: return
        val current = connection ?: GoogleFitConnection(activity).also { connection = it }
        // Disconnecting clears the profile flag too, because otherwise isConnected would still
        // read true from the profile after stopFitness.
        if (isConnected) {
            current.stopFitness()
            activity.userProfile?.isUserGoogleFit = false
        } else {
            // Starting does not set the profile flag. Only the connection's running state can turn
            // the text to connected here, and later results are handled in onActivityResult.
            current.startFitness()
        }
        updateViews()
    }

    private fun updateViews() {
        statusView.text = if (isConnected) "Your swims are synced to Google Fit." else "Sync your swims to Google Fit."
        connectButton.text = if (isConnected) "Disconnect from Google Fit" else "Connect to Google Fit"
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then the connection sees the result, and then the texts are refreshed
        // so the button matches the state the result leaves.
        connection?.onActivityResult(requestCode, resultCode, data)
        updateViews()
    }

    override fun onDestroy() {
        // The connection stays null if the button was never tapped, and then there is nothing to
        // unbind.
        connection?.unbind()
        super.onDestroy()
    }
}
