/*
 * Links the app to a Google Fit account and writes finished workouts there as swimming sessions,
 * running as a sticky bound Android service. An activity binds through LocalBinder, calls attach
 * to hand over itself and a FitnessCallback, and then calls connectSilently or
 * connectInteractively. The connect path builds the sign-in client and fitness options on first
 * use. It then either reports onConnected or, in interactive mode, launches sign-in or the
 * permission request on the attached activity. startSync inserts workouts one at a time: every
 * success or failure removes the head of the list and calls insertNextSession again, until
 * onSyncFinished reports the ids that failed.
 */
package com.priladex.swimapp.fragmenttab.services;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.priladex.swimapp.R;
import com.priladex.swimapp.shared.utils.DebugLog;

import app.model.googlefit.ExerciseTimes;
import app.model.googlefit.GoogleFitWorkout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FitnessService extends Service {
    private Context context;
    private IBinder binder;

    /**
     * Set by attach and cleared by detach, so either may be null at any moment;
     * connectInteractively needs attach first because it starts sign-in through activity.
     */
    private Activity activity;
    private FitnessCallback callback;

    /**
     * Built on the first connect and set back to null after a successful revoke, so the next
     * connect builds them again.
     */
    private GoogleSignInClient signInClient;
    private FitnessOptions fitnessOptions;
    private GoogleSignInAccount account;

    /**
     * True from the first insert until the list empties while an activity is attached; onUnbind
     * reads it to keep the service alive during a sync.
     */
    private boolean syncing;
    /**
     * The caller's list object itself is stored and shrunk in place; its head is always the
     * workout being inserted.
     */
    private ArrayList<GoogleFitWorkout> pendingSessions;
    /**
     * Comma-separated ids of workouts that failed, e.g. "12,40" after ids 12 and 40 fail; null
     * before the first failure and reset to "" after onSyncFinished.
     */
    private String failedSessions;

    @Override
    public void onCreate() {
        DebugLog.log("FitnessService", "--- onCreate ---");
        super.onCreate();
        context = getApplicationContext();
        binder = new LocalBinder();
    }

    @Override
    public void onDestroy() {
        DebugLog.log("FitnessService", "--- onDestroy ---");
        super.onDestroy();

        // Killing the process after super.onDestroy ends everything else running in this process
        // along with the service.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.log("FitnessService", "--- onStartCommand ---");
        // START_STICKY asks the system to recreate the service if its process is killed while it
        // is started.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugLog.log("FitnessService", "--- onUnbind ---");
        // During a sync the service stays up; insertNextSession stops it once the list empties
        // with no activity attached.
        if (!syncing) {
            stopSelfSafely();
        }

        return super.onUnbind(intent);
    }

    public void attach(final Activity activity, final FitnessCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void detach() {
        this.activity = null;
        this.callback = null;
    }

    public void connectSilently() {
        checkFitnessConnection(true);
    }

    public void connectInteractively() {
        checkFitnessConnection(false);
    }

    /** The user backed out of signing in or granting access: nothing is connected. */
    public void cancel() {
        notifyDisconnected();
    }

    public void disconnect() {
        if (signInClient != null) {
            // Revoking runs asynchronously, and listeners learn of the disconnect at once; the
            // cached client, account and options are cleared only if the revoke succeeds.
            signInClient.revokeAccess().addOnCompleteListener(this::onRevokeComplete);
        }

        notifyDisconnected();
    }

    /**
     * The list must be non-null, and a connect must have run first, because insertNextSession
     * writes through account.
     */
    public void startSync(final ArrayList<GoogleFitWorkout> pendingSessions) {
        this.pendingSessions = pendingSessions;
        insertNextSession();
    }

    public class LocalBinder extends Binder {
        public FitnessService getService() {
            return FitnessService.this;
        }
    }

    private void checkFitnessConnection(boolean silently) {
        // Both calls must run before the checks, since every branch below uses signInClient,
        // account or fitnessOptions.
        initSignInClient();
        prepareAccount();

        if (GoogleSignIn.getLastSignedInAccount(context) == null) {
            DebugLog.log("FitnessService", "--- Not connected ---");
            // Silent mode calls back only on success; when not signed in or not granted it does
            // nothing at all. Interactive results (1001, 1002) return to the activity's
            // onActivityResult, not here.
            if (!silently) {
                DebugLog.log("FitnessService", "--- Connecting ---");
                activity.startActivityForResult(signInClient.getSignInIntent(), 1001);
            }
        } else {
            if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {
                DebugLog.log("FitnessService", "--- No fitness granted ---");

                if (!silently) {
                    DebugLog.log("FitnessService", "--- Granting ---");
                    GoogleSignIn.requestPermissions(activity,
                            1002,
                            account, fitnessOptions);
                }
            } else {
                DebugLog.log("FitnessService", "--- Already connected and granted ---");
                if (callback != null) callback.onConnected();
            }
        }
    }

    private void notifyDisconnected() {
        DebugLog.log("FitnessService", "--- Disconnected ---");
        if (callback != null) callback.onDisconnected();
    }

    private void initSignInClient() {
        if (signInClient == null) {
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            signInClient = GoogleSignIn.getClient(context, signInOptions);
        }
    }

    private void prepareAccount() {
        if (fitnessOptions == null) {
            // Write access to activity segments and distance deltas is exactly what
            // insertNextSession adds to each session; account is built together with these
            // options.
            fitnessOptions = FitnessOptions.builder()
                    .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                    .build();

            account = GoogleSignIn.getAccountForExtension(context, fitnessOptions);
        }
    }

    private void onRevokeComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            signInClient = null;
            account = null;
            fitnessOptions = null;
        }
    }

    /**
     * Success path: drop the finished head and continue the chain.
     */
    private void onSessionInserted(Void ignoredResult) {
        if (!pendingSessions.isEmpty()) {
            pendingSessions.remove(0);
            insertNextSession();
        }
    }

    /**
     * Failure path: record the id, ignore the error, and carry on exactly as a success does.
     */
    private void onSessionInsertFailed(String workoutId, Exception ignoredError) {
        if (TextUtils.isEmpty(failedSessions)) {
            failedSessions = workoutId;
        } else {
            failedSessions += "," + workoutId;
        }

        if (!pendingSessions.isEmpty()) {
            pendingSessions.remove(0);
            insertNextSession();
        }
    }

    private void stopSelfSafely() {
        DebugLog.log("FitnessService", "--- myStopSelf ---");
        stopSelf();
    }

    // Inserts the first pending workout as a session; each result moves on to the next one.
    private void insertNextSession() {
        // End of the chain: with no activity the service stops itself; otherwise the callback
        // receives the failed ids, which are null if nothing has failed since the service was
        // created.
        if (pendingSessions.isEmpty()) {
            if (activity == null) {
                stopSelfSafely();
            } else {
                syncing = false;
                if (callback != null) callback.onSyncFinished(failedSessions);
                failedSessions = "";
            }
            return;
        }

        syncing = true;
        final GoogleFitWorkout nextSession = pendingSessions.get(0);
        final String sessionId = String.valueOf(nextSession.getId());
        final String sessionName = nextSession.getWorkoutTitle();
        final float distance = nextSession.getDistance();
        // Duration is treated as seconds, scaled to milliseconds and rounded up: 90.5 becomes
        // 90500, which endTime adds to the start.
        final int duration = (int) Math.ceil(nextSession.getDuration() * 1000.0F);
        final long startTime = nextSession.getWorkoutDate();
        final long endTime = startTime + duration;

        DebugLog.log("FitnessService",
                sessionId + " || " +
                        sessionName + " || " +
                        distance + " || " +
                        duration + " || " +
                        startTime + " || " +
                        endTime);

        // Any exception from here on, such as a missing extended property, is caught below and
        // counts the workout as failed.
        final ArrayList<ExerciseTimes> intervals = nextSession.getExtendProp().getDetailIntervals();
        // Two raw data sets owned by this app's package, filled with segments that share the same
        // time ranges: one for activity, one for distance.
        final DataSet swimmingActivity = DataSet.create(new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                .setType(DataSource.TYPE_RAW)
                .build());
        final DataSet swimmingDistance = DataSet.create(new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_DISTANCE_DELTA)
                .setType(DataSource.TYPE_RAW)
                .build());

        try {
            if (!intervals.isEmpty()) {
                float intervalDistance;
                int intervalDuration;
                int restDuration;
                long intervalStartTime = startTime;
                long intervalEndTime;

                // Intervals are laid end to end from startTime. Starting at 0, a 30 s swim of 50 m
                // with 10 s rest gives a swim over 0–30000 and a rest over 30000–40000, and the
                // next interval starts at 40000.
                for (ExerciseTimes interval : intervals) {
                    intervalDistance = interval.getDistance();
                    // Truncated, unlike the rounded-up total, and capped at the whole workout's
                    // duration on the next line.
                    intervalDuration = (int) (interval.getDuration() * 1000.0F);
                    if (intervalDuration > duration) intervalDuration = duration;
                    intervalEndTime = intervalStartTime + intervalDuration;
                    // Only the swim part is compared with endTime; the first interval that would
                    // pass it ends the loop, and all later intervals are dropped.
                    if (intervalEndTime > endTime) break;

                    DataPoint point = swimmingActivity.createDataPoint().setTimeInterval(intervalStartTime,
                            intervalEndTime, TimeUnit.MILLISECONDS);
                    point.getValue(Field.FIELD_ACTIVITY).setActivity(FitnessActivities.SWIMMING);
                    swimmingActivity.add(point);

                    DataPoint distPoint = swimmingDistance.createDataPoint().setTimeInterval(intervalStartTime,
                            intervalEndTime, TimeUnit.MILLISECONDS);
                    distPoint.getValue(Field.FIELD_DISTANCE).setFloat(intervalDistance);
                    swimmingDistance.add(distPoint);

                    restDuration = (int) (interval.getDurationRest() * 1000.0F);
                    // Rest becomes an UNKNOWN activity with zero distance, so the rest time is
                    // kept without adding any distance.
                    if (restDuration > 0) {
                        intervalStartTime = intervalEndTime;
                        intervalEndTime = intervalStartTime + restDuration;

                        DataPoint restPoint = swimmingActivity.createDataPoint().setTimeInterval(intervalStartTime,
                                intervalEndTime, TimeUnit.MILLISECONDS);
                        restPoint.getValue(Field.FIELD_ACTIVITY).setActivity(FitnessActivities.UNKNOWN);
                        swimmingActivity.add(restPoint);

                        DataPoint distRestPoint = swimmingDistance.createDataPoint().setTimeInterval(
                                intervalStartTime, intervalEndTime, TimeUnit.MILLISECONDS);
                        distRestPoint.getValue(Field.FIELD_DISTANCE).setFloat(0);
                        swimmingDistance.add(distRestPoint);
                    }

                    intervalStartTime = intervalEndTime;
                }
            } else {
                // Without intervals, a single segment spans the whole workout and carries the full
                // distance.
                DataPoint point = swimmingActivity.createDataPoint().setTimeInterval(startTime, endTime,
                        TimeUnit.MILLISECONDS);
                point.getValue(Field.FIELD_ACTIVITY).setActivity(FitnessActivities.SWIMMING);
                swimmingActivity.add(point);

                DataPoint distPoint = swimmingDistance.createDataPoint().setTimeInterval(startTime, endTime,
                        TimeUnit.MILLISECONDS);
                distPoint.getValue(Field.FIELD_DISTANCE).setFloat(distance);
                swimmingDistance.add(distPoint);
            }

            // The workout id becomes the session identifier, so a given workout always maps to the
            // same session id.
            Session session = new Session.Builder()
                    .setName(sessionName)
                    .setDescription("A swim.com workout")
                    .setIdentifier(sessionId)
                    .setActivity(FitnessActivities.SWIMMING)
                    .setStartTime(startTime, TimeUnit.MILLISECONDS)
                    .setEndTime(endTime, TimeUnit.MILLISECONDS)
                    .build();

            SessionInsertRequest request = new SessionInsertRequest.Builder()
                    .setSession(session)
                    .addDataSet(swimmingActivity)
                    .addDataSet(swimmingDistance)
                    .build();

            // Asynchronous: this method returns at once, and the chain continues only from these
            // listeners.
            Fitness.getSessionsClient(context, account)
                    .insertSession(request)
                    .addOnSuccessListener(this::onSessionInserted)
                    .addOnFailureListener(error -> onSessionInsertFailed(sessionId, error));
        } catch (Exception error) {
            error.printStackTrace();

            if (TextUtils.isEmpty(failedSessions)) {
                failedSessions = sessionId;
            } else {
                failedSessions += "," + sessionId;
            }

            if (!pendingSessions.isEmpty()) {
                pendingSessions.remove(0);
                insertNextSession();
            }
        }
    }

    /**
     * onSyncFinished receives the comma-separated failed ids, or null or an empty string when none
     * failed.
     */
    public interface FitnessCallback {
        void onDisconnected();
        void onConnected();
        void onSyncFinished(String failedSessionsIds);
    }
}
