/*
 * Runs a keyword search for pool locations as the user types into an autocomplete field, inside a
 * tab fragment built on PoolFilterSearchFragment. hideWidgets sizes the toolbar area for any
 * display notch and builds the toolbar, and onRetry attaches the text watcher, which reads that
 * toolbar, so hideWidgets must run first. Typing three or more characters schedules a delayed
 * search and shows suggestions instead of recent entries, while shorter text empties the
 * suggestions.
 */
package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import app.callback.SearchActions
import app.util.setVisibleOrGone
import butterknife.Bind
import butterknife.BindDimen
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar
import com.priladex.swimapp.fragmenttab.utils.DeviceInfo

class SearchPoolLocationFragment : PoolFilterSearchFragment(), SearchActions {

  /**
   * Set only in hideWidgets; the text watcher reads it, so using it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var toolbar: CustomToolbar

  @Bind(R.id.autoCompleteTextView)
  lateinit var autoCompleteTextView: AutoCompleteTextView

  @JvmField
  @BindDimen(R.dimen.view75)
  var toolbarHeight: Int = 0

  @Bind(R.id.toolbarLayout)
  lateinit var toolbarLayout: RelativeLayout

  private var layoutId = R.layout.fragment_search_pool_club_location

  override fun hideWidgets() {
    // The existing params object is changed and then assigned back, so the layout picks up the new
    // height.
    val params: ViewGroup.LayoutParams = toolbarLayout.layoutParams

    val notchHeight = DeviceInfo.getNotchHeight(BaseTabFragment.currentActivity().window)

    // Without a notch the height is reset to the fixed dimen; with one, the notch height is added
    // to toolbarHeight.
    if (notchHeight == 0)
      params.height = toolbarHeight
    else
      params.height = toolbarHeight + notchHeight

    toolbarLayout.layoutParams = params

    // Each call builds a new CustomToolbar over the fragment's root view and replaces any earlier
    // one in the toolbar field.
    val toolbar = CustomToolbar(view)

    toolbar.setLeftIcon(R.drawable.ic_toolbar_back) {
      BaseTabFragment.currentActivity().onBackPressed()
    }

    // Clearing the text fires the watcher's short-text branch, which hides this button again.
    toolbar.setRightText(R.string.uni_close) {
      autoCompleteTextView.setText("")
    }

    // Starts hidden, and the watcher shows it once more than two characters are typed.
    toolbar.hideRightButton()

    this.toolbar = toolbar
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    refresh()
  }

  override fun getLayoutResId(): Int = layoutId

  override fun clearResults() {
    suggestionPoolClubLocationAdapter.setLocations(arrayListOf())
  }

  override fun onRetry() {
    autoCompleteTextView.addTextChangedListener(textWatcher)
  }

  private val textWatcher = object : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      val currentLength: Int = autoCompleteTextView.text.length
      // For example, "poo" (3 characters) schedules a search, while "po" clears the suggestions.
      if (currentLength > 2) {
        // Debounce the search so it only runs once typing pauses
        handler.removeCallbacks(runnable)
        // The runnable reads the field when it fires, so the search uses the text as it stands
        // after the 300 ms pause.
        runnable = Runnable {
          searchByKeyword(autoCompleteTextView.text.toString())
        }
        handler.postDelayed(runnable, 300)

        suggestionsLayout.visibility = View.VISIBLE
        recentLayout.visibility = View.GONE

        toolbar.showRightButton()
      } else {
        suggestionPoolClubLocationAdapter.setLocations(arrayListOf())
        // With no suggestions to list, recentEnabled decides which one of the two panels stays
        // visible.
        suggestionsLayout.setVisibleOrGone(recentEnabled)
        recentLayout.setVisibleOrGone(!recentEnabled)

        toolbar.hideRightButton()
      }
    }

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
  }

  override fun onFinish() {
    // A threshold of three matches the watcher's rule of searching only above two characters.
    autoCompleteTextView.threshold = 3
    autoCompleteTextView.requestFocus()
  }

  /**
   * Null when childFragment or its arguments are null.
   */
  override val searchArguments get() = childFragment?.arguments

  companion object {
    fun newInstance(poolLength: String,
                    inOutDoor: String,
                    priPubFilter: String) =
        SearchPoolLocationFragment().apply {
          // The three filter values are stored under fixed string keys in the fragment's
          // arguments.
          arguments = Bundle().also {
            it.putString("pool-length", poolLength)
            it.putString("pool-in-out-door", inOutDoor)
            it.putString("private-public-filter", priPubFilter)
          }
        }
  }

}
