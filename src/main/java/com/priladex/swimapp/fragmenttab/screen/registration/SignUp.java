/*
 * Registration screen that gathers first name, last name, email, password, birth date and
 * acceptance of the terms, then registers the user through the activity's login manager; Facebook
 * and Google buttons hand off to those sign-ins instead. Text-change handlers store the values and
 * flags and call updateSubmitState, which recomputes formValid. Focus-loss listeners color labels
 * and fields and show error texts, and a well-formed email also starts CheckEmailTask, whose
 * result sets emailAvailable. A sign-up tap submits only while formValid and submitEnabled are
 * both true; submitting clears submitEnabled, and the login-manager callback set in onViewCreated
 * sets it again. A location tracker started in onResume supplies coordinates that are attached to
 * the new user once a fix has arrived.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.app.DatePickerDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.android.gms.common.api.ResolvableApiException;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import app.ext.ContextExtKt;
import com.priladex.swimapp.fragmenttab.utils.DateUtils;
import com.priladex.swimapp.fragmenttab.utils.DeviceInfo;
import com.priladex.swimapp.fragmenttab.utils.LocationTracker;
import com.priladex.swimapp.fragmenttab.utils.analytics.FirebaseTracker;

import app.dialog.DialogHelper;
import app.listener.LocationCallback2;
import app.login.LoginManager;
import app.data.model.UserProfile;
import app.auth.FacebookConnection;
import app.club.data.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SignUp extends BaseTabFragment {

  @Bind(R.id.ic_close) ImageView icClose;
  @Bind(R.id.tv_first_name) TextView tvFirstName;
  @Bind(R.id.edt_first_name) EditText edtFirstName;
  @Bind(R.id.tv_last_name) TextView tvLastName;
  @Bind(R.id.edt_last_name) EditText edtLastName;
  @Bind(R.id.tv_email) TextView tvEmail;
  @Bind(R.id.edt_email) EditText edtEmail;
  @Bind(R.id.tv_password) TextView tvPassword;
  @Bind(R.id.edt_password) EditText edtPassword;
  @Bind(R.id.tv_birthdate) TextView tvBirthday;
  @Bind(R.id.tv_birthdate_value) TextView tvBirthdayValue;
  @Bind(R.id.v_error) LinearLayout vError;
  @Bind(R.id.tv_error_first_name) TextView tvErrorFirstName;
  @Bind(R.id.tv_error_last_name) TextView tvErrorLastName;
  @Bind(R.id.tv_error_email) TextView tvErrorEmail;
  @Bind(R.id.tv_error_password) TextView tvErrorPassword;
  @Bind(R.id.tv_error_birthdate) TextView tvErrorBirthdate;
  @Bind(R.id.tv_error_terms) TextView tvErrorTerms;
  @Bind(R.id.tv_sign_up) TextView tvSignUp;

  @BindColor(R.color.new_sign_in_label) int clLabel;
  @BindColor(R.color.new_sign_in_error) int clError;
  @BindColor(R.color.new_sign_in_error_50) int clError50;
  @BindColor(R.color.cloudy_blue_50) int clWhite50;

  @BindDimen(R.dimen.view24) int icCloseMarginTop;

  @BindString(R.string.message_wrong_first_name_format) String strWrongFirstName;
  @BindString(R.string.message_wrong_last_name_format) String strWrongLastName;
  @BindString(R.string.message_wrong_email_empty) String strWrongEmail;
  @BindString(R.string.message_wrong_email_exist) String strWrongEmailExists;
  @BindString(R.string.message_wrong_email_format) String strWrongEmailFormat;
  @BindString(R.string.message_wrong_password_format) String strWrongPassword;
  @BindString(R.string.message_first_name_bad_word) String strFirstNameBadWord;
  @BindString(R.string.message_last_name_bad_word) String strLastNameBadWord;
  @BindString(R.string.message_imput_empty) String strImputEmpty;
  @BindString(R.string.first_name)   String strTitleFirstName;
  @BindString(R.string.last_name) String strTitleLastName;
  @BindString(R.string.pass) String strPass;
  @BindString(R.string.mail) String strMail;
  @BindString(R.string.text_loading) String strLoading;

  /**
   * Names and email are stored trimmed and the password as typed; each is null until its first
   * edit, and TextUtils.isEmpty treats null as empty.
   */
  private String firstName, lastName, email, password;
  /**
   * A boxed Long, so null means no date has been picked; updateSubmitState and
   * showEmptyFieldErrors test for that.
   */
  private Long birthdate;
  private boolean termsAccepted;
  JSONParser httpClient;
  private LocationTracker locationHelper;
  private LocationCallback2 locationListener;
  /**
   * Both coordinates stay 0 until onLocationChanged stores a fix, and the pair (0, 0) is read as
   * having no fix at all.
   */
  private double longitude;
  private double latitude;

  /**
   * Cached result of updateSubmitState; the sign-up tap reads this value rather than
   * re-validating.
   */
  private boolean formValid;
  /**
   * emailAvailable is set only when CheckEmailTask finishes and is cleared whenever the email is
   * edited. A well-formed email still blocks the form until the field loses focus and the check
   * returns.
   */
  private boolean emailValid = false, passwordValid = false, emailAvailable = false;
  private String placeholder = "";
  /**
   * True while a CheckEmailTask is in flight, so checkEmailExists starts no second request;
   * onPostExecute clears it.
   */
  private boolean emailCheckRunning = false;
  /**
   * Cleared when a registration is submitted and set again by enableSubmit, which the login
   * manager calls, so taps while a registration is pending do nothing.
   */
  private boolean submitEnabled = true;

  public SignUp() {
    super(true);
  }

  /**
   * Returns whatever the activity's bad-word filter yields; callers treat an empty result as clean
   * and otherwise put the result into the error message.
   */
  private String findBadWords(String inputValue) {
    return MainActivity.getBadWordFilter().filter(inputValue);
  }

  private void enableSubmit() {
    submitEnabled = true;
  }

  /*********** LOGIN / SIGN UP CALLBACKS ******************/
  private FacebookConnection.FacebookLoginCallback<UserProfile> signUpCallback = new FacebookConnection.FacebookLoginCallback<UserProfile>() {
    @Override
    public void onSuccess(UserProfile results) {
      MainActivity ma = MainActivity.getCurrentActivity();
      if (ma == null) return;
      if (ma.useSubmit) {
        ma.getLoginManager().register(results);
      } else {
        ma.getLoginManager().login(results);
      }
    }

    @Override
    public void onFailure(String message) {
      // show error message
      MainActivity ma = MainActivity.getCurrentActivity();
      if (ma == null) return;

      ma.showMessage(message);
    }
  };

  /**
   * Opens the legal terms page.
   */
  private void openTermsPage() {
    ContextExtKt.openWebsite(getOrCreateActivity(), "https://app.example/legal");
  }

  /*********** FORM VALIDATION & SUBMISSION ******/
  /**
   * Enable focus listeners to validate fields when focus lost.
   */
  private void setupFocusListeners() {
    // validate the first name on focus loss
    edtFirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !TextUtils.isEmpty(firstName)) {
          if (findBadWords(firstName).isEmpty()){
            tvFirstName.setTextColor(clLabel);
            edtFirstName.setHintTextColor(clWhite50);
            edtFirstName.setTextColor(clLabel);
            tvErrorFirstName.setVisibility(View.GONE);
          } else {
            tvFirstName.setTextColor(clError);
            edtFirstName.setHintTextColor(clError50);
            edtFirstName.setTextColor(clError);
            // The filter runs again to build the message, which gets a bullet prefix and has the
            // flagged text inserted through the format string.
            String errorBadWord = "\u2022 " + String.format(strFirstNameBadWord, findBadWords(firstName));
            tvErrorFirstName.setText(errorBadWord);
            tvErrorFirstName.setVisibility(View.VISIBLE);

          }
        }
      }
    });

    // validate the last name on focus loss
    edtLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !TextUtils.isEmpty(lastName)) {
          if (findBadWords(lastName).isEmpty()) {
            tvLastName.setTextColor(clLabel);
            edtLastName.setHintTextColor(clWhite50);
            edtLastName.setTextColor(clLabel);
            tvErrorLastName.setVisibility(View.GONE);
          } else {
            tvLastName.setTextColor(clError);
            edtLastName.setHintTextColor(clError50);
            edtLastName.setTextColor(clError);
            String errorBadWord = "\u2022 " + String.format(strLastNameBadWord, findBadWords(lastName));
            tvErrorLastName.setText(errorBadWord);
            tvErrorLastName.setVisibility(View.VISIBLE);

          }
        }
      }
    });

    // validate the email on focus loss
    edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !TextUtils.isEmpty(email)) {
          if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            tvEmail.setTextColor(clError);
            edtEmail.setHintTextColor(clError50);
            edtEmail.setTextColor(clError);
            tvErrorEmail.setText(strWrongEmailFormat);
            tvErrorEmail.setVisibility(View.VISIBLE);
          } else {
            tvEmail.setTextColor(clLabel);
            edtEmail.setHintTextColor(clWhite50);
            edtEmail.setTextColor(clLabel);
            tvErrorEmail.setVisibility(View.GONE);
            // Only a well-formed address reaches the server check; until it returns,
            // emailAvailable stays false and the form cannot submit.
            checkEmailExists();
          }
        }
      }
    });

    // validate the password on focus loss
    edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !TextUtils.isEmpty(password)) {
          // Lengths 1 to 5 are rejected, so "abc12" shows the error and "abc123" clears it, the
          // same limit afterPasswordChanged applies.
          if (password.length() > 0 && password.length() < 6) {
            tvPassword.setTextColor(clError);
            edtPassword.setHintTextColor(clError50);
            edtPassword.setTextColor(clError);
            tvErrorPassword.setText(strWrongPassword);
            tvErrorPassword.setVisibility(View.VISIBLE);
          } else {
            if (edtPassword != null) {
              tvPassword.setTextColor(clLabel);
              edtPassword.setHintTextColor(clWhite50);
              edtPassword.setTextColor(clLabel);
              tvErrorPassword.setVisibility(View.GONE);
            }
          }
        }
      }
    });
  }

  /**
   * Only colors change here, except for the terms, where both the terms error text and its
   * container are made visible.
   */
  private void showEmptyFieldErrors() {
    if (TextUtils.isEmpty(firstName)) {
      tvFirstName.setTextColor(clError);
      edtFirstName.setHintTextColor(clError50);
      edtFirstName.setTextColor(clError);
    }
    if (TextUtils.isEmpty(lastName)) {
      tvLastName.setTextColor(clError);
      edtLastName.setHintTextColor(clError50);
      edtLastName.setTextColor(clError);
    }
    if (TextUtils.isEmpty(email)) {
      tvEmail.setTextColor(clError);
      edtEmail.setHintTextColor(clError50);
      edtEmail.setTextColor(clError);
    }
    if (TextUtils.isEmpty(password)) {
      tvPassword.setTextColor(clError);
      edtPassword.setHintTextColor(clError50);
      edtPassword.setTextColor(clError);
    }
    if (birthdate == null) {
      tvBirthdayValue.setTextColor(clError50);
      tvBirthday.setTextColor(clError);
    }

    if (!termsAccepted) {
      tvErrorTerms.setVisibility(View.VISIBLE);
      vError.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Builds the new user from the entered information and submits it through the login manager.
   */
  private void submitRegistration() {
    UserProfile newUser = new UserProfile();
    newUser.setFirstName(firstName);
    newUser.setLastName(lastName);
    newUser.setEmail(email);
    newUser.setPassword(password);
    newUser.setBirthdate(birthdate);
    // Coordinates are sent only when they are not both 0, which is their value before any location
    // fix arrives.
    if (longitude != 0 || latitude != 0) {
      newUser.setLongitude(longitude);
    }
    if (longitude != 0 || latitude != 0) {
      newUser.setLatitude(latitude);
    }
    // An email sign-up has no gender, social account or photo, so these are sent as empty strings.
    newUser.setGender("");
    newUser.setSocialType("");
    newUser.setSocialId("");
    newUser.setPhotoName("");
    // useSubmit is set false before registering; signUpCallback reads this same flag to choose
    // between register and login.
    getOrCreateActivity().useSubmit = false;
    getOrCreateActivity().getLoginManager().register(newUser);
  }

  @OnTextChanged(value = R.id.edt_first_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void afterFirstNameChanged(Editable s) {
    // Trimming makes "  Ann " become "Ann" and makes a name of only spaces count as empty.
    firstName = s.toString().trim();
    updateSubmitState();
  }

  @OnTextChanged(value = R.id.edt_last_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void afterLastNameChanged(Editable s) {
    lastName = s.toString().trim();
    updateSubmitState();
  }

  @OnTextChanged(value = R.id.edt_email, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void afterEmailChanged(Editable s) {
    email = s.toString().trim();
    // Any edit, even retyping the same address, drops the earlier server result; the field must
    // lose focus again to re-run the check.
    emailAvailable = false;

    if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      emailValid = false;
    } else {
      emailValid = true;
    }
    updateSubmitState();
  }

  @OnTextChanged(value = R.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void afterPasswordChanged(Editable s) {
    // The password is not trimmed, so spaces count toward its length.
    password = s.toString();
    // length <= 5 fails, so at least 6 characters are needed, matching the focus-loss check.
    if (TextUtils.isEmpty(password) || password.length() <= 5) {
      passwordValid = false;
    } else {
      passwordValid = true;
    }
    updateSubmitState();
  }

  private void updateSubmitState() {
    // All of these must hold: two non-empty names the filter finds clean, a well-formed and
    // available email, a valid password, accepted terms and a picked birth date.
    formValid = (!TextUtils.isEmpty(firstName))
        && findBadWords(firstName).isEmpty()
        && (!TextUtils.isEmpty(lastName))
        && findBadWords(lastName).isEmpty()
        && emailValid && emailAvailable && passwordValid
        && termsAccepted
        && birthdate != null;

    // When the form is invalid, the error container stays visible only while at least one child is
    // visible; for example, once the terms error is hidden and no other error shows, the container
    // is hidden.
    if (!formValid) {
      boolean enable = false;
      for (int i = 0; i < vError.getChildCount(); i++) {
        if (vError.getChildAt(i).getVisibility() == View.VISIBLE) {
          enable = true;
          break;
        }
      }
      vError.setVisibility(enable ? View.VISIBLE : View.GONE);
    } else {
      vError.setVisibility(View.GONE);
    }
  }

  @OnCheckedChanged(R.id.sw_term) void onTermCheckChanged(CompoundButton buttonView, boolean isChecked) {
    this.termsAccepted = isChecked;
    // Unchecking does not bring the terms error back; it appears again only when sign-up is
    // tapped.
    if (isChecked) {
      tvErrorTerms.setVisibility(View.GONE);
    }
    updateSubmitState();
  }

  // Asks the server whether the email is already registered; code 1003 means it is.
  class CheckEmailTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Runs off the main thread; if json is null or has no int "code", the exception is caught and
     * 0 is returned.
     */
    @Override
    protected Integer doInBackground(Void... params) {
      List<NameValuePair> checkParams = new ArrayList<>();
      checkParams.add(new BasicNameValuePair("email", email));
      JSONObject json = httpClient.makeHttpRequest(System.getProperty("swim.api.url", "https://app.example/") + "mobile/user/checkemailexists", "GET", checkParams);
      int response = 0;
      try {
        response = json.getInt("code");
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return response;
    }

    @Override
    protected void onPostExecute(Integer result) {
      super.onPostExecute(result);
      // Only 1003 marks the email as taken; every other code, including the 0 from a failed
      // request, sets emailAvailable to true.
      if (result == 1003) {
        tvEmail.setTextColor(clError);
        edtEmail.setTextColor(clError);
        tvErrorEmail.setText(strWrongEmailExists);
        tvErrorEmail.setVisibility(View.VISIBLE);
        emailAvailable = false;
      } else {
        tvEmail.setTextColor(clLabel);
        edtEmail.setTextColor(clLabel);
        tvErrorEmail.setVisibility(View.GONE);
        emailAvailable = true;
      }
      // The guard is cleared before recomputing formValid, so a later focus loss can start a new
      // check.
      emailCheckRunning = false;
      updateSubmitState();
    }
  }

  private void checkEmailExists() {
    // A focus loss while a check is pending starts no new request.
    if (emailCheckRunning) return;

    emailCheckRunning = true;
    CheckEmailTask checkEmailTask = new CheckEmailTask();
    // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks rather than queuing it on the
    // default serial executor.
    checkEmailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override protected int getLayoutResId() {
    return R.layout.screen_sign_up;
  }

  @Override protected int getTrackingResId() {
    return R.string.ga_screen_sign_up;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // httpClient is created here, before any view exists, so it is ready before the first email
    // check can start.
    termsAccepted = false;
    httpClient = new JSONParser();

    /***** location tracker *******/
    locationListener = new LocationCallback2() {
      @Override public void onLocationChanged(Location location) {
        if (location == null)
          return;
        longitude = location.getLongitude();
        latitude = location.getLatitude();
      }

      @Override public void onResolutionRequired(ResolvableApiException e) {}

      @Override public void onNoLocation() {}
    };
    locationHelper = new LocationTracker(getOrCreateActivity(), locationListener);
  }

  @Override
  public void onDestroyView() {
    MainActivity ma = getMainActivity();
    if (ma != null) {
      LoginManager loginManager = ma.getLoginManager();
      if (loginManager != null) {
        // Clearing the callback stops the login manager from calling enableSubmit on this fragment
        // after its views are gone.
        loginManager.setCallback(null);
      }
      locationHelper.attachToActivity();
    }
    super.onDestroyView();
  }

  @Override public void onPause() {
    // Location updates stop while paused; onResume restarts them only if there is permission and
    // still no fix.
    locationHelper.stopLocationUpdates();
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    if(locationHelper.hasLocationPermission()) {
      // Once a fix has been stored, resuming does not restart location updates.
      if (longitude == 0 && latitude == 0) {
        locationHelper.setLocationUpdatesActive(true);
        locationHelper.startLocationUpdates();
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupFocusListeners();
    // Run once so that formValid and the error container reflect the fields before any edit.
    updateSubmitState();

    int offset = DeviceInfo.getNotchHeight(getOrCreateActivity().getWindow());
    // A notch height of 0 falls back to the view24 dimension as the close icon's top margin.
    if (offset == 0) offset = icCloseMarginTop;
    LinearLayout.LayoutParams params
        = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0 ,offset ,0 ,0);
    icClose.setLayoutParams(params);

    MainActivity ma = getMainActivity();
    if (ma != null) {
      LoginManager loginManager = ma.getLoginManager();
      if (loginManager != null) {
        // Once a registration attempt finishes, this callback makes the sign-up button usable
        // again.
        loginManager.setCallback(() -> enableSubmit());
      }
    }
  }

  @OnEditorAction(R.id.edt_password)
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Clearing focus fires the password's focus-loss validation; returning false lets the keyboard
    // also carry out its default action.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      edtPassword.clearFocus();
    }
    return false;
  }

  @OnClick( { R.id.tv_term, R.id.tv_birthdate_value, R.id.btn_facebook, R.id.btn_google, R.id.tv_sign_up, R.id.ic_close, R.id.v_container })
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_term:
        openTermsPage();
        break;
      case R.id.btn_facebook:
        FirebaseTracker.getInstance().logEvent(getOrCreateActivity().getString(R.string.ga_continue_with_facebook_tap), "", "tap");
        getOrCreateActivity().facebookHelper.login(signUpCallback);
        break;
      case R.id.btn_google:
        FirebaseTracker.getInstance().logEvent(getOrCreateActivity().getString(R.string.ga_continue_with_google_tap), "", "tap");
        getOrCreateActivity().googleHelper.signIn();
        break;
      case R.id.tv_sign_up:
        // An invalid form shows the empty-field errors; a valid form with submitEnabled false
        // ignores the tap.
        if (formValid) {
          if (submitEnabled) {
            submitEnabled = false;
            submitRegistration();
          }
        } else {
          showEmptyFieldErrors();
        }
        break;
      case R.id.ic_close:
        // Error texts and colors are reset before the screen closes.
        resetErrorStates();
        getOrCreateActivity().closeScreen();
        break;
      case R.id.tv_birthdate_value:
        // The picker opens on the saved birth date or on DateUtils.startOfHistory, and its bounds
        // come from DateUtils.
        DialogHelper.getInstance().showDatePickerFromMillis(getOrCreateActivity(), getOrCreateActivity().getLifecycle(),
            birthdate == null ? DateUtils.startOfHistory() : birthdate,
            DateUtils.minSelectableDate(), DateUtils.startOfHistory(),
            birthdateListener);
        break;
    }
  }

  private DatePickerDialog.OnDateSetListener birthdateListener = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
      // DatePickerDialog reports months from 0 to 11, and the value is passed unchanged to
      // toDateMillis.
      birthdate = DateUtils.toDateMillis(year, month, dayOfMonth);
      String formattedDate = DateUtils.formatLongDate(birthdate);
      tvBirthdayValue.setText(formattedDate);
      tvBirthdayValue.setTextColor(clLabel);
      tvBirthday.setTextColor(clLabel);
      tvErrorBirthdate.setVisibility(View.GONE);
      updateSubmitState();
    }
  };

  /**
   * Hides five error texts and restores the label colors of the four text inputs; the birth date
   * views, its error text and the error container are left as they are.
   */
  private void resetErrorStates() {
    tvErrorFirstName.setVisibility(View.GONE);
    tvErrorLastName.setVisibility(View.GONE);
    tvErrorEmail.setVisibility(View.GONE);
    tvErrorPassword.setVisibility(View.GONE);
    tvErrorTerms.setVisibility(View.GONE);
    tvFirstName.setTextColor(clLabel);
    edtFirstName.setHintTextColor(clWhite50);
    edtFirstName.setTextColor(clLabel);
    tvLastName.setTextColor(clLabel);
    edtLastName.setHintTextColor(clWhite50);
    edtLastName.setTextColor(clLabel);
    tvEmail.setTextColor(clLabel);
    edtEmail.setHintTextColor(clWhite50);
    edtEmail.setTextColor(clLabel);
    tvPassword.setTextColor(clLabel);
    edtPassword.setHintTextColor(clWhite50);
    edtPassword.setTextColor(clLabel);

  }

}
