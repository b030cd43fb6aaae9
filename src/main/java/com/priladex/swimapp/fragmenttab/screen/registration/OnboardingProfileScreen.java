/*
 * Runs one onboarding step where a signed-in user reviews and edits their swim profile: name,
 * email, photo, sex, swimmer type, birthday, location, home pool and links to fitness services.
 * onViewCreated calls loadProfile, whose callback stores the server profile, merges any backup
 * kept in the fragment arguments, and fills the views through populateFields; until then profile
 * is null and onClick does nothing. Pool and location changes are saved at once with saveAccount.
 * The photo is sent by uploadAvatar after the camera or gallery and cropping, and the rest is sent
 * by saveProfile when the Next tap passes validateForm. onDestroyView writes unsaved edits back
 * into the arguments so a rebuilt view can restore them.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.screennew.LocationSelectorScreen;
import com.priladex.swimapp.fragmenttab.screennew.NewSplashScreen;
import com.priladex.swimapp.fragmenttab.screennew.PoolProfileScreen;
import com.priladex.swimapp.fragmenttab.screennew.SearchPoolsFragment;
import com.priladex.swimapp.fragmenttab.screennew.SuuntoFragment;
import com.priladex.swimapp.fragmenttab.screennew.integrations.CiyeFragment;
import com.priladex.swimapp.fragmenttab.screennew.integrations.GarminFragment;
import com.priladex.swimapp.fragmenttab.screennew.integrations.GoogleFitFragment;
import com.priladex.swimapp.fragmenttab.screennew.integrations.StravaFragment;
import com.priladex.swimapp.fragmenttab.screennew.integrations.USMastersSwimmingFragment;
import com.priladex.swimapp.fragmenttab.screennew.integrations.WahooFragment;
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper;
import com.priladex.swimapp.fragmenttab.utils.DateUtils;
import com.priladex.swimapp.fragmenttab.utils.DialogUtils;
import com.priladex.swimapp.fragmenttab.utils.LocationUtils;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.AppStorage;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.PermissionUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.callback.RefreshListener;
import app.data.model.PoolPlace;
import app.data.model.UserProfile;
import app.profile.stats.GroupInfo;
import app.dialog.DialogHelper;
import app.image.CircleTransform;
import app.model.AnimationDirection;
import app.model.TrainingFocus;
import app.api.SwimApplication;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets the chosen location from its LocationSelectorScreen through onLocationSelected. It gets a
 * chosen pool through onRefresh, which reads the pool JSON from this fragment's arguments.
 */
@SuppressLint("NonConstantResourceId")
public class OnboardingProfileScreen extends BaseTabFragment implements LocationSelectorScreen.LocationSelectedListener, RefreshListener {
    /**
     * Arguments key under which onViewPoolClick stores the selected pool before leaving for the
     * pool screen.
     */
    private final String poolSelectionArgKey = "KEY_SETTINGS_ACCOUNT_POOL_SELECTION";
    /**
     * Arguments key for the UserProfile snapshot written in onDestroyView and read back in
     * getProfileCallback.
     */
    private final String profileBackupArgKey = "KEY_SETTING_PROFILE_BACKUP";

    /**
     * Filled by OnboardingProfileScreen$$ViewBinder.bind and set back to null by its unbind.
     */
    @Bind(R.id.img_photo) ImageView imgPhoto;
    @Bind(R.id.tv_photo) TextView tvPhoto;
    @Bind(R.id.edt_first_name) EditText edtFirstName;
    @Bind(R.id.edt_last_name) EditText edtLastName;
    @Bind(R.id.tv_sex) TextView tvSex;
    @Bind(R.id.tv_swimmer_type) TextView tvSwimmerType;
    @Bind(R.id.tv_birthday) TextView tvBirthday;
    @Bind(R.id.edt_email) EditText edtEmail;
    @Bind(R.id.tv_location) TextView tvLocation;
    @Bind(R.id.tv_pool) TextView tvPool;
    @Bind(R.id.tv_garmin) TextView tvGarmin;
    @Bind(R.id.tv_strava) TextView tvStrava;
    @Bind(R.id.tv_suunto) TextView tvSuunto;
    @Bind(R.id.tv_usms) TextView tvUsms;
    @Bind(R.id.tv_wahoo) TextView tvWahoo;
    @Bind(R.id.tv_ciye) TextView tvCiye;
    @Bind(R.id.tv_google_fit) TextView tvGoogleFit;
    @Bind(R.id.tv_error) TextView tvError;

    /**
     * Value views are drawn in clDark once a value is set, and in clCloudy with strSelect as
     * placeholder text when nothing is set.
     */
    @BindColor(R.color.dark_grey_blue) int clDark;
    @BindColor(R.color.cloudy_blue) int clCloudy;
    @BindString(R.string.text_loading) String strLoading;
    @BindString(R.string.text_uploading) String strUploading;
    /**
     * strSelect also acts as a marker: validateForm treats a birthday label equal to it as
     * missing, and sex holds it when no sex is chosen.
     */
    @BindString(R.string.select) String strSelect;
    @BindString(R.string.male) String strMale;
    @BindString(R.string.female) String strFemale;
    @BindString(R.string.message_wrong_first_name_format) String strWrongFirstName;
    @BindString(R.string.message_wrong_last_name_format) String strWrongLastName;
    @BindString(R.string.message_wrong_email_empty) String strWrongEmail;
    @BindString(R.string.message_wrong_email_format) String strWrongEmailFormat;
    @BindString(R.string.message_first_name_bad_word) String strFirstNameBadWord;
    @BindString(R.string.message_last_name_bad_word) String strLastNameBadWord;
    @BindString(R.string.message_wrong_birthdate_format) String strWrongBirthday;


    /**
     * Form state mirrored from the views; saveProfile sends firstName, lastName, sex, swimmerLevel
     * and birthday from here.
     */
    private String firstName;
    private String lastName;
    private String sex;
    private TrainingFocus swimmerLevel;
    /**
     * Holds the email the server returned, not what the field shows; the Next tap compares the
     * field against it to choose between saveProfile and saveAccount. It starts empty before
     * loading.
     */
    private String email = "";
    /**
     * Birthday in epoch millis from DateUtils; null means none chosen.
     */
    private Long birthday;
    /**
     * Short location text that saveAccount sends; empty means none.
     */
    private String locationName = "";

    private Dialog avatarSheet;
    /**
     * Server profile set by getProfileCallback; it stays null until that arrives, which keeps
     * onClick from acting.
     */
    private UserProfile profile;
    /**
     * Pool picked in this session; when set, saveAccount sends its id instead of the clear or
     * leave-unchanged choice.
     */
    private PoolPlace selectedPool;
    /**
     * Shared between onTakePhotoClick, which sets the capture target, and onActivityResult, which
     * crops from it.
     */
    private Uri photoUri;
    private LocationSelectorScreen locationPresenter;
    private BottomSheetDialog poolSheet;

    /**
     * Receives the outcome of the login started by showValidationError after an email change.
     * Message 1 clears the back stack and returns to the splash screen. Message 2 sends the form
     * with saveProfile and moves to OnboardingCompleteScreen.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getOrCreateActivity().clearBackStack();
                    getOrCreateActivity().hideLoading();
                    getOrCreateActivity().replaceScreen(new NewSplashScreen(), AnimationDirection.PREVIOUS);
                    break;
                case 2:
                    saveProfile();
                    getOrCreateActivity().hideLoading();
                    getOrCreateActivity().replaceScreen(new OnboardingCompleteScreen(), AnimationDirection.PREVIOUS);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Applies a pool picked in the search screen: parses the JSON, shows the name, copies name, id
     * and coordinates into profile, and saves the account at once with the current email. An empty
     * string does nothing.
     */
    private void bindPool(String poolJson) {
        if (!poolJson.isEmpty()) {
            selectedPool = JsonUtils.fromJsonWithDates(PoolPlace.class, poolJson);

            tvPool.setText(selectedPool.getName());
            tvPool.setTextColor(clDark);

            profile.setPoolName(selectedPool.getName());
            profile.setPlaceId(selectedPool.getId());
            profile.setLongitudePool(selectedPool.getLng());
            profile.setLatitudePool(selectedPool.getLat());

            // No error callback is passed, so a rejected save is only logged.
            saveAccount(email, null);
        }
    }

    /**
     * The fetch runs only when the app is non-null and canSendRequests() is true. Otherwise profile
     * stays null, and onClick ignores every tap.
     */
    private void loadProfile() {
        SwimApplication app = MainActivity.getMainActivity().getSwimApplication();

        if (app != null && app.canSendRequests()) {
            MainActivity.getMainActivity().showLoading(strLoading);
            app.swimApi.getUserInfo().enqueue(getProfileCallback);
        }
    }

    /**
     * Handles the profile fetch started by loadProfile.
     */
    Callback<String> getProfileCallback = new Callback<String>() {
        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // On a network failure profile stays null, so the screen ignores taps.
            DebugLog.error("getProfileCallback onFailure: " + t.getMessage());
            MainActivity.getMainActivity().hideLoading();
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            DebugLog.info("getProfileCallback body: " + response.body());
            try {
                // Returning here still runs the finally block, so the loading indicator is hidden
                // on every path through this method.
                if (response.body() == null || response.body().isEmpty()) {
                    return;
                }

                JSONObject json = new JSONObject(response.body());
                String code = json.getJSONObject("meta").getString("code");
                // Only this meta code is read as a profile; any other code leaves profile as it
                // was.
                if ("40_1_s".equals(code)) {
                    String data = json.getString("data");

                    profile = JsonUtils.fromJsonWithDates(UserProfile.class, data);
                    if (profile != null) {
                        // The fresh server copy is handed to the activity before the backup is
                        // merged, so the stored copy carries server values only.
                        MainActivity.getMainActivity().storeUserProfile(profile);
                        String serverEmail = profile.getEmail();
                        // A backup exists when the view was destroyed and rebuilt. Its name,
                        // gender, email, swimmer type and birthdate replace the server values so
                        // edits survive, while photo, location, pool and service links stay as
                        // loaded.
                        if (getArguments() != null && getArguments().containsKey(profileBackupArgKey)) {
                            UserProfile backup = (UserProfile) getArguments().getSerializable(profileBackupArgKey);
                            if (backup != null) {
                                profile.setFirstName(backup.getFirstName());
                                profile.setLastName(backup.getLastName());
                                profile.setGender(backup.getGender());
                                serverEmail = backup.getEmail();
                                // The backup carries a swimmer type only if swimmerLevel was set
                                // when it was taken. The id is written both to the flat field and
                                // to the link that populateFields reads.
                                if (backup.getLinks().getSwimmerType() != null) {
                                    profile.setSwimmerTypeId(backup.getLinks().getSwimmerType().getGroupId());
                                    profile.getLinks().getSwimmerType().setGroupId(backup.getLinks().getSwimmerType().getGroupId());
                                }
                                profile.setBirthdate(backup.getBirthdate());
                            }
                        }

                        // The email shown comes from the backup when there is one, while
                        // populateFields still takes the email field from profile. A restored
                        // edited email therefore makes Next go through saveAccount.
                        populateFields(serverEmail);

                    }
                }
            } catch (JSONException e) {
                DebugLog.error("getProfileCallback error: " + e.getMessage());
            } finally {
                MainActivity.getMainActivity().hideLoading();
            }
        }
    };

    /**
     * Collects every failure into one newline-separated message. For example, an empty first name
     * plus a malformed email gives strWrongFirstName, a newline, then strWrongEmailFormat. The
     * bad-word checks run only when all basic checks pass, and any message is shown in tvError
     * with false returned.
     */
    private boolean validateForm() {
        String error = "";

        if (TextUtils.isEmpty(edtFirstName.getText())) {
            error = strWrongFirstName;
        }

        if (TextUtils.isEmpty(edtLastName.getText())) {
            error = TextUtils.isEmpty(error) ? strWrongLastName : error + "\n" + strWrongLastName;
        }

        if (TextUtils.isEmpty(edtEmail.getText())) {
            error = TextUtils.isEmpty(error) ? strWrongEmail : error + "\n" + strWrongEmail;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText()).matches()) {
            error = TextUtils.isEmpty(error) ? strWrongEmailFormat : error + "\n" + strWrongEmailFormat;
        }

        // A missing birthday is detected by the label still showing the placeholder, not by the
        // birthday field.
        if (tvBirthday.getText().equals(strSelect)) {
            error = TextUtils.isEmpty(error) ? strWrongBirthday : error + "\n" + strWrongBirthday;
        }

        if (TextUtils.isEmpty(error)) {
            // A non-empty result is treated as a hit and inserted into the bad-word message
            // through its format argument.
            String filteredVal = filterBadWords(String.valueOf(edtFirstName.getText()));
            if (!TextUtils.isEmpty(filteredVal)) {
                error = String.format(strFirstNameBadWord, filteredVal);
            }

            filteredVal = filterBadWords(String.valueOf(edtLastName.getText()));
            if (!TextUtils.isEmpty(filteredVal)) {
                error = TextUtils.isEmpty(error) ? String.format(strLastNameBadWord, filteredVal) : error
                        + "\n" + String.format(strLastNameBadWord, filteredVal);
            }

        }

        if (!TextUtils.isEmpty(error)) {
            tvError.setText(error);
            tvError.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    /**
     * Delegates to the activity's censorText; callers read an empty result as nothing found.
     */
    private String filterBadWords(String text) {
        return MainActivity.getMainActivity().censorText(text);
    }

    /**
     * Handles the result of the account save after an email change. An empty message means the
     * expected code came back, so the API is reinitialized and login is called with results sent
     * to handler. Otherwise the server message is shown in tvError.
     */
    private void showValidationError(MainActivity activity, String strMsg) {
        if (TextUtils.isEmpty(strMsg)) {
            SwimApplication app = activity.getSwimApplication();
            app.reinitSwimApi("");

            activity.getLoginManager().login(getOrCreateActivity().userProfile, false, handler, null);
        } else {

            tvError.setText(strMsg);
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when control returns from pool search. The pool JSON is removed after binding, so a
     * later refresh does not apply it and save the account again.
     */
    @Override
    public void onRefresh() {
        if (getArguments() != null) {
            if (!getArguments().getString("KEY_POOL_JSON", "").isEmpty()) {
                bindPool(getArguments().getString("KEY_POOL_JSON", ""));
                getArguments().remove("KEY_POOL_JSON");
            }
        }
    }

    /**
     * An empty text resets the row to the placeholder. In both cases the account is saved right
     * away, and an empty name is sent as it is.
     */
    @Override
    public void onLocationSelected(String text) {
        locationName = text;

        if (!TextUtils.isEmpty(text)) {
            tvLocation.setText(locationName);
            tvLocation.setTextColor(clDark);
        } else {
            tvLocation.setText(strSelect);
            tvLocation.setTextColor(clCloudy);
        }

        saveAccount(email, null);
    }

    /**
     * The sheet is shown only when the activity is at least CREATED, and its three buttons are
     * wired either way.
     */
    public void showAvatarSheet() {
        avatarSheet = new BottomSheetDialog(getOrCreateActivity());
        avatarSheet.setContentView(R.layout.dialog_bottom_sheet_avatar);
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            avatarSheet.show();
        }
        TextView txtPhoto = avatarSheet.findViewById(R.id.txtTakePhoto);
        TextView txtChoose = avatarSheet.findViewById(R.id.txtChooseFromPhotos);
        TextView txtCancel = avatarSheet.findViewById(R.id.txtCancelEditAvatar_1);

        txtCancel.setOnClickListener(this::onCancelAvatarClick);

        txtPhoto.setOnClickListener(this::onTakePhotoClick);

        txtChoose.setOnClickListener(this::onChoosePhotoClick);
    }


    /**
     * Stores the selected pool in this fragment's arguments so it is still there on return, then
     * opens the pool screen for profile's place id passed as a string.
     */
    private void onViewPoolClick(View view) {
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            if (selectedPool != null && getArguments() != null) {
                getArguments().putSerializable(poolSelectionArgKey, selectedPool);
            }

            Bundle args = new Bundle();
            args.putString("KEY_POOLID", String.valueOf(profile.getPlaceIdNumber()));
            args.putInt("KEY_TRACKING_ID", R.string.ga_screen_onboarding_profile_view_pool);

            PoolProfileScreen poolScreen = new PoolProfileScreen(true);
            poolScreen.setArguments(args);
            getOrCreateActivity().showScreen(poolScreen, AnimationDirection.PREVIOUS);

            poolSheet.dismiss();
        }
    }

    private void onChangePoolClick(View view) {
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            openPoolSearch();
            poolSheet.dismiss();
        }
    }

    /**
     * Clears the pool locally and on the server. With selectedPool null and an empty pool name,
     * saveAccount sends poolOn true and poolId -1, so selectedPool must be cleared before that
     * call.
     */
    private void onRemovePoolClick(View view) {
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            profile.setPoolName("");
            profile.setPlaceId(0);

            tvPool.setText(strSelect);
            tvPool.setTextColor(clCloudy);
            selectedPool = null;

            poolSheet.dismiss();
            saveAccount(email, null);
        }
    }

    private void onCancelPoolClick(View view) {
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            poolSheet.dismiss();
        }
    }

    private void onCancelAvatarClick(View view) {
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            avatarSheet.dismiss();
        }
    }

    /**
     * Needs a storage root, the camera permission and, up to API 28, the storage permission; if
     * any is missing the method returns early.
     */
    private void onTakePhotoClick(View view) {
        String rootPath = AppStorage.getRootPath(getOrCreateActivity(), null);
        if (rootPath == null) return;

        if (!PermissionUtils.requestCameraPermission(getOrCreateActivity())) return;

        // From API 29 on, the storage permission is not requested.
        boolean canStorePic = (android.os.Build.VERSION.SDK_INT > 28) || PermissionUtils.requestStoragePermissionNow(getOrCreateActivity());
        if (canStorePic && getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            avatarSheet.dismiss();

            // Each capture gets its own name, tmp_avatar_ followed by the current millis, so
            // earlier temporary files are not overwritten.
            String picName = "tmp_avatar_" + System.currentTimeMillis() + ".jpg";

            File imagesFolder = new File(rootPath, picName);
            try {
                // Above API 23 the camera app gets a content URI through the app's FileProvider
                // authority; older versions get a plain file URI.
                if (android.os.Build.VERSION.SDK_INT > 23) {
                    photoUri = FileProvider.getUriForFile(
                            getOrCreateActivity(), "com.priladex.swimapp.provider", imagesFolder);
                } else photoUri = Uri.fromFile(imagesFolder);
            } catch (Exception ex) {
                // If FileProvider throws, only Huawei devices fall back to a file URI.
                if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
                    photoUri = Uri.fromFile(imagesFolder);
                }
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("return-data", true);
            // Request code 1 is matched in onActivityResult, which crops from photoUri; the camera
            // writes to that URI, so the intent's result data is not read.
            getOrCreateActivity().startActivityForResult(intent, 1);
        }
    }

    /**
     * Opens the system picker for local JPEG, PNG or GIF images behind the same camera and storage
     * permission gate as taking a photo. Request code 2 makes onActivityResult read the picked URI
     * from the result.
     */
    private void onChoosePhotoClick(View view) {
        if (!PermissionUtils.requestCameraPermission(getOrCreateActivity())) return;

        boolean canStorePic = (android.os.Build.VERSION.SDK_INT > 28) || PermissionUtils.requestStoragePermissionNow(getOrCreateActivity());
        if (canStorePic && getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            avatarSheet.dismiss();

            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            } else {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/gif"});
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            getOrCreateActivity().startActivityForResult(intent, 2);
        }
    }

    /**
     * Shown for the pool row when a pool is already set; each action is wired only if its view
     * exists in the layout.
     */
    private void showPoolSheet() {

        poolSheet = new BottomSheetDialog(getOrCreateActivity());
        poolSheet.setContentView(R.layout.dialog_bottom_sheet_pool_selection);
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            poolSheet.show();
        }

        TextView tvView = poolSheet.findViewById(R.id.tv_view);
        if (tvView != null) {
            tvView.setTypeface(null, Typeface.BOLD);
            tvView.setOnClickListener(this::onViewPoolClick);
        }

        TextView tvChange = poolSheet.findViewById(R.id.tv_change);
        TextView tvRemove = poolSheet.findViewById(R.id.tv_remove);
        TextView tvCancel = poolSheet.findViewById(R.id.tv_cancel);

        if (tvChange != null) {
            tvChange.setOnClickListener(this::onChangePoolClick);
        }

        if (tvRemove != null) {
            tvRemove.setOnClickListener(this::onRemovePoolClick);
        }

        if (tvCancel != null) {
            tvCancel.setOnClickListener(this::onCancelPoolClick);
        }
    }

    /**
     * Sends email, swimmer type id, location name and pool choice; profile must already be loaded.
     * A selectedPool sends true and its id; no selectedPool with an empty pool name sends true and
     * -1; a named pool not picked this session sends null for both. On the expected code both the
     * activity's profile and this screen's profile take the new email and location, and
     * errorCallback gets an empty string. On any other code errorCallback gets the server message.
     * Nothing is sent when requests are not allowed.
     */
    private void saveAccount(String accountEmail, ErrorCallback errorCallback) {
        SwimApplication app = getOrCreateActivity().getSwimApplication();

        if (app != null && app.canSendRequests()) {
            Boolean poolOn = null;
            Integer poolId = null;

            if (selectedPool != null) {
                poolOn = true;
                poolId = selectedPool.getId();
            } else if (TextUtils.isEmpty(profile.getPoolName())) {
                poolOn = true;
                poolId = -1;
            }

            app.swimApi.saveAccount(accountEmail, profile.getLinks().getSwimmerType().getGroupId(), locationName,
                    poolOn, poolId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("saveAccountCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty()) {
                            return;
                        }

                        JSONObject json = new JSONObject(response.body());
                        String code = json.getJSONObject("meta").getString("code");
                        if (code.equals("40_3_s")) {
                            UserProfile storedProfile = getOrCreateActivity().userProfile;

                            storedProfile.setEmail(accountEmail);
                            storedProfile.setLocation(locationName);
                            profile.setEmail(accountEmail);
                            profile.setLocation(locationName);

                            if (errorCallback != null) {
                                errorCallback.onMessage("");
                            }

                            DebugLog.error("saveAccountCallback Success: ");
                        } else {
                            DebugLog.error("saveAccountCallback Fail: ");

                            if (errorCallback != null) {
                                errorCallback.onMessage(json.getJSONObject("meta").getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("saveAccountCallback error: " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("saveAccountCallback onFailure: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Sends trimmed names, gender as M, F or null, the swimmer level id and the birthday. Gender
     * is mapped from the label held in sex, so the placeholder sends null. swimmerLevel must be
     * set, which populateFields ensures. On the expected code the activity's profile is updated
     * and onProfileSaved is called; other codes show the server message.
     */
    private void saveProfile() {
        SwimApplication app = getOrCreateActivity().getSwimApplication();

        if (app != null && app.canSendRequests()) {
            firstName = String.valueOf(edtFirstName.getText()).trim();
            lastName = String.valueOf(edtLastName.getText()).trim();

            String gender = null;
            if (strMale.equals(sex)) gender = "M";
            else if (strFemale.equals(sex)) gender = "F";

            app.swimApi.saveProfile(firstName,
                    lastName,
                    gender,
                    swimmerLevel.getId(),
                    birthday
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("saveProfileCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty()) {
                            return;
                        }

                        JSONObject json = new JSONObject(response.body());
                        String code = json.getJSONObject("meta").getString("code");
                        if (code.equals("40_2_s")) {
                            // This local shadows the field, so the swimmer type link below is read
                            // from the screen's own profile through the qualified this.
                            UserProfile profile = getOrCreateActivity().userProfile;

                            profile.setFirstName(firstName);
                            profile.setLastName(lastName);
                            // The stored gender is the label held in sex, not the M or F sent to
                            // the server.
                            profile.setGender(sex);
                            profile.setSwimmerTypeId(swimmerLevel.getId());
                            profile.getLinks().setSwimmerType(OnboardingProfileScreen.this.profile.getLinks().getSwimmerType());

                            profile.setBirthdate(birthday);

                            getOrCreateActivity().onProfileSaved();
                        } else {
                            getOrCreateActivity().showError(json.getJSONObject("meta").getString("message"));
                        }
                    } catch (JSONException e) {
                        DebugLog.error("saveProfileCallback error: " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("saveProfileCallback onFailure: " + t.getMessage());
                }
            });
        }
    }

    /**
     * Opens pool search. When profile has pool coordinates, the map starts there at zoom 17 with
     * the current pool name. setChildFragment hands the search screen this fragment.
     */
    private void openPoolSearch() {
        SearchPoolsFragment poolsScreen = new SearchPoolsFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_POOL_SELECTED", true);
        bundle.putInt("KEY_TRACKING_ID", R.string.ga_screen_onboarding_profile_change_pool);

        if (profile != null && profile.getLatitudePool() != null && profile.getLongitudePool() != null) {
            bundle.putString("currentPool", profile.getPoolName());
            bundle.putDouble("lat", profile.getLatitudePool());
            bundle.putDouble("lng", profile.getLongitudePool());
            bundle.putFloat("zoomLV", 17f);
        }

        poolsScreen.setArguments(bundle);
        poolsScreen.setChildFragment(this);
        MainActivity.getMainActivity().showScreen(poolsScreen, null);
    }

    /**
     * Uploads the cropped file as multipart part qqfile under fileName; a null URI or path returns
     * before any loader is shown. On the expected code the returned avatar URL is stored in the
     * activity's profile and drawn as a circle through photoTarget. The finally block hides the
     * loader on every response.
     */
    private void uploadAvatar(String fileName, Uri avatarUri) {
        if (avatarUri == null || avatarUri.getPath() == null) return;

        File img = new File(avatarUri.getPath());

        SwimApplication app = getOrCreateActivity().getSwimApplication();
        if (app != null && app.canSendRequests()) {
            getOrCreateActivity().showLoading(strUploading);

            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), img);
            MultipartBody.Part body = MultipartBody.Part.createFormData("qqfile", fileName, requestBody);
            app.swimApi.uploadAvatar(body).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("uploadAvatarCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty()) {
                            return;
                        }

                        JSONObject json = new JSONObject(response.body());
                        String code = json.getJSONObject("meta").getString("code");
                        if (code.equalsIgnoreCase("40_8_s")) {
                            JSONObject data = json.getJSONObject("data");
                            String avatarUrl = data.getString("avatarUrl");

                            getOrCreateActivity().userProfile.setAvatarUrl(avatarUrl);
                            if (!TextUtils.isEmpty(avatarUrl)) {
                                Picasso.get()
                                        .load(avatarUrl)
                                        .transform(new CircleTransform())
                                        .into(photoTarget);
                            }
                        } else {
                            getOrCreateActivity().showLoading(json.getJSONObject("meta").getString("message"));
                        }
                    } catch (JSONException e) {
                        DebugLog.error("uploadAvatarCallback error: " + e.getMessage());
                    } finally {
                        getOrCreateActivity().hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("uploadAvatarCallback onFailure: " + t.getMessage());
                    getOrCreateActivity().hideLoading();
                }
            });
        }
    }

    /**
     * Held in a field so the Target stays referenced for the whole load. On success it hides the
     * photo hint and shows the bitmap; a failure leaves the view as it was.
     */
    private final Target photoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            tvPhoto.setVisibility(View.GONE);
            imgPhoto.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * DatePicker months are zero based, and DateUtils.toDateMillis receives them unchanged.
     */
    private final DatePickerDialog.OnDateSetListener birthdayListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            birthday = DateUtils.toDateMillis(year, month, day);

            final String formattedDate = DateUtils.formatLongDate(birthday);
            tvBirthday.setText(formattedDate);
            tvBirthday.setTextColor(clDark);
        }
    };

    /**
     * which is DialogInterface.BUTTON_POSITIVE (-1) for the dialog button, which resets to the
     * placeholder; otherwise it is a list index, where 0 is male and any other index is female.
     */
    private final DialogInterface.OnClickListener sexListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                sex = strSelect;
            } else if (which == 0) {
                sex = strMale;
            } else {
                sex = strFemale;
            }
            tvSex.setText(sex);
            tvSex.setTextColor(clDark);
        }
    };

    /**
     * Picker index i maps to TrainingFocus id i + 2, so the first item, index 0, gives id 2;
     * onClick subtracts 2 to preselect the current item.
     */
    private final DialogInterface.OnClickListener swimmerLevelListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            swimmerLevel = TrainingFocus.fromId(which + 2);
            tvSwimmerType.setText(swimmerLevel.getName());
            tvSwimmerType.setTextColor(clDark);
        }
    };

    /**
     * Every tap is ignored until an activity is present, the app may send requests, and the
     * profile has loaded.
     */
    @OnClick({R.id.img_photo, R.id.ln_garmin, R.id.ln_strava, R.id.tv_birthday_title, R.id.tv_birthday, R.id.tv_sex,
            R.id.tv_sex_title, R.id.tv_swimmer_type, R.id.tv_swimmer_type_title, R.id.ln_location,
            R.id.tv_next, R.id.ln_pool, R.id.ln_suunto, R.id.ln_usms, R.id.ln_wahoo, R.id.ln_ciye, R.id.ln_google_fit})
    void onClick(View view) {
        MainActivity activity = getCurrentActivity();
        if (activity == null) return;

        SwimApplication app = activity.getSwimApplication();
        if (app != null && app.canSendRequests() && profile != null) {
            switch (view.getId()) {
                case R.id.img_photo:
                    showAvatarSheet();
                    break;

                case R.id.ln_garmin:
                    activity.showScreen(new GarminFragment(), AnimationDirection.PREVIOUS);
                    break;

                case R.id.ln_strava:
                    activity.showScreen(new StravaFragment(), AnimationDirection.PREVIOUS);
                    break;

                case R.id.ln_suunto:
                    activity.showScreen(new SuuntoFragment(), AnimationDirection.PREVIOUS);
                    break;

                case R.id.ln_usms:
                    activity.showScreen(new USMastersSwimmingFragment(), AnimationDirection.PREVIOUS);
                    break;

                case R.id.ln_wahoo:
                    activity.showScreen(new WahooFragment(), AnimationDirection.PREVIOUS);
                    break;

                case R.id.ln_ciye:
                    activity.showScreen(new CiyeFragment(), AnimationDirection.PREVIOUS);
                    break;

                case R.id.ln_google_fit:
                    activity.showScreen(new GoogleFitFragment(), AnimationDirection.PREVIOUS);
                    break;

                case R.id.tv_birthday_title:
                case R.id.tv_birthday:
                    // Starts from the chosen birthday, or from DateUtils.startOfHistory() when
                    // none is set, with the two DateUtils values passed as the picker's limits.
                    DialogHelper.getInstance().showDatePickerFromMillis(MainActivity.getMainActivity(), getOrCreateActivity().getLifecycle(),
                            birthday != null ? birthday : DateUtils.startOfHistory(), DateUtils.minSelectableDate(), DateUtils.startOfHistory(),
                            birthdayListener);
                    break;

                case R.id.tv_sex:
                case R.id.tv_sex_title:
                    // Preselection is -1 for the placeholder, 0 for male and 1 for anything else.
                    int selectedSex = 0;
                    if (strSelect.equalsIgnoreCase(sex)) {
                        selectedSex = -1;
                    } else if (strMale.equalsIgnoreCase(sex)) {
                        selectedSex = 0;
                    } else {
                        selectedSex = 1;
                    }
                    DialogHelper.getInstance().showGenderPicker(MainActivity.getMainActivity(), getOrCreateActivity().getLifecycle(),
                            selectedSex, sexListener);
                    break;

                case R.id.tv_swimmer_type:
                case R.id.tv_swimmer_type_title:
                    // No picker opens while swimmerLevel is null; after loading it is at least
                    // NOT_SELECTED.
                    if (swimmerLevel != null) {
                        int selectedId = swimmerLevel.getId();
                        int selectedLevel = selectedId - 2;
                        DialogHelper.getInstance().showSwimmerTypePicker(MainActivity.getMainActivity(), getOrCreateActivity().getLifecycle(),
                                selectedLevel, swimmerLevelListener);
                    }
                    break;

                case R.id.ln_location:
                    {
                        // Leaves onClick entirely when Play services are unavailable.
                        if (!SwimUtils.checkPlayServices(getOrCreateActivity(), getOrCreateActivity().getLifecycle())) return;

                        locationPresenter.showWithQuery(tvLocation.getText().toString());

                        String screenKey = MainActivity.getMainActivity().getString(R.string.ga_screen_settings_account_location);
                        // A non-positive user id is tracked as an empty string.
                        String userId = MainActivity.getMainActivity().userProfile.getUserId() > 0
                                ? String.valueOf(MainActivity.getMainActivity().userProfile.getUserId()) : "";
                        AnalyticsHelper.trackScreenOpened(MainActivity.getMainActivity().getApplicationContext(), screenKey, userId);
                    }
                    break;

                case R.id.ln_pool:
                case R.id.tv_pool:
                    // With no pool yet, the tap goes straight to search; with an existing pool it
                    // first offers view, change, remove or cancel.
                    if (TextUtils.isEmpty(profile.getPoolName())) {
                        openPoolSearch();
                    } else {
                        showPoolSheet();
                    }
                    break;

                case R.id.tv_next:
                    if (validateForm()) {
                        String originalEmail = email;
                        String newEmail = String.valueOf(edtEmail.getText()).trim();

                        // An unchanged email saves the profile and moves on at once without
                        // waiting for the reply. A changed email saves the account first; only a
                        // success leads to login and then, through handler, to the profile save.
                        if (TextUtils.equals(originalEmail, newEmail)) {
                            saveProfile();
                            activity.replaceScreen(new OnboardingCompleteScreen(), AnimationDirection.PREVIOUS);
                        } else {
                            saveAccount(newEmail, message -> {
                                showValidationError(activity, message);
                            });
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Snapshots the form into the arguments before the views are released, so
        // getProfileCallback can restore unsaved edits when the view is rebuilt. Without arguments
        // nothing is kept.
        if (getArguments() != null) {
            UserProfile backupProfile = new UserProfile();
            backupProfile.setFirstName(String.valueOf(edtFirstName.getText()).trim());
            backupProfile.setLastName(String.valueOf(edtLastName.getText()).trim());
            backupProfile.setEmail(String.valueOf(edtEmail.getText()).trim());
            backupProfile.setGender(sex);
            if (swimmerLevel != null) {
                backupProfile.setSwimmerTypeId(swimmerLevel.getId());

                GroupInfo info = new GroupInfo();
                info.setGroupId(swimmerLevel.getId());
                backupProfile.getLinks().setSwimmerType(info);
            }
            backupProfile.setBirthdate(birthday);

            getArguments().putSerializable(profileBackupArgKey, backupProfile);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTransparent(true);

        CustomToolbar toolbar = new CustomToolbar(view);
        // The title shows this step as 4 of the activity's total step count.
        toolbar.setTitle(String.format("4 of %d", getOrCreateActivity().getTotalSteps()));

        MainActivity activity = getCurrentActivity();
        if (activity != null) {
            toolbar.setSkipAction(R.string.skip, v -> {
                activity.showScreen(new OnboardingSkipScreen(), null);
            });
        }

        locationPresenter = new LocationSelectorScreen();
        locationPresenter.setListener(this);

        loadProfile();

        // Half a second after the view is created, the activity is moved on to step 5.
        view.postDelayed(() -> {
            getOrCreateActivity().goToStep(5);
        }, 500);
    }

    /**
     * Fills every value view from profile, with set values in clDark and placeholders as strSelect
     * in clCloudy. The email parameter is what the field shows, while the email field keeps
     * profile's own email for the Next comparison.
     */
    private void populateFields(String email) {
        // bind profile
        firstName = profile.getFirstName();
        lastName = profile.getLastName();
        edtFirstName.setText(firstName);
        edtLastName.setText(lastName);

        this.email = profile.getEmail();
        edtEmail.setText(email);

        String strPhoto = profile.getAvatarUrl();
        if (!TextUtils.isEmpty(strPhoto)) {
            Picasso.get()
                    .load(strPhoto)
                    .transform(new CircleTransform())
                    .into(photoTarget);
        }

        sex = profile.getGender();
        // A missing gender, or one equal to the placeholder, normalizes sex to strSelect, so the
        // sex picker and saveProfile see a single form.
        if (TextUtils.isEmpty(sex) || sex.equals(strSelect)) {
            sex = strSelect;
            tvSex.setText(sex);
            tvSex.setTextColor(clCloudy);
        } else {
            tvSex.setText(sex);
            tvSex.setTextColor(clDark);
        }

        GroupInfo groupInfo = profile.getLinks().getSwimmerType();
        // A missing link and the NOT_SELECTED id both leave swimmerLevel at NOT_SELECTED, never
        // null.
        if (groupInfo != null && groupInfo.getGroupId() != TrainingFocus.NOT_SELECTED.getId()) {
            swimmerLevel = TrainingFocus.fromId(groupInfo.getGroupId());
            tvSwimmerType.setText(swimmerLevel.getName());
            tvSwimmerType.setTextColor(clDark);
        } else {
            swimmerLevel = TrainingFocus.NOT_SELECTED;
            tvSwimmerType.setText(strSelect);
            tvSwimmerType.setTextColor(clCloudy);
        }

        birthday = profile.getBirthdate();
        if (birthday != null) {
            final String formattedDate = DateUtils.formatLongDate(birthday);
            tvBirthday.setText(formattedDate);
            tvBirthday.setTextColor(clDark);
        } else {
            tvBirthday.setText(strSelect);
            tvBirthday.setTextColor(clCloudy);
        }

        // The stored location is shortened for display, and the short text is what saveAccount
        // sends later.
        locationName = LocationUtils.INSTANCE.shortenAddress(profile.getLocation());
        if (!TextUtils.isEmpty(locationName)) {
            tvLocation.setText(locationName);
            tvLocation.setTextColor(clDark);
        } else {
            tvLocation.setText(strSelect);
            tvLocation.setTextColor(clCloudy);
        }

        String poolName = profile.getPoolName();
        if (!TextUtils.isEmpty(poolName)) {
            tvPool.setText(poolName);
            tvPool.setTextColor(clDark);
        } else {
            tvPool.setText(strSelect);
            tvPool.setTextColor(clCloudy);
        }

        // Each linked service shows the connected text when its flag is set and the placeholder
        // otherwise.
        if (profile.isUserGarmin()) {
            tvGarmin.setText(R.string.text_connected);
            tvGarmin.setTextColor(clDark);
        } else {
            tvGarmin.setText(strSelect);
            tvGarmin.setTextColor(clCloudy);
        }

        if (profile.isUserStrava()) {
            tvStrava.setText(R.string.text_connected);
            tvStrava.setTextColor(clDark);
        } else {
            tvStrava.setText(strSelect);
            tvStrava.setTextColor(clCloudy);
        }

        if (profile.isUserSuunto()) {
            tvSuunto.setText(R.string.text_connected);
            tvSuunto.setTextColor(clDark);
        } else {
            tvSuunto.setText(strSelect);
            tvSuunto.setTextColor(clCloudy);
        }

        if (profile.isUserUsms()) {
            tvUsms.setText(R.string.text_connected);
            tvUsms.setTextColor(clDark);
        } else {
            tvUsms.setText(strSelect);
            tvUsms.setTextColor(clCloudy);
        }

        if (profile.isUserWahoo()) {
            tvWahoo.setText(R.string.text_connected);
            tvWahoo.setTextColor(clDark);
        } else {
            tvWahoo.setText(strSelect);
            tvWahoo.setTextColor(clCloudy);
        }

        if (profile.isUserCiye()) {
            tvCiye.setText(R.string.text_connected);
            tvCiye.setTextColor(clDark);
        } else {
            tvCiye.setText(strSelect);
            tvCiye.setTextColor(clCloudy);
        }

        if (profile.isUserGoogleFit()) {
            tvGoogleFit.setText(R.string.text_connected);
            tvGoogleFit.setTextColor(clDark);
        } else {
            tvGoogleFit.setText(strSelect);
            tvGoogleFit.setTextColor(clCloudy);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_onboarding_profile;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_onboarding_profile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including a cancelled crop, returns here before super sees it.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == 1) {
            // The camera wrote its image to photoUri, so that URI is cropped.
            DialogUtils.startCropActivity(photoUri);
        } else if (requestCode == 2) {
            photoUri = data.getData();
            DialogUtils.startCropActivity(photoUri);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (result != null) {

                // Named by user id, so user 42 uploads Img_42.jpg.
                String fileName = "Img_" +
                        getOrCreateActivity().userProfile.getUserId() +
                        ".jpg";
                uploadAvatar(fileName, result.getUri());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reports a saveAccount result: an empty string on the expected code, the server's meta
     * message otherwise.
     */
    private interface ErrorCallback {
        void onMessage(String msg);
    }
}
