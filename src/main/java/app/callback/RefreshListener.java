package app.callback;

/** Interface to notify listeners when a refresh is needed. */
public interface RefreshListener {
    /**
     * Carries no arguments; the listener decides what to reload.
     */
    void onRefresh();
}
