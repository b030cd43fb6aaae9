/*
 * Shows one list of rows that are either Club or PoolPlace entries, each with its name and a
 * joined address. Both kinds share the single `pools` list, and setPools or setLocations replaces
 * its whole content. onBindViewHolder picks bindPool or bindLocation by the item's runtime type. A
 * tapped row hands its item to the ValueCallback. The callback is captured when a row is bound, so
 * a listener set later only reaches rows bound after that.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.callback.ValueCallback;
import app.data.model.PoolPlace;
import app.data.model.Club;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AtThisLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serializable is the common type that lets both Club and PoolPlace items sit in the same
     * list.
     */
    private List<Serializable> pools =  new ArrayList<>();
    ValueCallback listener;

    @Override
    public int getItemCount() {
        return pools == null ? 0 : pools.size();
    }

    /**
     * Clears the list before adding, so clubs replace any locations shown before, and
     * notifyDataSetChanged redraws every row.
     */
    public void setPools(ArrayList<Club> clubs){
        pools.clear();
        pools.addAll(clubs);
        notifyDataSetChanged();
    }

    public void setListener(ValueCallback listener) {
        this.listener = listener;
    }

    /**
     * Mirror of setPools for PoolPlace entries; calling one after the other leaves only the latest
     * kind in the list.
     */
    public void setLocations(ArrayList<PoolPlace> locations){
        pools.clear();
        pools.addAll(locations);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An item of neither type leaves the recycled holder showing whatever it was last bound
        // to.
        if(pools.get(position) instanceof  PoolPlace){
            ((AtThisLocationAdapter.AtThisLocationHolder) holder).bindLocation((PoolPlace) pools.get(position), position,listener);
        }else if(pools.get(position) instanceof  Club){
            ((AtThisLocationAdapter.AtThisLocationHolder) holder).bindPool((Club) pools.get(position), position,listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden here, so both item kinds share one view type and the
        // item_search_pool layout.
        return new AtThisLocationAdapter.AtThisLocationHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_pool, parent, false));
    }


    public class AtThisLocationHolder extends RecyclerView.ViewHolder{


        @Bind(R.id.view_top_shadow) View view_top_shadow;
        @Bind(R.id.txtPoolName) TextView txtPoolName;
        @Bind(R.id.txtPoolAddress) TextView txtPoolAddress;
        @Bind(R.id.lnPoolItem) RelativeLayout lnPoolItem;

        public AtThisLocationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindPool( Club pool,int position, ValueCallback listener) {
            // The shadow is hidden on every bind, so recycled rows never show it.
            view_top_shadow.setVisibility(View.GONE);
            txtPoolName.setText((pool.getName()));
            // The address line is built by SwimUtils.joinAddress from four parts: address, city,
            // state and country.
            String address = SwimUtils.joinAddress(pool.getAddress(),pool.getCity(),pool.getState(),pool.getCountry());
            txtPoolAddress.setText((address));
            // A new click handler is set on each bind, so a recycled row reports its current item
            // and not an earlier one.
            lnPoolItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.accept(pool);
                }
            });
        }

        public void bindLocation( PoolPlace place, int position, ValueCallback listener) {
            view_top_shadow.setVisibility(View.GONE);
            txtPoolName.setText((place.getName()));
            String address = SwimUtils.joinAddress(place.getAddress(),place.getCity(),place.getState(),place.getCountry());
            txtPoolAddress.setText((address));
            lnPoolItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.accept(place);
                }
            });
        }

    }
}
