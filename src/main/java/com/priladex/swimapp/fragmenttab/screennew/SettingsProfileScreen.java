/*
 * Shows and edits the logged-in user's profile: first and last name, gender, swimmer type,
 * birthday and avatar. When the view is created, a shimmer placeholder appears and loadProfile
 * either reuses a profile that onDestroyView stored in the fragment arguments or fetches one from
 * the server. bindProfile then copies that profile into working fields and views. Edits change the
 * working fields through text watchers and picker listeners, and hasProfileChanges compares them
 * with the loaded profile. When the host calls hasContent, changed data is validated and saved
 * before moving to the next screen. The avatar flow runs from camera or gallery, through crop, to
 * upload, and onActivityResult routes each step by request code.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.utils.DateUtils;
import com.priladex.swimapp.fragmenttab.utils.DialogUtils;
import com.priladex.swimapp.shared.utils.AppStorage;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.PermissionUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.data.model.UserProfile;
import app.profile.stats.GroupInfo;
import app.dialog.DialogHelper;
import app.image.CircleTransform;
import app.model.AnimationDirection;
import app.model.TrainingFocus;
import app.api.SwimApplication;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsProfileScreen extends BaseTabFragment {

    /**
     * Profile as last fetched or restored. It is the baseline for hasProfileChanges, and while it
     * is null, onClick ignores every tap.
     */
    private UserProfile profile;

    /**
     * Working copies of the editable values, seeded from profile in bindProfile, changed by the
     * user and sent by saveProfile.
     */
    private String firstName;
    private String lastName;
    /**
     * Holds a displayed label (strMale, strFemale or strNotSelected) or the raw gender string from
     * the profile; saveProfile turns only the two gender labels into codes.
     */
    private String sex;
    private TrainingFocus swimmerType;
    /**
     * Epoch millis as produced by DateUtils; null means no birthday, and the date picker then
     * opens at millis 0.
     */
    private Long birthday;
    private String avatarInitials; // Fallback avatar photo displayed if photo is not available

    /**
     * Name labels use clLabel when the name is accepted and clError when it is empty or rejected.
     */
    @BindColor(R.color.dark_grey_blue)
    int clLabel;

    @BindColor(R.color.red_redesign)
    int clError;

    @BindString(R.string.text_uploading)
    String strUploading;

    @BindString(R.string.not_selected)
    String strNotSelected;

    @BindString(R.string.male)
    String strMale;

    @BindString(R.string.female)
    String strFemale;

    /**
     * Alert text that hasContent shows when validateNames fails.
     */
    @BindString(R.string.message_setting_profile)
    String strError;

    /**
     * Format strings that take the rejected part of a name as their argument in validateNames.
     */
    @BindString(R.string.message_first_name_bad_word)
    String strFirstNameBadWord;

    @BindString(R.string.message_last_name_bad_word)
    String strLastNameBadWord;

    @BindString(R.string.text_ok)
    String strOk;

    @Bind(R.id.img_photo)
    ImageView imgPhoto;

    @Bind(R.id.tv_photo)
    TextView tvPhoto;

    @Bind(R.id.tv_name)
    TextView tvName;

    @Bind(R.id.tv_location)
    TextView tvLocation;

    @Bind(R.id.sv_setting_profile)
    ScrollView sv_setting_profile;

    @Bind(R.id.tv_first_name)
    TextView tvFirstName;

    @Bind(R.id.edt_first_name)
    EditText edtFirstName;

    @Bind(R.id.tv_last_name)
    TextView tvLastName;

    @Bind(R.id.edt_last_name)
    EditText edtLastName;

    @Bind(R.id.tv_error)
    TextView tvError;

    @Bind(R.id.tv_sex)
    TextView tvSex;

    @Bind(R.id.tv_swimmer_type)
    TextView tvSwimmerType;

    @Bind(R.id.tv_birthday)
    TextView tvBirthday;

    /**
     * The image being edited: the camera output uri set by takePhoto, or the gallery pick. For the
     * camera result, onActivityResult reads this field instead of the result intent.
     */
    private Uri tempPhotoUri;

    /**
     * Rebuilt on each showAvatarDialog call; takePhoto, pickPhotoFromGallery and
     * dismissAvatarDialog dismiss it, so they can only run from that dialog.
     */
    private Dialog avatarDialog;

    /**
     * Picasso holds its Target weakly, so a final field keeps this one alive until the image
     * arrives. A loaded bitmap hides the initials overlay, and a failure falls back to
     * showDefaultPhoto.
     */
    private final Target photoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            tvPhoto.setVisibility(View.GONE);
            imgPhoto.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            showDefaultPhoto();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Turns the picker index back into a label, reversing the index that onClick computes: 0 gives
     * strMale and any other non-negative index gives strFemale.
     */
    private final DialogInterface.OnClickListener sexListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int value) {
            if (value == -1) { // No option selected
                sex = strNotSelected;
            } else if (value == 0) {
                sex = strMale;
            } else {
                sex = strFemale;
            }
            tvSex.setText(sex);
        }
    };

    /**
     * Reverses onClick's getId() - 2; for example, choosing index 1 gives TrainingFocus.fromId(3).
     */
    private final DialogInterface.OnClickListener swimmerTypeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int value) {
            // Picker position is offset from the type id by 2
            swimmerType = TrainingFocus.fromId(value + 2);
            tvSwimmerType.setText(swimmerType.getName());
        }
    };

    /**
     * Stores the chosen date as millis and shows it through the same DateUtils.formatDate that
     * bindProfile uses.
     */
    private final DatePickerDialog.OnDateSetListener birthdayListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            birthday = DateUtils.toDateMillis(year, month, day);
            String birthdayText = DateUtils.formatDate(birthday);
            tvBirthday.setText(birthdayText);
        }
    };

    /**
     * Called after each name edit and from bindProfile, so the header tracks typing in either
     * field.
     */
    private void updateNameText() {
        String nameText = firstName + " " + lastName;
        tvName.setText(nameText);
    }

    /**
     * Prefers a profile stored in the arguments, so returning to this screen skips the network.
     * The key is removed once used, and onDestroyView writes it back each time the view is
     * destroyed.
     */
    private void loadProfile() {
        MainActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        Bundle arguments = getArguments();

        if (arguments != null && arguments.containsKey("KEY_SETTING_PROFILE_DATA")) {

            profile = (UserProfile) arguments.getSerializable("KEY_SETTING_PROFILE_DATA");

            if (profile != null) {
                bindProfile();
                activity.hideShimmer();
                // Posting waits until the ScrollView has laid out its content; scrolling earlier
                // would be limited to a zero content height.
                sv_setting_profile.post(() -> restoreScrollPosition(arguments));

                arguments.remove("KEY_SETTING_PROFILE_DATA");
                return;
            }
        }

        SwimApplication app = activity.getSwimApplication();

        // Returns with the shimmer still showing, because only the request callbacks hide it.
        if (app == null || !app.canSendRequests()) {
            return;
        }

        activity.showLoading();
        app.swimApi.getUserInfo().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The activity is fetched again because the fragment may have been detached while
                // the request was running; with no activity, nothing is bound or hidden.
                MainActivity activity = getCurrentActivity();
                if (activity == null) { return; }

                DebugLog.info("getProfileCallback body: " + response.body());

                try {
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject jsonResponse = new JSONObject(response.body());
                        JSONObject meta = jsonResponse.getJSONObject("meta");
                        String code = meta.getString("code");

                        // Only this meta code leads to binding; any other code or an empty body
                        // returns early, and the finally block still hides the loading and shimmer
                        // views.
                        if ("40_1_s".equals(code)) {
                            String profileData = jsonResponse.getString("data");
                            // The parsed profile is handed to the activity before this screen
                            // binds it.
                            profile = (UserProfile) JsonUtils.fromJsonWithDates(UserProfile.class, profileData);
                            activity.updateUserProfile(profile);

                            if (profile != null) {
                                bindProfile();
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // A missing meta, code or data key, or malformed JSON, is only logged; the
                    // screen keeps whatever it showed before.
                    DebugLog.error("getProfileCallback error: " + e.getMessage());
                    return;
                } finally {
                    activity.hideLoading();
                    activity.hideShimmer();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MainActivity activity = getCurrentActivity();
                if (activity == null) { return; }

                DebugLog.error("getProfileCallback onFailure: " + t.getMessage());
                activity.hideLoading();
                activity.hideShimmer();
            }
        });
    }

    /**
     * Forward navigation, used by hasContent when nothing changed and by saveProfile's callbacks
     * whatever the outcome.
     */
    private void goToNextScreen() {
        MainActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        activity.navigate(AnimationDirection.NEXT);
    }

    /**
     * Returns the part of the text that the activity's filter flags. validateNames treats an empty
     * result as acceptance, so with no activity every name passes this check.
     */
    private String filterBadWords(String text) {
        MainActivity activity = getCurrentActivity();
        if (activity == null) {
            return "";
        }

        return activity.filterText(text);
    }

    /**
     * Placeholder shown while the profile loads; loadProfile's callbacks or onDestroyView hide it.
     */
    private void showShimmer() {
        MainActivity activity = getCurrentActivity();
        if (activity != null) {
            activity.showShimmerLayout(
                    Collections.singletonList(R.layout.shimmer_settings_profile),
                    Arrays.asList(R.id.tv_name, R.id.tv_location, R.id.btn_profile,
                            R.id.v_shimmer_1, R.id.v_shimmer_2, R.id.v_shimmer_3,
                            R.id.v_shimmer_4, R.id.v_shimmer_5, R.id.v_shimmer_6),
                    Collections.singletonList(R.id.img_photo),
                    false, false);
        }
    }

    /**
     * The back arrow uses the activity's normal back handling instead of saving.
     */
    private void setupToolbar(View rootView) {
        CustomToolbar toolbar = new CustomToolbar(rootView);
        toolbar.setTitle(R.string.toolbar_title_settings_profile);

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back, view -> {
            MainActivity activity = getCurrentActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Compares each working value with profile, ignoring an empty name, the not-selected gender
     * label, NOT_SELECTED and a null birthday, so clearing a value never counts as a change.
     * Example: the profile has "Ann", so typing "Anna" returns true and typing "" does not. A
     * chosen swimmer type counts when the profile has no type or a different group id. Returns
     * false while profile is null.
     */
    private boolean hasProfileChanges() {
        if (profile != null) {

            if (!TextUtils.isEmpty(firstName) && !firstName.equals(profile.getFirstName())
                    || (!TextUtils.isEmpty(lastName) && !lastName.equals(profile.getLastName()))
                    || (!TextUtils.isEmpty(sex) && !sex.equals(strNotSelected) && !sex.equals(profile.getGender()))
                    || (swimmerType != null && swimmerType != TrainingFocus.NOT_SELECTED
                            && (profile.getLinks().getSwimmerType() == null
                                    || swimmerType.getId() != profile.getLinks().getSwimmerType().getGroupId()))
                    || (birthday != null && !birthday.equals(profile.getBirthdate()))) {

                return true;

            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Passes the profile's place id as a string and switches to PoolProfileScreen; this screen's
     * onDestroyView then saves the profile and scroll position for the return.
     */
    private void openPoolProfile(View v) {
        MainActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("KEY_POOLID", String.valueOf(profile.getPlaceIdNumber()));

        Fragment poolFragment = new PoolProfileScreen();
        poolFragment.setArguments(bundle);
        activity.replaceFragment(poolFragment, AnimationDirection.PREVIOUS);
    }

    /**
     * The saved float is cast to int pixels, and the default 0 scrolls to the top. The key is
     * removed so the position is applied only once.
     */
    private void restoreScrollPosition(Bundle arguments) {
        sv_setting_profile.scrollTo(0, (int) arguments.getFloat("KEY_SETTING_PROFILE_DATA_POS", 0));
        arguments.remove("KEY_SETTING_PROFILE_DATA_POS");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_settings_profile;
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_settings_profile;
    }

    /**
     * Exit hook called by the host. With valid changes it saves, and saveProfile's callback
     * navigates. With invalid names it shows an alert and stays. With no changes it moves on at
     * once. It returns true whenever an activity exists.
     */
    @Override
    public boolean hasContent() {
        ComponentActivity activity = getCurrentActivity();
        if (activity == null) {
            return false;
        }

        if (hasProfileChanges()) {
            if (validateNames()) {
                saveProfile();
            } else {
                DialogHelper.getInstance().showAlert(activity, activity.getLifecycle(), null, strError, strOk, null);
            }
        } else {
            goToNextScreen(); // Go to next screen without saving profile
        }

        return true;
    }

    /**
     * Builds a new bottom sheet each time and replaces avatarDialog; its three rows lead to
     * dismiss, camera capture and gallery pick.
     */
    public void showAvatarDialog() {
        ComponentActivity activity = getCurrentActivity();
        if (activity == null) { return; }

        avatarDialog = new BottomSheetDialog(activity);
        avatarDialog.setContentView(R.layout.dialog_bottom_sheet_avatar);

        if (activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
            avatarDialog.show();
        }

        TextView txtTakePhoto = avatarDialog.findViewById(R.id.txtTakePhoto);
        TextView txtChooseFromPhotos = avatarDialog.findViewById(R.id.txtChooseFromPhotos);
        TextView txtCancel = avatarDialog.findViewById(R.id.txtCancelEditAvatar_1);

        txtCancel.setOnClickListener(this::dismissAvatarDialog);
        txtTakePhoto.setOnClickListener(this::takePhoto);
        txtChooseFromPhotos.setOnClickListener(this::pickPhotoFromGallery);
    }

    /**
     * Trimming means surrounding spaces neither count as a change nor reach the server;
     * bindProfile's setText also triggers this.
     */
    @OnTextChanged(value = R.id.edt_first_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterFirstNameChanged(Editable editable) {
        firstName = editable.toString().trim();
        updateNameText();
    }

    @OnTextChanged(value = R.id.edt_last_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterLastNameChanged(Editable editable) {
        lastName = editable.toString().trim();
        updateNameText();
    }

    /**
     * Runs the avatar chain: camera (1) and gallery (2) results both open the crop screen, and the
     * crop result (203) is uploaded. Any result other than RESULT_OK stops the chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MainActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) { // Photos Camera
            // The camera wrote to the uri that takePhoto stored before launching it.
            DialogUtils.startCropActivity(tempPhotoUri);

        } else if (requestCode == 2) { // Gallery file manager
            Uri photoUri = data.getData();
            // Stored so that both photo sources leave the last chosen image in the same field.
            tempPhotoUri = photoUri;
            DialogUtils.startCropActivity(photoUri);

        } else if (requestCode == 203) { // Success crop
            CropImageView.CropResult result = CropImage.getActivityResult(data);

            if (result != null) {
                Uri uri = result.getUri();
                // The name depends only on the user id, so user 42 always uploads Img_42.jpg.
                String fileName = "Img_" + activity.userProfile.getUserId() + ".jpg";
                uploadAvatar(fileName, uri);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing until a user is logged in and a profile is loaded, so pickers never open before
     * bindProfile has set sex, swimmerType and birthday.
     */
    @OnClick({R.id.img_photo, R.id.tv_select_photo, R.id.tv_select_photo_title,
            R.id.tv_sex, R.id.tv_sex_title, R.id.tv_birthday, R.id.tv_birthday_title,
            R.id.tv_swimmer_type, R.id.tv_swimmer_type_title, R.id.btn_profile})
    void onClick(View view) {
        MainActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (!activity.isUserLoggedIn() || profile == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.img_photo:
            case R.id.tv_select_photo:
            case R.id.tv_select_photo_title:
                showAvatarDialog();

                break;

            case R.id.tv_sex:
            case R.id.tv_sex_title: {

                int value;

                // Converts the current label into the picker's preselected index: -1 for none, 0
                // for male, otherwise 1. A profile gender string that matches neither label also
                // preselects 1.
                if (strNotSelected.equalsIgnoreCase(sex)) {
                    value = -1;
                } else if (strMale.equalsIgnoreCase(sex)) {
                    value = 0;
                } else {
                    value = 1;
                }
                DialogHelper.getInstance().showGenderPicker(activity, activity.getLifecycle(), value,  sexListener);
                break;
            }
            case R.id.tv_swimmer_type:
            case R.id.tv_swimmer_type_title: {

                    // bindProfile always sets swimmerType, so once a profile is bound this picker
                    // opens.
                    if (swimmerType != null) {
                        int value = swimmerType.getId() - 2;
                        DialogHelper.getInstance().showSwimmerTypePicker(activity, activity.getLifecycle(), value,  swimmerTypeListener);
                    }

                break;
            }
            case R.id.tv_birthday:
            case R.id.tv_birthday_title:
                // A null birthday opens the picker at millis 0, and DateUtils supplies the allowed
                // range.
                DialogHelper.getInstance().showDatePickerFromMillis(activity, activity.getLifecycle(), this.birthday == null ? 0 : this.birthday,
                        DateUtils.getMinDate(), DateUtils.getMaxDate(), birthdayListener);
                break;

            case R.id.btn_profile:
                // Opens the user's own swimmer profile, with null as the second argument.
                activity.replaceFragment(SwimmerProfileFragment.newInstance(activity.userProfile.getUserId(), null),
                        AnimationDirection.PREVIOUS);
                break;

        }

        // Runs right after a picker opens, before the user chooses, so it checks the name fields
        // only when other data already differs from the profile.
        if (hasProfileChanges()) {
            validateNames();
        }
    }

    @Override
    public void onDestroyView() {
        // Hides any shimmer still showing so it does not outlive this view.
        MainActivity activity = getCurrentActivity();
        if (activity != null) {
            activity.hideShimmer();
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Keep profile data and scroll position for when the view is created again
            arguments.putSerializable("KEY_SETTING_PROFILE_DATA", profile);
            arguments.putFloat("KEY_SETTING_PROFILE_DATA_POS", sv_setting_profile.getScrollY());
        }

        super.onDestroyView();
    }

    /**
     * Returns false so the keyboard's default next/done handling still runs; validation only
     * recolors labels and never blocks focus.
     */
    @OnEditorAction({R.id.edt_first_name, R.id.edt_last_name})
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if ((actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE)
                && hasProfileChanges()) {
            validateNames();
        }

        return false;
    }

    /**
     * The toolbar and shimmer go onto the new view before loadProfile can bind data and hide the
     * shimmer.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        setStatusBarTransparent(true);
        setupToolbar(rootView);
        showShimmer();
        loadProfile();
    }

    private void dismissAvatarDialog(View v) {
        ComponentActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
            avatarDialog.dismiss();
        }
    }

    /**
     * Needs a writable root path. Above API 28 no storage permission is checked; below that,
     * permission must already be granted, because this method never asks for it.
     */
    private void takePhoto(View v1) {
        MainActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        String pathActual = AppStorage.getRootPath(activity, null);
        if (pathActual == null || !PermissionUtils.isWritable(activity)) {
            return;
        }

        if (Build.VERSION.SDK_INT > 28 || PermissionUtils.isStoragePermitted(activity)) {
            if (!activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
                return;
            }
            avatarDialog.dismiss();

            // Call of the standard application for work with the camera
            File photo = new File(pathActual, "tmp_avatar_" + System.currentTimeMillis() + ".jpg");

            // A timestamped name gives each capture its own file.
            try {
                // From API 24, another app may only receive a content uri from FileProvider,
                // because sharing a file uri throws there.
                if (Build.VERSION.SDK_INT > 23) {
                    tempPhotoUri = FileProvider.getUriForFile(activity, "com.priladex.swimapp.provider", photo);
                } else {
                    tempPhotoUri = Uri.fromFile(photo);
                }
            } catch (Exception e) {
                // When getUriForFile throws, only Huawei devices fall back to a file uri; on
                // others tempPhotoUri keeps its previous value.
                if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
                    tempPhotoUri = Uri.fromFile(photo);
                }
            }

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
            cameraIntent.putExtra("return-data", true);

            activity.startActivityForResult(cameraIntent, 1);
        }
    }

    /**
     * Same permission rules as takePhoto, without the root-path check.
     */
    private void pickPhotoFromGallery(View v) {
        MainActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (!PermissionUtils.isWritable(activity)) {
            return;
        }

        if (Build.VERSION.SDK_INT > 28 || PermissionUtils.isStoragePermitted(activity)) {
            if (!activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
                return;
            }
            avatarDialog.dismiss();

            Intent pictureIntent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                pictureIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                pictureIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/gif"});
            } else {
                pictureIntent.setAction(Intent.ACTION_GET_CONTENT);
            }
            pictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
            pictureIntent.setType("image/*");
            pictureIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            activity.startActivityForResult(pictureIntent, 2);
        }
    }

    /**
     * Returns without navigating when no request can be sent, which leaves the user on this
     * screen.
     */
    private void saveProfile() {
        MainActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        SwimApplication app = activity.getSwimApplication();

        if (app == null || !app.canSendRequests()) {
            return;
        }

        // Only the two gender labels become codes; the not-selected label or any other string is
        // sent as null.
        String gender = null;
        if (strMale.equals(sex)) {
            gender = "M";
        } else if (strFemale.equals(sex)) { // default gender is null (means "not specified")
            gender = "F";
        }

        // Navigation runs in the finally block and in onFailure, so the screen moves on after
        // success, an unexpected code, an empty body or a network error.
        app.swimApi.saveProfile(firstName, lastName, gender, swimmerType.getId(), birthday).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MainActivity activity = getCurrentActivity();
                if (activity == null) {
                    return;
                }

                DebugLog.info("saveProfileCallback body: " + response.body());

                try {
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject jsonResponse = new JSONObject(response.body());
                        JSONObject meta = jsonResponse.getJSONObject("meta");
                        String code = meta.getString("code");

                        if (code.equals("40_2_s")) {
                            // On success, the working values are written into the activity's
                            // profile object, and the activity is then notified.
                            UserProfile userProfile = activity.userProfile;

                            userProfile.setFirstName(firstName);
                            userProfile.setLastName(lastName);
                            userProfile.setGender(sex);
                            userProfile.setSwimmerTypeId(swimmerType.getId());
                            userProfile.getLinks().setSwimmerType(profile.getLinks().getSwimmerType());
                            userProfile.setBirthdate(birthday);

                            activity.onProfileUpdated();
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    DebugLog.error("saveProfileCallback error: " + e.getMessage());
                } finally {
                    goToNextScreen();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DebugLog.error("saveProfileCallback onFailure: " + t.getMessage());
                goToNextScreen();
            }
        });
    }

    /**
     * Shows the default background with the initials overlay that bindProfile computed.
     */
    private void showDefaultPhoto() {
        imgPhoto.setImageResource(R.drawable.bg_photo_default);
        tvPhoto.setText(avatarInitials);
        tvPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the cropped image as the multipart part "qqfile" under the given file name.
     */
    private void uploadAvatar(String fileName, Uri fileUri) {
        MainActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (fileUri == null) {
            return;
        }

        // Only the uri's path is used to find the file on disk.
        File file = new File(fileUri.getPath());

        SwimApplication app = activity.getSwimApplication();

        if (app == null || !app.canSendRequests()) {
            return;
        }

        activity.showLoading(strUploading);
        MultipartBody.Part multipart = MultipartBody.Part.createFormData("qqfile", fileName,
                RequestBody.create(MediaType.parse("image/*"), file));

        app.swimApi.uploadAvatar(multipart).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MainActivity activity = getCurrentActivity();
                if (activity == null) {
                    return;
                }

                DebugLog.info("uploadAvatarCallback body: " + response.body());

                try {
                    if (response.body() != null && !response.body().isEmpty()) {

                        JSONObject jsonResponse = new JSONObject(response.body());
                        JSONObject meta = jsonResponse.getJSONObject("meta");
                        String code = meta.getString("code");

                        // On success, the new URL goes into the activity's profile and is drawn as
                        // a circle through photoTarget; any other code shows the server's message
                        // instead.
                        if (code.equalsIgnoreCase("40_8_s")) {
                            JSONObject data = jsonResponse.getJSONObject("data");
                            String avatarUrl = data.getString("avatarUrl");
                            activity.userProfile.setAvatarUrl(avatarUrl);

                            if (TextUtils.isEmpty(avatarUrl)) {
                                showDefaultPhoto();
                            } else {
                                Picasso.get()
                                        .load(avatarUrl)
                                        .transform(new CircleTransform())
                                        .into(photoTarget);
                            }
                        } else {
                            String message = meta.getString("message");
                            activity.showMessage(message);
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    DebugLog.error("uploadAvatarCallback error: " + e.getMessage());
                } finally {
                    // Hides the upload indicator on every path after the activity check, including
                    // empty bodies and parse errors.
                    activity.hideLoading();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MainActivity activity = getCurrentActivity();
                if (activity == null) {
                    return;
                }

                DebugLog.error("uploadAvatarCallback onFailure: " + t.getMessage());
                activity.hideLoading();
            }
        });
    }

    /**
     * Checks the last name, then the first name, so when both are flagged the first-name message
     * overwrites tvError. An empty name only turns its label to the error color.
     */
    private boolean validateNames() {
        boolean isValid = true;
        boolean isFirstNameBadWord = false;
        String text;

        // An empty name fails without setting any message.
        if (TextUtils.isEmpty(lastName)) {
            tvLastName.setTextColor(clError);
            isValid = false;
        } else {
            text = filterBadWords(lastName);
            if (TextUtils.isEmpty(text)) {
                tvLastName.setTextColor(clLabel);
            } else {
                tvLastName.setTextColor(clError);
                text = String.format(strLastNameBadWord, text);
                tvError.setText(text);
                isFirstNameBadWord = true;
                isValid = false;
            }
        }

        if (TextUtils.isEmpty(firstName)) {
            tvFirstName.setTextColor(clError);
            isValid = false;
        } else {
            text = filterBadWords(firstName);

            if (TextUtils.isEmpty(text)) {
                tvFirstName.setTextColor(clLabel);
            } else {
                tvFirstName.setTextColor(clError);
                text = String.format(strFirstNameBadWord, text);
                tvError.setText(text);
                isFirstNameBadWord = true;
                isValid = false;
            }
        }

        // isFirstNameBadWord is set by either name being flagged, so the error line appears for a
        // flagged word in either field and is hidden otherwise.
        tvError.setVisibility(isFirstNameBadWord ? View.VISIBLE : View.GONE);
        return isValid;
    }

    /**
     * Sets the working fields before touching the edit texts, because their setText calls fire the
     * text watchers, which replace firstName and lastName with trimmed copies.
     */
    private void bindProfile() {
        MainActivity activity = getCurrentActivity();

        if (activity == null) {
            return;
        }

        // The initials below use the first letter of each name, upper-cased: "ann" and "lee" give
        // "AL", and an empty name adds nothing.
        firstName = profile.getFirstName();
        lastName = profile.getLastName();

        // Initials for default avatar photo
        avatarInitials = (TextUtils.isEmpty(firstName) ? "" : firstName.substring(0, 1).toUpperCase())
                + (TextUtils.isEmpty(lastName) ? "" : lastName.substring(0,1).toUpperCase());

        String avatarUrl = profile.getAvatarUrl();
        if (TextUtils.isEmpty(avatarUrl)) {
            showDefaultPhoto();
        } else {
            Picasso.get()
                    .load(avatarUrl)
                    .transform(new CircleTransform())
                    .into(photoTarget);
        }

        updateNameText();

        String locationText;
        String location = profile.getLocation();
        String poolName = profile.getPoolName();

        // When both exist, location and pool name go on two lines, so "Town" and "Pool A" become
        // "Town\nPool A"; without a location only the pool name is shown, or nothing.
        if (TextUtils.isEmpty(location)) {
            location = TextUtils.isEmpty(poolName) ? "" : poolName;
        } else{
            locationText = location;
            locationText += TextUtils.isEmpty(poolName) ? "" : "\n" + poolName;
            location = locationText;
        }

        tvLocation.setText(location);

        // The location line becomes tappable only when a pool name exists, and it opens that
        // pool's screen.
        if(!TextUtils.isEmpty(profile.getPoolName())){
            tvLocation.setOnClickListener(v -> openPoolProfile(v));
        }
        edtFirstName.setText(firstName);
        edtLastName.setText(lastName);

        sex = profile.getGender();

        // An empty gender shows the not-selected label, so sex always holds some label after
        // binding.
        if (TextUtils.isEmpty(sex)) {
            sex = strNotSelected;
        }

        tvSex.setText(sex);

        GroupInfo groupInfo = profile.getLinks().getSwimmerType();

        // A missing type link becomes NOT_SELECTED, which keeps swimmerType non-null for onClick
        // and saveProfile.
        if (groupInfo == null) {
            swimmerType = TrainingFocus.NOT_SELECTED;
        } else {
            swimmerType = TrainingFocus.fromId(groupInfo.getGroupId());
        }

        tvSwimmerType.setText(swimmerType.getName());

        birthday = profile.getBirthdate();

        // A null birthday leaves tvBirthday showing its previous text.
        if (birthday != null) {
            String birthdayText = DateUtils.formatDate(birthday);
            tvBirthday.setText(birthdayText);
        }
    }
}
