/*
 * Holds three int resource ids as constants; users compile each value into their own code.
 */
package zendesk.belvedere.ids;

// Generated resource ids.
public final class TertiaryIds {
    public final static int firstResourceId = 2131099699;
    public final static int secondResourceId = 2131099701;
    public final static int thirdResourceId = 2131099702;
}
