/*
 * Drives a RecyclerView of facility choices from one flat items list that mixes String titles with
 * Pool objects. setSearchResults or setOtherResults rebuilds that list as titled groups followed
 * by two action rows. getItemViewType sorts each entry into a title, facility or action row, and
 * onCreateViewHolder and onBindViewHolder turn that kind into the matching holder.
 * setRecentFacilities must run before either rebuild, because both read recentFacilities. Taps on
 * facility and action rows go to the ViewBinder given to setListener, which receives the Pool or
 * the row text.
 */
package com.priladex.swimapp.fragmenttab.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.utils.BitmapUtils;

import app.callback.ViewBinder;
import app.model.OwnerType;
import app.swim.workout.Pool;
import app.swim.workout.WorkoutData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchFacilityAdapter extends RecyclerView.Adapter {
   /**
    * Adapter positions map straight onto this list: a String entry is a title or action row, and a
    * Pool entry is a facility row.
    */
   private List<Object> items = new ArrayList<>();
   private ViewBinder listener;
   /**
    * Set by setSearchResults so that repeat calls keep the first result; setOtherResults clears it
    * so that the next setSearchResults rebuilds again.
    */
   private boolean loaded;
   private List<Pool> recentFacilities;

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   // 0: section header, 1: facility, 2: clickable footer entry
   @Override
   public int getItemViewType(int position) {
      Object item = this.items.get(position);
      // The two action texts are checked first because they are Strings too, and any other String
      // becomes a title. For example, "NEARBY FACILITIES" gives 0, a Pool gives 1 and "ADD IT NOW"
      // gives 2.
      return !"DISCOVER FACILITIES".equals(item) && !"ADD IT NOW".equals(item) ? (item instanceof Pool ? 1 : 0) : 2;
   }

   /**
    * Flags the Pool whose id matches and clears the flag on every other Pool; null leaves all
    * flags unchanged. Colours follow on the next bindFacility.
    */
   public void markSelected(Pool selected) {
      if (selected != null) {
         Iterator<Object> iterator = this.items.iterator();

         while(iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof Pool) {
               Pool pool = (Pool)item;
               if (pool.getPoolId() == selected.getPoolId()) {
                  pool.setSelected(true);
               } else {
                  pool.setSelected(false);
               }
            }
         }
      }

   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Object item = this.items.get(position);
      if (holder instanceof SearchFacilityAdapter.HeaderHolder) {
         ((SearchFacilityAdapter.HeaderHolder)holder).bindTitle((String)item);
      } else if (holder instanceof SearchFacilityAdapter.PoolHolder) {
         ((SearchFacilityAdapter.PoolHolder)holder).bindFacility((Pool)item);
      } else if (holder instanceof SearchFacilityAdapter.FooterHolder) {
         ((SearchFacilityAdapter.FooterHolder)holder).bindTitle((String)item);
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // Action rows reuse the title layout; FooterHolder differs only in its text colour and click
      // handler.
      if (viewType == 0) {
         return new SearchFacilityAdapter.HeaderHolder(inflater.inflate(R.layout.header_facility_in_manual_swim, parent, false));
      } else {
         return viewType == 1 ? new SearchFacilityAdapter.PoolHolder(inflater.inflate(R.layout.item_facility_in_manual_swim, parent, false)) : new SearchFacilityAdapter.FooterHolder(inflater.inflate(R.layout.header_facility_in_manual_swim, parent, false));
      }
   }

   public void setListener(ViewBinder listener) {
      this.listener = listener;
   }

   public void setOtherResults(WorkoutData results) {
      this.loaded = false;
      this.items.clear();
      // recentFacilities must already be set through setRecentFacilities, and its group always
      // comes first.
      if (!this.recentFacilities.isEmpty()) {
         this.items.add("RECENTLY ADDED FACILITIES");
         this.items.addAll(this.recentFacilities);
      }

      if (results != null) {
         List<Pool> otherPools = results.getOtherPools();
         if (!otherPools.isEmpty()) {
            this.items.add("OTHER FACILITIES");
            this.items.addAll(otherPools);
         }
      }

      // The two action rows close the list in every case, even when no group was added.
      this.items.add("DISCOVER FACILITIES");
      this.items.add("ADD IT NOW");
   }

   public void setRecentFacilities(List<Pool> recentFacilities) {
      this.recentFacilities = recentFacilities;
   }

   public void setSearchResults(WorkoutData results) {
      // After the first load this does nothing until setOtherResults resets loaded, so a later
      // result cannot replace the groups already shown.
      if (!this.loaded) {
         this.loaded = true;
         this.items.clear();
         if (!this.recentFacilities.isEmpty()) {
            this.items.add("RECENTLY ADDED FACILITIES");
            this.items.addAll(this.recentFacilities);
         }

         // Groups keep a fixed order: recent, home, swum at, nearby. An empty group adds neither a
         // title nor rows.
         if (results != null) {
            List<Pool> pools = results.getHomePools();
            if (!pools.isEmpty()) {
               this.items.add("HOME FACILITY");
               this.items.addAll(pools);
            }

            pools = results.getRecentlySwumPools();
            if (!pools.isEmpty()) {
               this.items.add("FACILITIES SWUM AT");
               this.items.addAll(pools);
            }

            pools = results.getNearbyPools();
            if (!pools.isEmpty()) {
               this.items.add("NEARBY FACILITIES");
               this.items.addAll(pools);
            }
         }

         this.items.add("DISCOVER FACILITIES");
         this.items.add("ADD IT NOW");
      }

   }

   class BaseHolder extends RecyclerView.ViewHolder {
      @BindColor(R.color.cerulean)
      int clSelected;
      @Bind(R.id.tv)
      TextView tv;

      BaseHolder(View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
      }

      void bindTitle(String title) {
         this.tv.setText(title);
      }
   }

   class FooterHolder extends SearchFacilityAdapter.BaseHolder {
      FooterHolder(View itemView) {
         super(itemView);
         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (SearchFacilityAdapter.this.listener != null) {
                  // The listener gets the row's current text, so it can tell "DISCOVER FACILITIES"
                  // apart from "ADD IT NOW".
                  SearchFacilityAdapter.this.listener.onBind(view, FooterHolder.this.tv.getText());
               }

            }
         });
         // Set once in the constructor, so action rows keep this colour across rebinds.
         this.tv.setTextColor(this.clSelected);
      }
   }

   class HeaderHolder extends SearchFacilityAdapter.BaseHolder {
      HeaderHolder(View itemView) {
         super(itemView);
      }
   }

   class PoolHolder extends SearchFacilityAdapter.BaseHolder {
      @BindColor(R.color.black_54)
      int clNormal;
      private Pool facility;
      @Bind(R.id.iv_avatar)
      ImageView ivAvatar;

      PoolHolder(View itemView) {
         super(itemView);
         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (SearchFacilityAdapter.this.listener != null) {
                  // Reads facility at tap time, so the listener gets the Pool from the latest
                  // bindFacility and not the one the holder was created for.
                  SearchFacilityAdapter.this.listener.onBind(view, PoolHolder.this.facility);
               }

            }
         });
      }

      void bindFacility(Pool facility) {
         this.facility = facility;
         TextView titleView = this.tv;
         // The colour is picked on every bind because holders are recycled and would otherwise
         // keep the previous row's colour.
         int color;
         if (facility.isSelected()) {
            color = this.clSelected;
         } else {
            color = this.clNormal;
         }

         titleView.setTextColor(color);
         this.bindTitle(facility.getPoolName());
         BitmapUtils.loadImage(MainActivity.getInstance(), this.ivAvatar, facility.getPoolImage(), OwnerType.PLACE);
      }
   }
}
