package app.callback;

/** Interface for a content checker. */
public interface ContentChecker {
    /**
     * Takes no arguments, so an implementation checks its own state.
     */
    boolean hasContent();
}
