/*
 * Per-item predicate over an adapter position and view holder, deciding selection.
 */
package app.callback

import androidx.recyclerview.widget.RecyclerView

interface ItemFilter {

    fun shouldSelect(position: Int, holder: RecyclerView.ViewHolder): Boolean
}
