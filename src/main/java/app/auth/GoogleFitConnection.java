/*
 * Starts and binds FitnessService, attaches itself as the service's callback, and lets the service
 * connect interactively. When the service reports a connection, workouts from the server are
 * fetched and handed to the service to sync. Each finished sync's log id is added to a
 * comma-separated pending list, which is reported to the server and saved in preferences under the
 * Google user id, so ids whose report failed are loaded again at the next sign-in for that user.
 * Sign-in results (request 1001) become a GoogleFitProfile saved on the server, after which the
 * service is disconnected. The host must call startFitness first, forward onActivityResult, and
 * call unbind when done.
 */
package app.auth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.services.FitnessService;
import com.priladex.swimapp.fragmenttab.utils.DateUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.PreferencesUtils;

import app.api.SwimApplication;
import app.model.googlefit.GoogleFitProfile;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds FitnessService and relays its events. Server calls are made only when
 * swimApplication.canSendRequests() is true.
 */
public class GoogleFitConnection implements FitnessService.FitnessCallback {

    /**
     * True from onConnected until onDisconnected; read through isRunning().
     */
    private boolean running;
    /**
     * userId is the Google account id and doubles as the preference key; pendingSyncIds holds log
     * ids the server has not yet confirmed, joined by commas.
     */
    private String userId, pendingSyncIds;
    /**
     * The application context is used only to build the service intent; binding and preferences go
     * through the activity.
     */
    private Context context;
    private GoogleSignInAccount account;
    private FitnessService fitnessService;
    private FitConnectionListener listener;
    private MainActivity activity;

    /**
     * Created once here and reused by startFitness and unbind, which must pass the same instance
     * to bind and unbind.
     */
    private ServiceConnection serviceConnection;

    public GoogleFitConnection(MainActivity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();

        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                com.priladex.swimapp.shared.utils.DebugLog.log("FitnessConnection", "--- onServiceConnected ---");

                // The cast works only when the service runs in this process and returns its
                // LocalBinder.
                FitnessService.LocalBinder binder = (FitnessService.LocalBinder) service;
                fitnessService = binder.getService();
                // Attaching before connecting makes sure the service has a callback target for the
                // connection events it will raise.
                fitnessService.attach(GoogleFitConnection.this.activity, GoogleFitConnection.this);
                fitnessService.connectInteractively();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                com.priladex.swimapp.shared.utils.DebugLog.log("FitnessConnection", "--- onServiceDisconnected ---");
                // Cleared so the null checks in later calls skip the dead service.
                fitnessService = null;
            }
        };
    }

    /**
     * Skipped entirely when requests cannot be sent, in which case the service is not told to sync
     * on this path.
     */
    private void fetchWorkouts() {
        SwimApplication swimApplication = MainActivity.getInstance().getSwimApplication();
        if (swimApplication != null && swimApplication.canSendRequests())
        {
            long now = System.currentTimeMillis();
            // The window runs from the time DateUtils.startOfPreviousMonth returns for now, up to
            // now.
            long startTime = DateUtils.startOfPreviousMonth(now);

            swimApplication.swimApi.pushWorkout(userId, startTime, now)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            DebugLog.error("getGoogleFitWorkoutCallback onFailure: " + t.getMessage());

                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            DebugLog.info("getGoogleFitWorkoutCallback body: " + response.body());

                            // Starts empty so the finally block below always has a list to pass.
                            ArrayList workouts = new ArrayList<>();

                            try
                            {
                                if(response.body() != null && !response.body().isEmpty())
                                {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String code = jsonObject.getJSONObject("meta").getString("code");
                                    // Only the meta code "0_1_s" counts as success; any other code
                                    // leaves the list empty.
                                    if(code.equals("0_1_s")) {
                                        GoogleFitProfile googleFitProfile = JsonUtils.fromJsonWithDates(GoogleFitProfile.class, jsonObject.getString("data"));
                                        workouts = googleFitProfile.getLinks().getGoogleFits();

                                        DebugLog.info("getGoogleFitWorkoutCallback workouts size: " + workouts.size());
                                    }
                                }
                            }
                            catch (JSONException e)
                            {
                                DebugLog.error("getGoogleFitWorkoutCallback error: " + e.getMessage());
                            }
                            finally {
                                // Runs after a parse error or a non-success code too, so the
                                // service still starts a sync, with an empty list; a network
                                // failure goes to onFailure and starts none.
                                if (fitnessService != null)
                                    fitnessService.startSync(workouts);
                            }
                        }
                    });
        }
    }

    /**
     * An unsuccessful task is ignored; getResult throws ApiException on failure, which is only
     * logged.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            if (completedTask.isSuccessful()) {
                account = completedTask.getResult(ApiException.class);

                if (account != null) {
                    userId = account.getId();
                    // Reloads ids saved for this account after an earlier failed report, so they
                    // are sent along with the next finished sync.
                    pendingSyncIds = PreferencesUtils.getString2("FitnessConnection", userId, "", activity.getApplication());

                    GoogleFitProfile profile = new GoogleFitProfile();
                    profile.setGoogleId(userId);
                    profile.setFullName(account.getDisplayName());

                    if (account.getPhotoUrl() != null)
                        profile.setLinkAvatar(account.getPhotoUrl().getPath());

                    saveActiveUser(profile);
                }
            }
        } catch (ApiException e) {
            com.priladex.swimapp.shared.utils.DebugLog.logError("FitnessConnection", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Nothing is sent while the pending list is empty; otherwise the whole list goes in one
     * request.
     */
    private void updateFitStatus() {
        if (TextUtils.isEmpty(pendingSyncIds))
            return;

        SwimApplication swimApplication = MainActivity.getInstance().getSwimApplication();
        if (swimApplication != null && swimApplication.canSendRequests())
        {
            swimApplication.swimApi.updateStatus(pendingSyncIds)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            DebugLog.error("updateGoogleFitStatusCallback onFailure: " + t.getMessage());

                            // A network failure keeps the list and persists it for the next
                            // attempt.
                            PreferencesUtils.putString("FitnessConnection", userId, pendingSyncIds, activity.getApplication());
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            DebugLog.info("updateGoogleFitStatusCallback body: " + response.body());

                            try
                            {
                                if(response.body() != null && !response.body().isEmpty())
                                {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String code = jsonObject.getJSONObject("meta").getString("code");
                                    // Only a success code clears the list; the finally block then
                                    // saves either the empty list or the unchanged one.
                                    if(code.equals("0_1_s"))
                                        pendingSyncIds = "";
                                }
                            }
                            catch (Exception e)
                            {
                                DebugLog.error("updateGoogleFitStatusCallback error: " + e.getMessage());
                            }
                            finally {
                                PreferencesUtils.putString("FitnessConnection", userId, pendingSyncIds, activity.getApplication());
                            }
                        }
                    });
        }
    }

    /**
     * Marks the profile as the one in use and links it to the app's user, whose id must already be
     * set on the activity's profile.
     */
    private void saveActiveUser(GoogleFitProfile profile) {
        profile.setUsing(true);
        profile.setUserId(activity.userProfile.getUserId().intValue());

        SwimApplication swimApplication = MainActivity.getInstance().getSwimApplication();
        if (swimApplication != null && swimApplication.canSendRequests()) {
            try {
                JSONObject jsonObject = JsonUtils.toJsonObject(profile);
                // Returning here, or skipping the request when it cannot be sent, leaves the
                // service connected because onSaveDone is not reached.
                if(jsonObject == null)
                    return;

                RequestBody body = JsonUtils.toRequestBody(jsonObject);
                swimApplication.swimApi.addGoogleFitData(body)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                DebugLog.error("saveActiveGoogleUserCallback onFailure: " + t.getMessage());
                                // Both outcomes disconnect the service; the response content is
                                // not checked.
                                onSaveDone();
                            }

                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                DebugLog.info("saveActiveGoogleUserCallback body: " + response.body());
                                onSaveDone();
                            }
                        });
            } catch (Exception e) {
                DebugLog.error("saveActiveGoogleUser error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onDisconnected() {
        // Clearing userId means a later report is saved under a null key until a new sign-in sets
        // it.
        running = false;
        userId = null;
        if (listener != null)
            listener.onStatusChanged(false);
    }

    @Override
    public void onConnected() {
        // Workouts are fetched before listeners hear of the new state.
        running = true;
        fetchWorkouts();
        if (listener != null)
            listener.onStatusChanged(true);
    }

    @Override
    public void onSyncFinished(String logId) {
        // E.g. pending "a1" and logId "b2" give "a1,b2"; an empty list takes the id alone.
        if (TextUtils.isEmpty(pendingSyncIds))
            pendingSyncIds = logId;
        else
            pendingSyncIds = pendingSyncIds + "," + logId;

        updateFitStatus(); //add to the pending list, then report it
    }

    public void stopFitness() {
        if (fitnessService != null)
            fitnessService.disconnect();
    }

    public String getUserId() {
        return userId;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only OK and CANCELED results are handled; any cancelled result cancels the service, whatever
     * the request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // An OK result for 1002 is treated as a completed connection and triggers the workout
            // fetch.
            if (requestCode == 1002)
                onConnected();
            else if (requestCode == 1001)
            {
                // With no data there is no account to read, so the service is disconnected
                // straight away.
                if (data == null)
                    onSaveDone();
                else
                    handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
            }
        } else if (resultCode == Activity.RESULT_CANCELED)
            onCancelled();
    }

    public void startFitness() {
        // A Handler bound to the calling thread's Looper, so this must be called from a thread
        // that has one; starting is deferred to the next message.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(context, FitnessService.class);
                    // Starting the service as well as binding keeps it alive after this object
                    // unbinds.
                    activity.startService(intent);

                    activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

                } catch (Exception e) {
                    DebugLog.error("FitnessConnection onCreate: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Detaches first so the service stops calling back; exceptions, as when nothing is bound, are
     * only printed.
     */
    public void unbind() {
        try {
            if (fitnessService != null)
                fitnessService.detach();

            activity.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once the profile save has finished or there is nothing to save.
     */
    public void onSaveDone() {
        if (fitnessService != null)
            fitnessService.disconnect();
    }

    public void onCancelled() {
        if (fitnessService != null)
            fitnessService.cancel();
    }

    /**
     * Receives true when the service connects and false when it disconnects.
     */
    public interface FitConnectionListener {
        void onStatusChanged(boolean isFitConnect);
    }
}
