package app.callback;

/** Interface for a finish listener. */
public interface OnFinishListener {
    /**
     * Same shape as OnFinishCallback but a distinct type, so the two are not interchangeable.
     */
    void onFinish();
}
