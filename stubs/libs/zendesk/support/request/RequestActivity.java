/* Stand-in for the Zendesk Support SDK (support desk), which is served only from Zendesk's own repository and needs its service: it lets the app's own code run. */
package zendesk.support.request;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.CustomField;
import zendesk.support.SupportScreens;

/** The "contact us" screen that files a ticket with a ticket form and custom fields. */
public class RequestActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private long ticketFormId;
        private List<CustomField> fields = new ArrayList<>();

        public Builder withTicketForm(long ticketFormId, List<CustomField> fields) {
            this.ticketFormId = ticketFormId;
            this.fields = fields;
            return this;
        }

        public void show(Context context) {
            // Only records the form id and fields here; the Zendesk SDK opens the request screen
            // instead.
            SupportScreens.recordRequest(ticketFormId, fields);
        }
    }
}
