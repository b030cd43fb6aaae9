package app.callback

import androidx.recyclerview.widget.RecyclerView

/** Decides for one list row (its position and holder) whether it is selected. */
interface g_2 {
    fun a(position: Int, viewHolder: RecyclerView.ViewHolder): Boolean
}
