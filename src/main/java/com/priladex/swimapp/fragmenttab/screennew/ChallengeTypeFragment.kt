package com.priladex.swimapp.fragmenttab.screennew

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.model.AnimationDirection
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

/**
 * Where a group challenge starts: pick the kind of challenge to create (a distance challenge is
 * the one kind there is) or go to the list of group challenges. Reached from the empty group
 * challenge list and from a "challenge deleted" notification.
 */
class ChallengeTypeFragment : BaseTabFragment() {

    override fun getTrackingResId(): Int = R.string.ga_challenge_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        fun row(textRes: Int, onClick: () -> Unit) = TextView(context).apply {
            setText(textRes)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(0, padding, 0, padding)
            setOnClickListener { onClick() }
        }
        root.addView(row(R.string.add_challenge_title) { BaseTabFragment.getOrCreateActivity().onBackPressed() })
        root.addView(row(R.string.add_distance_challenge) {
            BaseTabFragment.getOrCreateActivity().showFragment(AddDistanceChallengeFragment(), AnimationDirection.PREVIOUS)
        })
        root.addView(row(R.string.group_challenge_list) {
            BaseTabFragment.getOrCreateActivity().showFragment(GroupChallengeListFragment(), AnimationDirection.PREVIOUS)
        })
        return root
    }
}
