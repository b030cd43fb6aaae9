/*
 * Reuses the filtered club search's handler, runnable, suggestion adapter and layouts. It adds a
 * text watcher that switches between the suggestion list and the recent list as the text crosses
 * the three-character mark. searchArguments resolves to childFragment's arguments each time it is
 * read, so it is null while there is no childFragment, and a redo then restores nothing.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AutoCompleteTextView
import butterknife.Bind
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar

/**
 * Location search for the club map: typing three or more characters asks the club suggestions
 * (debounced by 300 ms); a picked location is written into the caller's arguments (its
 * childFragment's) before the screen goes back.
 */
class SearchClubLocationFragment : FilteredClubSearchFragment() {

  @Bind(R.id.autoCompleteTextView)
  lateinit var autoCompleteTextView: AutoCompleteTextView

  override val searchArguments: Bundle?
    get() = childFragment?.arguments

  /**
   * Only wires the toolbar's back icon, and no widget is hidden here.
   */
  override fun hideWidgets() {
    val toolbar = CustomToolbar(view)
    toolbar.setLeftIcon(R.drawable.ic_toolbar_back) { activity?.onBackPressed() }
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)
    // The dropdown threshold of 3 matches the length check below, so both start at the third
    // character.
    autoCompleteTextView.threshold = 3
    autoCompleteTextView.addTextChangedListener(object : TextWatcher {
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Each keystroke cancels the pending search, so a search runs only once the text has
        // stayed the same for 300 ms. Typing abc and then d within 300 ms sends a single search,
        // for abcd.
        handler.removeCallbacks(runnable)
        if (s.length > 2) {
          // The runnable reads the box's text when it fires, not the s it was posted with.
          runnable = Runnable { searchByKeyword(autoCompleteTextView.text.toString()) }
          handler.postDelayed(runnable, 300)
          suggestionsLayout.visibility = View.VISIBLE
          recentLayout.visibility = View.GONE
        } else {
          // Falling under three characters also empties the suggestions, so the list starts blank
          // the next time it shows, until a new search fills it.
          suggestionPoolClubLocationAdapter.setLocations(arrayListOf())
          suggestionsLayout.visibility = View.GONE
          recentLayout.visibility = View.VISIBLE
        }
      }

      override fun afterTextChanged(s: Editable) {}

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    })
    // A redo search starts from the last typed text.
    if (arguments?.getBoolean(KEY_IS_REDO) == true) {
      // setText triggers the watcher, so a restored name of three or more characters starts a new
      // search 300 ms later.
      searchArguments?.getString("location-name")?.let { autoCompleteTextView.setText(it) }
    }
  }

  companion object {
    const val KEY_IS_ACTION_CLUB = "is-action-club"
    const val KEY_IS_REDO = "is-redo"

    @JvmStatic
    fun newInstance(isActionClub: Boolean, isRedo: Boolean) = SearchClubLocationFragment().apply {
      arguments = Bundle().also {
        it.putBoolean(KEY_IS_ACTION_CLUB, isActionClub)
        it.putBoolean(KEY_IS_REDO, isRedo)
      }
    }
  }
}
