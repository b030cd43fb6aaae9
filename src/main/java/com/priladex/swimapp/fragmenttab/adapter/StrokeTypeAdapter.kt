/*
 * Lists swim strokes as item_stroke_type rows, each with a circular image and the stroke name.
 * setStrokeTypes replaces the adapter's own copy of the strokes and redraws all rows, and
 * getStrokeTypes reads the same backing list.
 */
package com.priladex.swimapp.fragmenttab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.SwimStroke
import com.priladex.swimapp.R
import de.hdodenhof.circleimageview.CircleImageView

class StrokeTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val strokeTypes = ArrayList<SwimStroke>()

    override fun getItemCount(): Int = strokeTypes.size

    /**
     * Returns the live backing list typed as read-only, so a later setStrokeTypes call changes
     * what the caller holds.
     */
    fun getStrokeTypes(): List<SwimStroke> = strokeTypes

    fun setStrokeTypes(strokeTypeList: List<SwimStroke>) {
        if (strokeTypes.isNotEmpty()) {
            strokeTypes.clear()
        }
        strokeTypes.addAll(strokeTypeList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StrokeTypeViewHolder).bind(strokeTypes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stroke_type, parent, false)
        return StrokeTypeViewHolder(view)
    }

    inner class StrokeTypeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val imageView: CircleImageView by lazy {
            itemView.findViewById(R.id.imgStrokeType) as CircleImageView
        }

        private val nameView: TextView by lazy {
            itemView.findViewById(R.id.tvStrokeType) as TextView
        }

        /**
         * The views are found lazily on the first bind. colorId is given to the image as a
         * drawable resource, and the name is shown as text.
         */
        fun bind(strokeType: SwimStroke) {
            imageView.setImageResource(strokeType.colorId)
            nameView.text = strokeType.name
        }
    }
}
