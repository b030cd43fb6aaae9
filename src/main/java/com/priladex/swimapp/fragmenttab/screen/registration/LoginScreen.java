/*
 * Drives a sign-in form. Text watchers keep the trimmed email, the password and two validity
 * flags, and updateErrorView turns those flags into canSubmit and the visibility of vError. The
 * login button either submits a UserProfile through the activity's LoginManager or paints
 * per-field errors. The forgot-password link first validates the email, then posts a reset request
 * through Retrofit. The Facebook and Google buttons share the socialEnabled lock: a tap clears it,
 * and listeners registered with the helpers and with the LoginManager callback set it again.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.utils.analytics.FirebaseTracker;
import com.priladex.swimapp.fragmenttab.utils.DeviceInfo;

import app.dialog.DialogHelper;
import app.login.LoginManager;
import app.data.model.UserProfile;
import app.auth.FacebookConnection;
import app.api.SwimApplication;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing LoginErrorListener lets submitLogin pass this to LoginManager and receive
 * onLoginError.
 */
public class LoginScreen extends BaseTabFragment implements LoginManager.LoginErrorListener {
    @Bind(R.id.ic_close)
    ImageView icClose;

    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.edt_email)
    EditText edtEmail;
    @Bind(R.id.tv_password)
    TextView tvPassword;
    @Bind(R.id.edt_password)
    EditText edtPassword;

    @Bind(R.id.v_error)
    View vError;
    @Bind(R.id.tv_error_email)
    TextView tvErrorEmail;
    @Bind(R.id.tv_error_password)
    TextView tvErrorPassword;
    @Bind(R.id.tv_error)
    TextView tvError;

    @Bind(R.id.tv_login)
    TextView tvLogin;


    /**
     * Colors come in pairs. Normal state uses clLabel for text and clWhite for hints; error state
     * uses clError for text and clError50 for hints.
     */
    @BindColor(R.color.new_sign_in_label)
    int clLabel;
    @BindColor(R.color.new_sign_in_error)
    int clError;
    @BindColor(R.color.new_sign_in_error_50)
    int clError50;
    @BindColor(R.color.cloudy_blue)
    int clWhite;
    @BindDimen(R.dimen.view24)
    int icCloseMarginTop;

    @BindString(R.string.message_wrong_email_format)
    String strErrorEmailFormat;
    @BindString(R.string.message_imput_empty)
    String strImputEmpty;
    @BindString(R.string.mail)
    String strMail;
    @BindString(R.string.pass)
    String strPass;



    /**
     * Both stay null until their watcher first runs; TextUtils.isEmpty treats null like an empty
     * string. email is trimmed, password is kept as typed.
     */
    private String email;
    private String password;
    /**
     * Recomputed only in updateErrorView, from emailValid and passwordValid.
     */
    private boolean canSubmit;

    private boolean emailValid = false;
    private boolean passwordValid = false;

    /**
     * Shared by both social buttons, so while one sign-in is pending, taps on either button are
     * ignored.
     */
    private boolean socialEnabled = true;

    public LoginScreen() {
        super(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_sign_in;
    }

    /**
     * Clearing focus runs the focus-change listeners, which may paint error colors.
     * resetFieldColors runs afterwards and restores normal colors, so the order matters.
     */
    @Override
    public boolean hasContent() {
        edtEmail.clearFocus();
        edtPassword.clearFocus();
        resetFieldColors();
        return super.hasContent();
    }

    /**
     * The failure is not tied to one field, so the general error is shown, both per-field messages
     * are hidden, and both fields turn red.
     */
    @Override
    public void onLoginError(String error) {
        vError.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);
        tvErrorEmail.setVisibility(View.GONE);
        tvErrorPassword.setVisibility(View.GONE);
        tvEmail.setTextColor(clError);
        edtEmail.setHintTextColor(clError50);
        edtEmail.setTextColor(clError);
        tvPassword.setTextColor(clError);
        edtPassword.setHintTextColor(clError50);
        edtPassword.setTextColor(clError);
    }

    /**
     * Leaves tvError and vError untouched; only the per-field messages and colors are reset.
     */
    private void resetFieldColors() {
        tvErrorEmail.setVisibility(View.GONE);
        tvErrorPassword.setVisibility(View.GONE);
        tvEmail.setTextColor(clLabel);
        edtEmail.setHintTextColor(clWhite);
        edtEmail.setTextColor(clLabel);
        tvPassword.setTextColor(clLabel);
        edtPassword.setHintTextColor(clWhite);
        edtPassword.setTextColor(clLabel);
    }

    /**
     * Set as the Facebook helper's listener in onClick, so the helper's report unlocks the social
     * buttons again.
     */
    private boolean resetFacebookState() {
        socialEnabled = true;
        return true;
    }

    private boolean resetGoogleState() {
        socialEnabled = true;
        return true;
    }

    private void resetSocialState() {
        socialEnabled = true;
    }

    @OnTextChanged(value = R.id.edt_email, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterEmailChanged(Editable s) {
        email = s.toString().trim();
        emailValid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        updateErrorView();
    }

    @OnTextChanged(value = R.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterPasswordChanged(Editable s) {
        password = s.toString();
        // Any non-empty password counts as valid. Because it is not trimmed, a single space passes
        // too.
        passwordValid = !TextUtils.isEmpty(password) && password.length() > 0;
        updateErrorView();
    }

    /**
     * On Done, clearing focus runs the password focus listener. performClick then goes through the
     * debounced login branch of onClick. Returning false leaves the action unconsumed.
     */
    @OnEditorAction(R.id.edt_password)
    public boolean onEditorAction(TextView v, int actionId, final KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            edtPassword.clearFocus();
            tvLogin.performClick();
        }
        return false;
    }

    @OnClick({R.id.tv_login,
            R.id.ic_close,
            R.id.tv_forgot_password,
            R.id.v_container, R.id.btn_facebook, R.id.btn_google})
    void onClick(View view) {
        // v_container is routed here but has no case, so a tap on it does nothing.
        switch (view.getId()) {
            case R.id.tv_forgot_password:
                // The reset request is sent only when validateEmail passes, and validateEmail
                // shows its own error otherwise.
                if (validateEmail())
                    sendPasswordReset();
                break;
            case R.id.tv_login:
                // canSubmit reflects the last text change: both an address matching the email
                // pattern and a non-empty password are required.
                if (canSubmit)
                    submitLogin();
                else
                    showFormErrors();
                break;
            case R.id.btn_facebook:
                // The lock is cleared before the helper starts, so a second tap cannot start
                // another sign-in until a listener sets it again.
                if (socialEnabled) {
                    socialEnabled = false;
                    FirebaseTracker.getInstance()
                            .logEvent(getOrCreateActivity().getString(R.string.ga_continue_with_facebook_tap), "", "tap");
                    getOrCreateActivity().facebookHelper.login(loginCallback);
                    getOrCreateActivity().facebookHelper.setListener(() -> resetFacebookState());
                }
                break;
            case R.id.btn_google:
                if (socialEnabled) {
                    socialEnabled = false;
                    FirebaseTracker.getInstance()
                            .logEvent(getOrCreateActivity().getString(R.string.ga_continue_with_google_tap), "", "tap");
                    getOrCreateActivity().googleHelper.signIn();
                    getOrCreateActivity().googleHelper.setListener(() -> resetGoogleState());
                }
                break;
            case R.id.ic_close:
                resetFieldColors();
                // Colors are reset before closing so the fields do not keep an error state.
                MainActivity.getInstance().closeLogin();
                break;
        }
    }

    /**
     * Passed to the Facebook helper's login. On success it registers the profile when the active
     * activity is linking an account, and logs in otherwise. Both paths, and the failure message,
     * are skipped when no active activity exists.
     */
    private FacebookConnection.FacebookLoginCallback<UserProfile> loginCallback = new FacebookConnection.FacebookLoginCallback<UserProfile>() {
        @Override
        public void onSuccess(UserProfile userProfile) {
            MainActivity activity = MainActivity.getActiveInstance();
            if (activity == null) return;
            if (activity.linkingAccount) {
                activity.getLoginManager().register(userProfile);
            } else {
                activity.getLoginManager().login(userProfile);
            }
        }

        @Override
        public void onFailure(String msg) {
            MainActivity activity = MainActivity.getActiveInstance();
            if (activity == null) return;
            activity.showMessage(msg);
        }
    };

    /**
     * Empty and malformed emails show the same message. An empty email only reddens the label; a
     * malformed one also reddens the field text and hint. On success, normal colors come back and
     * the method returns true.
     */
    private boolean validateEmail() {
        if (TextUtils.isEmpty(email)) {
            tvErrorEmail.setText(R.string.message_enter_valid_email_to_reset_password);
            tvErrorEmail.setVisibility(View.VISIBLE);
            tvEmail.setTextColor(clError);
            return false;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            tvErrorEmail.setText(R.string.message_enter_valid_email_to_reset_password);
            tvErrorEmail.setVisibility(View.VISIBLE);
            tvEmail.setTextColor(clError);
            edtEmail.setHintTextColor(clError50);
            edtEmail.setTextColor(clError);
            return false;
        }
        tvErrorEmail.setVisibility(View.GONE);
        tvEmail.setTextColor(clLabel);
        edtEmail.setHintTextColor(clWhite);
        edtEmail.setTextColor(clLabel);
        return true;
    }


    /**
     * The general error and all field colors are reset before the request, clearing any state left
     * by an earlier onLoginError. The social fields are left empty, and this screen is passed as
     * the error listener.
     */
    private void submitLogin() {
        MainActivity activity = getCurrentActivity();
        if (activity == null) return;
        tvError.setVisibility(View.GONE);
        tvEmail.setTextColor(clLabel);
        edtEmail.setHintTextColor(clWhite);
        edtEmail.setTextColor(clLabel);
        tvPassword.setTextColor(clLabel);
        edtPassword.setHintTextColor(clWhite);
        edtPassword.setTextColor(clLabel);
        String id = "";
        UserProfile userProfile = new UserProfile();
        userProfile.setEmail(email);
        userProfile.setPassword(password);
        userProfile.setSocialType("");
        userProfile.setSocialId(id);
        activity.getLoginManager().login(userProfile, false, null, this);

    }

    /**
     * Returns silently when there is no application or it cannot send requests. Otherwise it shows
     * a loading indicator and enqueues the request asynchronously; both callbacks hide the
     * indicator.
     */
    private void sendPasswordReset() {
        SwimApplication application = MainActivity.getInstance().getSwimApplication();
        if (application == null || !application.canSendRequests()) return;

        MainActivity.getInstance().showLoading(MainActivity.getInstance().getString(R.string.text_loading));
        final Call<String> loginParams = application.swimApi.forgotPassword(email);
        final Callback<String> forgotPasswordCallback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DebugLog.info("forgotPasswordCallback body: " + response.body());
                try {
                    // A null or empty body shows nothing, but the finally block still hides the
                    // loading indicator.
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject json = new JSONObject(response.body());
                        // A missing "meta" object or "code" key throws JSONException, which is
                        // caught and logged.
                        String code = json.getJSONObject("meta").getString("code");
                        // Only this exact code shows the confirmation dialog. Any other code shows
                        // the server's meta message instead.
                        if (code.equals("12_1_s")){
                            // SUCCESS
                            DialogHelper.getInstance().showAlert(MainActivity.getInstance(), getOrCreateActivity().getLifecycle(), MainActivity.getInstance().getString(R.string.title_reset_password), MainActivity.getInstance().getString(R.string.message_reset_password_sent), MainActivity.getInstance().getString(R.string.text_ok), null);
                        } else {
                            MainActivity.getInstance().showMessage(json.getJSONObject("meta").getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    DebugLog.error("forgotPasswordCallback error: " + e.getMessage());
                } finally {
                    MainActivity.getInstance().hideLoading();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("forgotPasswordCallback onFailure: " + t.getMessage());
                MainActivity.getInstance().hideLoading();
            }
        };

        loginParams.enqueue(forgotPasswordCallback);
    }

    /**
     * Sets up focus listeners, stores and prefills the email, positions the close icon below any
     * notch, and registers the LoginManager callback that unlocks the social buttons.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupFocusListeners();
        // Requires the fragment to have an arguments bundle; getArguments() is dereferenced
        // without a null check.
        String loggedEmail = getArguments().getString("LOGGED_EMAIL", "");
        // A non-empty LOGGED_EMAIL overwrites the saved address. apply updates the in-memory
        // preferences immediately, so the read just below already sees it.
        if (!TextUtils.isEmpty(loggedEmail))
            MainActivity.getInstance().getSharedPreferences("SAVED_EMAIL", Context.MODE_PRIVATE)
                    .edit().putString("email", loggedEmail).apply();
        SharedPreferences emailPreferences = MainActivity.getInstance().getSharedPreferences("SAVED_EMAIL", Context.MODE_PRIVATE);
        if (emailPreferences != null) {
            String savedEmail = emailPreferences.getString("email", "");
            if (!TextUtils.isEmpty(savedEmail))
                tvEmail.setTextColor(clLabel);
            // setText sits outside the if, so an empty string is set when nothing is saved. Either
            // way it fires afterEmailChanged before updateErrorView runs.
            edtEmail.setText(savedEmail);
        }
        updateErrorView();
        int notchHeight = DeviceInfo.getNotchHeight(getOrCreateActivity().getWindow());
        // For example, a notch height of 0 falls back to the view24 dimension; any non-zero height
        // is used as is.
        int topMargin = notchHeight != 0 ? notchHeight : icCloseMarginTop;
        // Replaces icClose's layout params with wrap-content LinearLayout params, so its parent
        // must be a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, topMargin, 0, 0);
        icClose.setLayoutParams(params);

        MainActivity activity = getCurrentActivity();
        if (activity == null) return;
        LoginManager loginManager = activity.getLoginManager();
        // Cleared again in onDestroyView, so the manager stops calling back into this screen.
        if (loginManager != null)
            loginManager.setCallback(() -> resetSocialState());
    }

    /**
     * Both listeners act only when their field loses focus and holds a non-empty value.
     */
    private void setupFocusListeners() {
        edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus || TextUtils.isEmpty(email))
                    return;
                // A valid address restores normal colors. An invalid one shows the format message
                // and hides the general error so only one error shows.
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    tvEmail.setTextColor(clLabel);
                    edtEmail.setHintTextColor(clWhite);
                    edtEmail.setTextColor(clLabel);
                    tvErrorEmail.setVisibility(View.GONE);
                } else {
                    tvEmail.setTextColor(clError);
                    edtEmail.setHintTextColor(clError50);
                    edtEmail.setTextColor(clError);
                    tvErrorEmail.setText(strErrorEmailFormat);
                    tvErrorEmail.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                }
            }
        });
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus || TextUtils.isEmpty(password))
                    return;
                // Password only gets its normal colors back here; no format check is made.
                if (edtPassword != null) {
                    tvPassword.setTextColor(clLabel);
                    edtPassword.setHintTextColor(clWhite);
                    edtPassword.setTextColor(clLabel);
                    tvErrorPassword.setVisibility(View.GONE);
                }
            }
        });
    }

    @BindString(R.string.message_enter_email_to_reset_password)
    String strErrorEmaiReset;
    @BindString(R.string.message_wrong_email_empty)
    String strErrorEmaiEmpty;
    @BindString(R.string.message_wrong_password_format)
    String strErrorPassword;

    /**
     * Reached when canSubmit is false. An empty email shows strImputEmpty and strMail joined by
     * one space. A malformed email shows the format message, and a valid one clears its error. For
     * the password, only emptiness is checked.
     */
    private void showFormErrors() {
        if (TextUtils.isEmpty(email)) {
            tvEmail.setTextColor(clError);
            edtEmail.setTextColor(clError);
            edtEmail.setHintTextColor(clError50);
            tvErrorEmail.setText(strImputEmpty + " " + strMail);
            tvErrorEmail.setVisibility(View.VISIBLE);
        } else {
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                tvEmail.setTextColor(clLabel);
                edtEmail.setHintTextColor(clWhite);
                edtEmail.setTextColor(clLabel);
                tvErrorEmail.setVisibility(View.GONE);
            } else {
                tvEmail.setTextColor(clError);
                edtEmail.setHintTextColor(clError50);
                edtEmail.setTextColor(clError);
                tvErrorEmail.setText(strErrorEmailFormat);
                tvErrorEmail.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(password)) {
            tvPassword.setTextColor(clError);
            edtPassword.setHintTextColor(clError50);
            edtPassword.setTextColor(clError);
            tvErrorPassword.setText(strImputEmpty + " " + strPass);
            tvErrorPassword.setVisibility(View.VISIBLE);
        } else {
            tvErrorPassword.setVisibility(View.GONE);
        }
        tvError.setVisibility(View.GONE);

    }

    /**
     * For example, a valid email with an empty password gives canSubmit false, so vError stays
     * visible.
     */
    private void updateErrorView() {
        canSubmit = emailValid && passwordValid;
        vError.setVisibility(canSubmit ? View.GONE : View.VISIBLE);
    }

    /**
     * Removes the LoginManager callback before the view is torn down. super.onDestroyView runs on
     * both paths.
     */
    @Override
    public void onDestroyView() {
        MainActivity activity = getCurrentActivity();
        if (activity == null) {
            super.onDestroyView();
            return;
        }

        LoginManager loginManager = activity.getLoginManager();
        if (loginManager != null)
            loginManager.setCallback(null);
        super.onDestroyView();
    }
}
