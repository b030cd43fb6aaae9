/*
 * Keeps two int resource ids as constants other code reads.
 */
package zendesk.belvedere.ids;

// Generated resource ids.
public final class SecondaryIds {
    public final static int firstResourceId = 2130968812;
    public final static int secondResourceId = 2130968813;
}
