/*
 * Sends a string extra as an app-local broadcast under the given action.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastSender {

    public static void send(final Context c, final String action, final String msg){
        Intent i = new Intent(action).putExtra("BROADCAST_MESSAGE_KEY", msg);
        // Receivers match only if their filter also lists this category.
        i.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(c).sendBroadcast(i);
    }

}
