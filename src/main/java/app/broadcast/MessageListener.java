package app.broadcast;

/**
 * Callback for MessageReceiver. msg is null when the intent carries no message extra.
 */
public interface MessageListener {
    /**
     * Implement to receive boradcasted messages
     * @param msg String containing broadcasted message
     */
    public void onMessage(String action, String msg);
}
