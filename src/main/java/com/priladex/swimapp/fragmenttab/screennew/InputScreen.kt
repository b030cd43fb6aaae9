/*
 * Shows one text field seeded from the arguments and hands its trimmed text to the screen beneath
 * this one. Submitting writes into the second-to-last bundle of the activity's mapSubSnapshot and
 * then closes this screen. Every close goes through close(), which hides the keyboard before
 * popping, and hasContent also closes before returning true.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.callback.RefreshListener
import app.model.AnimationDirection
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar

/**
 * Text input for a comment or a note. The arguments give the toolbar title ("title_input"), the
 * hint ("hint_input"), the button label ("button_input") and the text to start from
 * ("KEY_DATA_INPUT"). The button writes the text as KEY_DATA_INPUT into the arguments of the
 * screen below, together with KEY_DATA_ID and KEY_DATA_PREVIOUS_ID when editing an existing item,
 * and closes this screen; the refresh listener set here is then told to refresh.
 */
class InputScreen : BaseTabFragment() {

    override fun getLayoutResId(): Int = R.layout.screen_input

    /** The listener's onRefresh runs when this screen is closed. */
    fun setRefreshListener(listener: RefreshListener) = setNeedRefreshListener(listener)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments an empty bundle is used, so every label and the starting text fall
        // back to an empty string.
        val args = arguments ?: Bundle()

        val toolbar = CustomToolbar(view)
        toolbar.setTitle(args.getString("title_input", ""))
        toolbar.setLeftButton(R.drawable.ic_toolbar_back) { close() }

        val input = view.findViewById<EditText>(R.id.edt_input)
        input.hint = args.getString("hint_input", "")
        input.setText(args.getString("KEY_DATA_INPUT", ""))
        // Puts the cursor after the seeded text, so typing continues it instead of starting at the
        // front.
        input.setSelection(input.text.length)

        val button = view.findViewById<Button>(R.id.btn_input)
        button.text = args.getString("button_input", "")
        button.setOnClickListener {
            val text = input.text.toString().trim()
            // Blank or whitespace-only input is ignored and the screen stays open.
            if (text.isNotEmpty()) {
                submit(args, text)
            }
        }
    }

    private fun submit(args: Bundle, text: String) {
        val activity = mainActivityOrNull() ?: return
        val screens = activity.mapSubSnapshot
        // With fewer than two entries there is no bundle beneath to receive the text; the screen
        // still closes.
        if (screens.size >= 2) {
            val target = screens[screens.size - 2]
            target.putString("KEY_DATA_INPUT", text)
            // The ids are copied only when KEY_DATA_ID was given; a missing KEY_DATA_PREVIOUS_ID
            // is then read as 0 by getLong.
            if (args.containsKey("KEY_DATA_ID")) {
                target.putLong("KEY_DATA_ID", args.getLong("KEY_DATA_ID"))
                target.putLong("KEY_DATA_PREVIOUS_ID", args.getLong("KEY_DATA_PREVIOUS_ID"))
            }
        }
        close()
    }

    private fun close() {
        val activity = mainActivityOrNull() ?: return
        activity.hideKeyboard()
        activity.popFragment(AnimationDirection.NEXT)
    }

    override fun hasContent(): Boolean {
        close()
        return true
    }
}
