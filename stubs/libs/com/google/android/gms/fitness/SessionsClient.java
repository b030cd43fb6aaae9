/* Stand-in for Google Fit (play-services-fitness), which no registry serves and which needs Play services: it lets the app's own code run. */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/** Keeps inserted sessions in memory; an insert succeeds when the request holds a session. */
public class SessionsClient {
    /**
     * Requests stay in this static list for the whole process, and nothing reaches Google Fit as
     * it would with the real client.
     */
    private static final List<SessionInsertRequest> INSERTED = new ArrayList<>();

    public Task<Void> insertSession(SessionInsertRequest request) {
        Session session = request == null ? null : request.getSession();
        if (session == null) {
            return Tasks.forException(new IllegalArgumentException("A session is required"));
        }
        synchronized (INSERTED) {
            INSERTED.add(request);
        }
        return Tasks.forResult(null);
    }

    /** The requests inserted so far, oldest first. */
    public static List<SessionInsertRequest> getInsertedRequests() {
        synchronized (INSERTED) {
            return new ArrayList<>(INSERTED);
        }
    }
}
