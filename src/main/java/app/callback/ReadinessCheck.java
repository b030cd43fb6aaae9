package app.callback;

/** Interface for checking the readiness of an object. */
public interface ReadinessCheck {

    /**
     * Checks whether the object is ready.
     *
     * @return true if the object is ready, false otherwise.
     */
    boolean isReady();
}
