/*
 * Supplies a custom Google Maps info window for markers by filling one view, inflated at
 * construction, with the marker's title and snippet. A snippet whose first word is true or false
 * also shows a like label coloured by that word.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.setVisibleOrGone
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.priladex.swimapp.R

class MarkerInfoWindowAdapter(private val activity: Activity) : GoogleMap.InfoWindowAdapter {
    /**
     * Inflated once with no parent and reused for every marker, so each call must reset every
     * field it shows.
     */
    @SuppressLint("InflateParams")
    private var infoWindowView: View = activity.layoutInflater.inflate(R.layout.custom_info_contents, null)

    override fun getInfoContents(marker: Marker): View? {
        // Maps asks for contents only when getInfoWindow returns null, which it does not do here.
        return null
    }

    override fun getInfoWindow(marker: Marker): View {
        val llInfoWindow: LinearLayout = infoWindowView.findViewById(R.id.ln_info_window)
        val tvTitle: TextView = infoWindowView.findViewById(R.id.title)
        val tvSnippet: TextView = infoWindowView.findViewById(R.id.snippet)
        val tvLike: TextView = infoWindowView.findViewById(R.id.tv_like)

        // With neither a title nor a snippet, the content layout is hidden, but the view is still
        // returned.
        val isVisible = !marker.title.isNullOrEmpty() || !marker.snippet.isNullOrEmpty()
        llInfoWindow.setVisibleOrGone(isVisible)
        if (isVisible) {
            tvTitle.text = marker.title
            val snippet = marker.snippet
            if (snippet != null) {
                // snippet format: "<liked> <text>", where <liked> is "true" or "false"
                val result = snippet.split(" ")
                // "true Nice pool" splits into [true, Nice, pool], so the label shows in rosy_pink
                // and the snippet reads "Nice". A single word such as "true" goes to the else
                // branch and is shown whole.
                if ((result.size > 1) && (result[0] == "true" || result[0] == "false")) {
                    tvLike.setVisibleOrGone(true)
                    setLikeColor(tvLike, result[0] == "true")
                    tvSnippet.text = result[1]
                } else {
                    tvLike.setVisibleOrGone(false)
                    tvSnippet.text = marker.snippet
                }
            } else {
                tvLike.setVisibleOrGone(false)
                tvSnippet.text = null
            }
        }
        return infoWindowView
    }

    private fun setLikeColor(view: TextView, isLiked: Boolean) {
        // Liked markers get rosy_pink, and all others get like_color.
        val textColor = ContextCompat.getColor(activity, if (isLiked) R.color.rosy_pink else R.color.like_color)
        view.setTextColor(textColor)
    }

}
