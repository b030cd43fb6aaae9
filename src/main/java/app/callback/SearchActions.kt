/*
 * Default refresh clears results, then retries, then finishes, always in that order.
 */
package app.callback

interface SearchActions {

    fun clearResults()

    fun onFinish()

    fun onRetry()

    fun refresh() {
        clearResults()
        onRetry()
        onFinish()
    }
}
