package com.priladex.swimapp.fragmenttab.screennew

import androidx.recyclerview.widget.RecyclerView

import app.callback.g_2

class ActivityFeedOverviewFragment {

    // Rejects every item.
    class SelectionFilter internal constructor() : g_2 {

        /**
         * Position and view holder are never read, so the result never varies.
         */
        override fun a(position: Int, viewHolder: RecyclerView.ViewHolder): Boolean {
            return false
        }

    }

}
