/*
 * Supplies a ViewPager2 with fragments from a list that the caller fills through setFragments.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    val fragments = arrayListOf<Fragment>()

    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(fragments: List<Fragment>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance for the position instead of creating a new fragment.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

}
