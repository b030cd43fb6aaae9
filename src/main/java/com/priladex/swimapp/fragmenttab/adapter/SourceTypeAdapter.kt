/*
 * Shows source types as rows from item_source_type, each with an image, a title and a description.
 * setSourceTypes copies the caller's list into the adapter's own list and redraws everything. Item
 * count and binding both read that list by position.
 */
package com.priladex.swimapp.fragmenttab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.loadDrawable
import app.model.SourceType
import com.priladex.swimapp.R

class SourceTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val sourceTypes = ArrayList<SourceType>()

    override fun getItemCount(): Int = sourceTypes.size

    fun setSourceTypes(sourceTypeList: List<SourceType>) {
        if (sourceTypes.isNotEmpty()) {
            sourceTypes.clear()
        }
        sourceTypes.addAll(sourceTypeList)
        notifyDataSetChanged()
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates SourceTypeViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SourceTypeViewHolder).bind(sourceTypes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_source_type, parent, false)
        return SourceTypeViewHolder(view)
    }

    /**
     * Nested rather than inner, so a holder keeps no reference to the adapter. Each view lookup is
     * lazy and runs once per holder on its first bind, then is reused when the holder is recycled.
     */
    class SourceTypeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val imageView: ImageView by lazy {
            itemView.findViewById(R.id.imgSourceType) as ImageView
        }

        private val nameView: TextView by lazy {
            itemView.findViewById(R.id.tvSourceType) as TextView
        }

        private val descriptionView: TextView by lazy {
            itemView.findViewById(R.id.tvSourceTypeDescription) as TextView
        }

        fun bind(sourceTypeEnum: SourceType) {
            imageView.loadDrawable(sourceTypeEnum.sourceTypeImage)
            nameView.text = sourceTypeEnum.sourceTypeTitle
            descriptionView.text = sourceTypeEnum.sourceTypeDescription
        }
    }
}
