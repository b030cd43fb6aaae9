/* Stand-in for the Zendesk Support SDK (support desk), which is served only from Zendesk's own repository and needs its service: it lets the app's own code run. */
package zendesk.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No support desk is reachable here, so opening one of its screens is recorded instead of shown:
 * the screen's name, and for a new request its ticket form and fields.
 */
public final class SupportScreens {
    private static final List<String> SHOWN = new ArrayList<>();
    private static long lastTicketFormId;
    private static List<CustomField> lastCustomFields = Collections.emptyList();

    private SupportScreens() {
    }

    public static synchronized void record(String screen) {
        SHOWN.add(screen);
    }

    public static synchronized void recordRequest(long ticketFormId, List<CustomField> fields) {
        lastTicketFormId = ticketFormId;
        lastCustomFields = fields == null ? Collections.<CustomField>emptyList() : new ArrayList<>(fields);
        SHOWN.add("RequestActivity");
    }

    public static synchronized List<String> getShown() {
        return new ArrayList<>(SHOWN);
    }

    public static synchronized long getLastTicketFormId() {
        return lastTicketFormId;
    }

    public static synchronized List<CustomField> getLastCustomFields() {
        return new ArrayList<>(lastCustomFields);
    }
}
