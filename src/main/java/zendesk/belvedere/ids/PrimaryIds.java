/*
 * Holds two int resource ids as constants for other code.
 */
package zendesk.belvedere.ids;

// Generated resource ids.
public final class PrimaryIds {
    public final static int firstResourceId = 2130771983;
    public final static int secondResourceId = 2130771984;
}
