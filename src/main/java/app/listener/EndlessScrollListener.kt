/*
 * Scroll listener that requests the next page when a downward scroll brings the last visible item
 * within visibleThreshold of the list's end. loading stays true from a request until the item
 * count grows past previousTotal, which blocks duplicate requests. A shrinking count sends the
 * page back to startingPageIndex. Subclasses implement onLoadMore, and reset returns the listener
 * to its starting state.
 */
package app.listener

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessScrollListener : RecyclerView.OnScrollListener {
    private var previousTotal = 0
    private var loading = true

    private var visibleThreshold = 5
    private var layoutManager: RecyclerView.LayoutManager? = null

    constructor()
    private var startingPageIndex = 0
    private var currentPage = 0

    /**
     * Largest of the per-span last visible positions; an empty array gives 0.
     */
    private fun findMaxPosition(array: IntArray): Int {

        var max = 0
        for (i in array.indices) {
            if (i == 0) {
                max = array[i]
            } else {
                if (array[i] > max) {
                    max = array[i]
                }
            }
        }
        return max
    }

    /**
     * Only this constructor sets layoutManager. With the no-argument one, the item count reads 0,
     * so onLoadMore is never reached.
     */
    constructor(visibleThreshold: Int, startAt: Int, layoutManager: LinearLayoutManager) : this() {
        this.layoutManager = layoutManager
        startingPageIndex = startAt
        currentPage = startAt
        this.visibleThreshold = visibleThreshold
    }

    fun reset() {
        currentPage = startingPageIndex
        previousTotal = 0
        loading = true
    }

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        // Upward scrolls and horizontal-only scrolls never trigger a load.
        if (dy <= 0)
            return

        var lastVisibleItem = 0
        val totalItemCount = layoutManager?.itemCount ?: 0

        val lm = layoutManager

        if (lm is StaggeredGridLayoutManager) {
            val lastVisibleItemPositions = lm.findLastVisibleItemPositions(null)
            lastVisibleItem = findMaxPosition(lastVisibleItemPositions)
        } else if (lm is GridLayoutManager) {
            lastVisibleItem = lm.findLastVisibleItemPosition()
        } else if (lm is LinearLayoutManager) {
            lastVisibleItem = lm.findLastVisibleItemPosition()
        }

        // A smaller count means the data was replaced or cleared, so paging restarts. loading is
        // set again only when the list is empty, to wait for its first items.
        if (totalItemCount < previousTotal) {
            currentPage = startingPageIndex
            previousTotal = totalItemCount
            if (totalItemCount == 0) {
                loading = true
            }
        }

        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }

        // Example: threshold 5, 40 items and last visible position 36 give 36 + 5 = 41 > 40, so
        // page 1 becomes 2 and onLoadMore(2) runs.
        if (!loading && lastVisibleItem + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage)
            loading = true
        }
    }

    abstract fun onLoadMore(page: Int)
}
