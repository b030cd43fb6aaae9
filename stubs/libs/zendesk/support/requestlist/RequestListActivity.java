/* Stand-in for the Zendesk Support SDK (support desk), which is served only from Zendesk's own repository and needs its service: it lets the app's own code run. */
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Context;

import zendesk.support.SupportScreens;

/** The list of the user's tickets. */
public class RequestListActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context) {
            // Only records the screen here; the Zendesk SDK opens the ticket list instead.
            SupportScreens.record("RequestListActivity");
        }
    }
}
