/*
 * Declares no fields or behavior, so an instance carries no data.
 */
package app.feed.model;

public class EmptyPayload {
    public EmptyPayload() {
    }
}
