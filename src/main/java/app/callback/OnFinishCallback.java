package app.callback;

/** Interface for a finish callback. */
public interface OnFinishCallback {
    /**
     * Same shape as OnFinishListener but a distinct type, so the two are not interchangeable.
     */
    void onFinish();
}
