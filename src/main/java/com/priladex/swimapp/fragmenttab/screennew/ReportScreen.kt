/*
 * Builds its form in code from the user id and name that newInstance stored in the arguments. On
 * send, a trimmed non-empty reason is posted as JSON with toUserID and reason, while the button is
 * disabled and progress is shown. A meta code ending in _s thanks the user and goes back. Any
 * other reply re-enables the button and shows an error message, and a network failure only
 * re-enables the button.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.data.model.UserAccount
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.base.DebugLog
import com.priladex.swimapp.shared.utils.JsonUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports a swimmer: the user writes a reason, which is sent to mobile/userreport/report.
 */
class ReportScreen : BaseTabFragment() {

    /**
     * 0 when the arguments lack the id. newInstance also stores 0 for a user with no accountId,
     * and the report is still sent with 0.
     */
    private var reportedUserId: Long = 0
    private lateinit var reasonInput: EditText
    private lateinit var sendButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Read here because onCreateView runs after newInstance has set the arguments.
        reportedUserId = arguments?.getLong(KEY_USER_ID) ?: 0
        val name = arguments?.getString(KEY_USER_NAME).orEmpty()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Report $name" })
            reasonInput = EditText(context).apply { hint = "Tell us why you are reporting this swimmer" }
            addView(reasonInput)
            sendButton = Button(context).apply {
                text = "Report"
                setOnClickListener { sendReport() }
            }
            addView(sendButton)
        }
    }

    private fun sendReport() {
        val reason = reasonInput.text.toString().trim()
        // A reason made only of spaces trims to empty and is refused with an inline error, and no
        // request is sent.
        if (reason.isEmpty()) {
            reasonInput.error = "Please enter a reason"
            return
        }
        // If there is no current activity or application, nothing is sent and the button stays
        // enabled.
        val activity = getCurrentActivity() ?: return
        val app = activity.swimApplication ?: return
        val body = JSONObject().apply {
            put("toUserID", reportedUserId)
            put("reason", reason)
        }
        // Disabled while the request is in flight, so another tap cannot send the same report
        // again.
        sendButton.isEnabled = false
        activity.showProgress()
        app.swimApi.reportUser(JsonUtils.toRequestBody(body)).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                val current = getCurrentActivity() ?: return
                current.hideProgress()
                val ok = try {
                    // A null body becomes an empty string, which fails to parse and so counts as
                    // not sent. A code such as 0_1_s passes because only the _s ending is checked.
                    JSONObject(response.body() ?: "").getJSONObject("meta").getString("code").endsWith("_s")
                } catch (e: Exception) {
                    DebugLog.error("reportUser error: ${e.message}")
                    false
                }
                if (ok) {
                    current.showMessage("Thank you, your report has been sent.")
                    // After a successful report the screen is left, and the button is not
                    // re-enabled.
                    current.onBackPressed()
                } else {
                    sendButton.isEnabled = true
                    current.showMessage("The report could not be sent.")
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                DebugLog.error("reportUser onFailure: ${t.message}")
                // A network failure shows no message; it only hides progress and re-enables the
                // button.
                getCurrentActivity()?.hideProgress()
                sendButton.isEnabled = true
            }
        })
    }

    companion object {
        private const val KEY_USER_ID = "report-user-id"
        private const val KEY_USER_NAME = "report-user-name"

        @JvmStatic
        fun newInstance(user: UserAccount): ReportScreen = ReportScreen().apply {
            arguments = Bundle().apply {
                putLong(KEY_USER_ID, user.accountId ?: 0L)
                putString(KEY_USER_NAME, listOfNotNull(user.firstName, user.lastName).joinToString(" "))
            }
        }
    }
}
