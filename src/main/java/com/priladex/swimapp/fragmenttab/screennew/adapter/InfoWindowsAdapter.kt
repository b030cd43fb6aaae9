/*
 * Lists up to maxItemCount cluster items as padded text rows and hands the tapped one to a
 * listener. setItems replaces the whole list and redraws; getItemCount caps the rows, so extra
 * items are kept but never shown.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cluster.ClusterItem
import app.data.model.BaseLocation

/**
 * Rows of the map's info window: the names of the pools or clubs at one spot, at most
 * [maxItemCount] of them (the window links to the full list for the rest). A tap hands the item to
 * the click listener.
 */
class InfoWindowsAdapter<T : ClusterItem> : RecyclerView.Adapter<InfoWindowsAdapter.Holder>() {

    val maxItemCount: Int = 3

    private var items: List<T> = emptyList()
    private var onItemClickListener: ((T) -> Unit)? = null

    fun setItems(items: List<T>?) {
        this.items = items ?: emptyList()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (T) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = TextView(parent.context)
        // Converts 8 dp into pixels for this screen's density.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, parent.resources.displayMetrics).toInt()
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Items that are not a BaseLocation show their toString text.
        holder.text.text = (item as? BaseLocation)?.name ?: item.toString()
        // The listener is read at tap time, so one set after binding still receives the tap.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(item) }
    }

    /**
     * For example, 5 items give 3 rows and 2 items give 2.
     */
    override fun getItemCount(): Int = minOf(items.size, maxItemCount)

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
