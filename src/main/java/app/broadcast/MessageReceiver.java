package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MessageReceiver extends BroadcastReceiver {

    Context context;
    MessageListener listener;
    IntentFilter filter;

    /**
     * Constructs a MessageReceiver for receiving LocalBroadcasts in your app
     * @param c A Context that will be used to register and unregister your
     *   receiver. To avoid memory leaks, this context should be lifecycle-matched
     */
    public MessageReceiver(final Context c, final MessageListener l){
        context = c;
        listener = l;
    }

    /**
     * Register to receive broadcasts of the given action
     */
    public void register(final String action){
        // Each call adds another registration. Earlier actions stay registered even though the
        // field is overwritten.
        filter = new IntentFilter(action);
        // Needed because BroadcastSender adds this category, and an intent matches only if the
        // filter lists all of its categories.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    /**
     * Unregister from the broadcast manager
     */
    public void unregister(){
        // Removes this receiver for every action it was registered for.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context c, Intent i) {
        // Must be the same key BroadcastSender uses.
        String msg = i.getStringExtra("BROADCAST_MESSAGE_KEY");
        listener.onMessage(i.getAction(), msg);
    }
}
