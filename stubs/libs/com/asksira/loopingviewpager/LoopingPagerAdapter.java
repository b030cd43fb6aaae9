// Small stand-in for a widget library that no registry serves, written from the app's calls.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager adapter that, when infinite, shows count + 2 pages: a copy of the last item before the
 * first and a copy of the first item after the last. LoopingViewPager jumps off the copies.
 */
public abstract class LoopingPagerAdapter<T> extends PagerAdapter {
    protected final Context context;
    protected final List<? extends T> itemList;
    protected final boolean isInfinite;

    public LoopingPagerAdapter(Context context, List<? extends T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract int getItemViewType(int listPosition);

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    /** The real number of items, without the two looping copies. */
    public int getListCount() {
        return itemList == null ? 0 : itemList.size();
    }

    /** True when the pager shows the two extra copy pages. */
    boolean isLooping() {
        return isInfinite && getListCount() > 0;
    }

    /** Maps a pager position to the position in itemList. */
    int toListPosition(int position) {
        if (!isLooping()) {
            return position;
        }
        int n = getListCount();
        if (position <= 0) {
            return n - 1;
        }
        if (position >= n + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public int getCount() {
        return isLooping() ? getListCount() + 2 : getListCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = toListPosition(position);
        int viewType = getItemViewType(listPosition);
        // This stub inflates a new view for every page and never reuses the views that destroyItem
        // removes. The library's adapter keeps removed views by view type and passes them back to
        // bindView.
        View view = inflateView(viewType, container, listPosition);
        bindView(view, listPosition, viewType);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
