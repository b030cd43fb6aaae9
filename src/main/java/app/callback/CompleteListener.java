package app.callback;

/** Interface for a complete listener. */
public interface CompleteListener {
    /**
     * Signals completion only; no result is passed to the listener.
     */
    void onComplete();
}
