package app.callback;

/** Interface for a value callback. */
public interface ValueCallback<T> {
    /**
     * It has a single method, so a lambda can implement it.
     */
    void accept(T value);
}
