/*
 * Holds four int resource ids as fixed constants for other code.
 */
package zendesk.belvedere.ids;

// Generated resource ids.
public final class QuaternaryIds {
    /**
     * Being compile-time constants, these values are copied into callers, so changing one needs
     * those callers recompiled.
     */
    public final static int firstResourceId = 2131165335;
    public final static int secondResourceId = 2131165337;
    public final static int thirdResourceId = 2131165339;
    public final static int fourthResourceId = 2131165341;
}
