/*
 * Supplies the pages of a looping splash pager, inflating a fixed layout for each page index and
 * binding nothing to the views.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.priladex.swimapp.R;

import java.util.List;

public class SplashPagerAdapter extends LoopingPagerAdapter<Integer> {
    public SplashPagerAdapter(Context context, List<? extends Integer> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
    }

    @Override
    protected int getItemViewType(int i) {
        // Each page index is its own view type.
        return i;
    }

    @Override
    protected View inflateView(int i, ViewGroup parent, int type) {
        // Indexes 0 to 2 select the first three layouts; any other index falls back to the fourth.
        int layoutId = R.layout.item_splash_4;

        switch (i){
            case 0:
                layoutId = R.layout.item_splash_1;
                break;
            case 1:
                layoutId = R.layout.item_splash_2;
                break;
            case 2:
                layoutId = R.layout.item_splash_3;
                break;
        }

        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    protected void bindView(View view, int position, int type) {

    }
}
