/*
 * Binds a fixed list of swimming equipment entries to rows that each show a thumbnail and a type
 * name, and open the entry's outlet link when tapped. Each row sizes a spacer view from the screen
 * width so that five item widths plus the standard margin share the screen. The last row gets the
 * standard margin instead. Sizing needs the main activity from BaseTabFragment, and without it a
 * row's spacer keeps whatever width it already had.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.loadUrlThumbnail
import app.ext.openWebsite
import app.feed.model.Links
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

class WorkoutEquipmentAdapter(
  private val data: List<Links.SwimmingEquipment>
) : RecyclerView.Adapter<WorkoutEquipmentAdapter.EquipmentViewHolder>(){

  override fun getItemCount(): Int {
    return data.size
  }

  override fun onBindViewHolder(holder: EquipmentViewHolder, position: Int) {
    // The last position is flagged so that its spacer takes the end margin instead of the computed
    // gap.
    holder.bind(data[position], position == data.size -1)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EquipmentViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_workout_equipment, parent, false)
    return EquipmentViewHolder(view)
  }

  inner class EquipmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    private val spacingView: View by lazy {
      itemView.findViewById(R.id.v_spacing)
    }

    private val equipmentImage by lazy {
      itemView.findViewById<ImageView>(R.id.iv_equipment)
    }
    private val equipmentName by lazy {
      itemView.findViewById<TextView>(R.id.tv_equipment)
    }
    @Suppress("DEPRECATION")
    fun bind(equipment: Links.SwimmingEquipment, isLastItem: Boolean){
      // If no main activity is available, the spacer is left untouched, so a recycled holder may
      // keep the width from its earlier position.
      val activity = BaseTabFragment.getMainActivity()
      if (activity != null) {
        val standardMargin = activity.resources.getDimensionPixelSize(R.dimen.view20)
        if (isLastItem){
          spacingView.layoutParams.width = standardMargin
        }else {
          val itemWidth = activity.resources.getDimensionPixelSize(R.dimen.view70)
          val result = DisplayMetrics()
          activity.windowManager.defaultDisplay.getMetrics(result)
          // The leftover width is split into five gaps with integer division. For example, a
          // 1080px screen, a 60px margin and 180px items give (1080 - 60 - 900) / 5 = 24px.
          var spacing = (result.widthPixels - standardMargin - itemWidth * 5) / 5
          if (spacing < 0) {
            // Ensure minimum spacing if negative
            spacing = activity.resources.getDimensionPixelSize(R.dimen.view8)
          }
          spacingView.layoutParams.width = spacing
        }
      }

      // photo_default is passed with the image link to loadUrlThumbnail.
      equipmentImage.loadUrlThumbnail(equipment.imageLink, R.drawable.photo_default)
      equipmentName.text = equipment.equipmentType

      itemView.setOnClickListener {
        // Tapping does nothing when the entry has no outlet link.
        equipment.swimOutletLink?.let { itemView.context.openWebsite(it) }
      }
    }
  }
}
