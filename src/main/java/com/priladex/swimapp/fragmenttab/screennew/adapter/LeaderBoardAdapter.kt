/*
 * Backs a leaderboard list with one mutable list that callers fill by prepending, appending or
 * replacing pages. Each of these calls also overwrites a single stored rank, which is passed to
 * every row when it is bound. The first position gets a bare placeholder layout when its rank
 * format is "1st", and every other row is drawn by LeaderBoardBinder. None of the mutators notify
 * the adapter, so callers must trigger the refresh themselves after changing the data.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model2.Leaderboard
import com.priladex.swimapp.R
import com.priladex.swimapp.fragmenttab.utils.LeaderBoardBinder

class LeaderBoardAdapter(
    private val currentSwimmerId: Int,
    private val navigateToSwimmerProfile: (Leaderboard) -> Unit,
    private val navigateToSwimDetails: (Leaderboard) -> Unit

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Rows are only ever added at the front or back, or the list is cleared, so earlier pages keep
     * their relative order.
     */
    private val leaderBoardItems: MutableList<Leaderboard> = mutableListOf()
    private var userRank = 0

    override fun getItemCount(): Int = leaderBoardItems.size

    override fun getItemViewType(position: Int): Int {
        // The placeholder type is used only for the first position and only when that row is
        // "1st". For example, a list starting at "2nd" binds its first row normally as type 1.
        return if (position == 0 && leaderBoardItems[position].getRankFormat() == "1st") {
            0
        } else {
            1
        }
    }

    /**
     * The new page is inserted ahead of the existing rows in its own order, and the rank replaces
     * whatever an earlier page set.
     */
    fun prependLeaderBoard(leaderBoardList: List<Leaderboard>, rank: Int) {
        leaderBoardItems.addAll(0, leaderBoardList)
        this.userRank = rank
    }

    fun appendLeaderBoard(leaderBoardList: List<Leaderboard>, rank: Int) {
        leaderBoardItems.addAll(leaderBoardList)
        this.userRank = rank
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Type 0 placeholder rows carry no data, so they are left unbound.
        if (getItemViewType(position) == 1) {
            (holder as LeaderBoardViewHolder).bind(leaderBoardItems[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_temp, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_leaderboard, parent, false)
            return LeaderBoardViewHolder(view)
        }
    }

    /**
     * The holder is inner so that bind can read the adapter's currentSwimmerId, userRank and
     * navigation callbacks.
     */
    inner class LeaderBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(leaderBoard: Leaderboard) {
            LeaderBoardBinder.bindListRow(
                view = itemView,
                position = adapterPosition,
                leaderBoard = leaderBoard,
                isMainUser = currentSwimmerId == leaderBoard.getUserId(),
                timeTab = userRank,
                navigateToSwimmerProfile = navigateToSwimmerProfile,
                navigateToSwimDetails = navigateToSwimDetails
            )
        }
    }

    /**
     * This returns the live backing list rather than a copy, so later prepends, appends or
     * replaces show through it.
     */
    fun getLeaderBoardList(): List<Leaderboard> {
        return leaderBoardItems
    }

    fun replaceLeaderBoard(leaderBoardList: List<Leaderboard>, rank: Int) {
        leaderBoardItems.clear()
        // Clearing first makes this a full replacement, and appendLeaderBoard then stores the new
        // rank.
        appendLeaderBoard(leaderBoardList, rank)
    }

}
