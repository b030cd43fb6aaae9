/*
 * Lets an athlete enter a new pool from three inputs: a name typed in edtFacilityName, a location
 * picked through LocationSelectorScreen, and a course length from a CourseSelector, which defaults
 * to 25 yards. Each input is stored in poolName, location, poolLength and poolUnits, and each
 * change calls updateSubmitState. That method dims the add button until name and location are both
 * non-empty and, after a submit attempt, marks missing fields red. Pressing add sets submitted
 * and, if valid, submitFacility posts JSON to swimApi.addPlace. A success response passes the
 * returned Pool to the tab controller and closes; a duplicate-name response shows the exists
 * error.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.libraries.places.api.model.TypeFilter;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CourseSelector;
import com.priladex.swimapp.fragmenttab.customviews.CourseWheel;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.swim.workout.Pool;
import app.dialog.DialogHelper;
import app.listener.DebouncedClickListener;
import app.model.DistanceUnit2;
import app.api.SwimApplication;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 This screen is specific to when an athlete adds a pool that is not in the pool database yet
 */
public class AddFacilityScreen extends BaseTabFragment {

    /**
     * Filled by AddFacilityScreen$$ViewBinder.bind; null before binding and after unbind.
     */
    @Bind(R.id.lb_facility_name) TextView lbFacilityName;
    @Bind(R.id.edt_facility_name) EditText edtFacilityName;
    @Bind(R.id.lb_location) TextView lbLocation;
    @Bind(R.id.tv_location) TextView tvLocation;
    @Bind(R.id.btn_add) View btnAdd;
    @Bind(R.id.tv_course) TextView tvCourse;
    @Bind(R.id.tv_error_facility_name) TextView tvErrorFacilityName;
    @Bind(R.id.tv_error_facility_exist) TextView tvErrorFacilityExist;
    @Bind(R.id.tv_error_location) TextView tvErrorLocation;

    /**
     * Colours applied by updateSubmitState: label and value for the normal state, error and
     * errorEmpty after a failed submit, with the Empty variants used for hint text and the empty
     * location label.
     */
    @BindColor(R.color.sign_in_label) int clLabel;
    @BindColor(R.color.white50) int clValueEmpty;
    @BindColor(R.color.white) int clValue;

    @BindColor(R.color.sign_in_error) int clError;
    @BindColor(R.color.sign_in_error_50) int clErrorEmpty;

    /**
     * placeSearch is created in initPlaceSearch and courseWheelPicker in setupCourseWheel; onClick
     * uses both, so they exist only once onViewCreated has run.
     */
    private LocationSelectorScreen placeSearch;
    private CourseSelector courseWheelPicker;

    /**
     * Current form values; poolName follows every edit and location follows the selector, and both
     * stay null until first set.
     */
    private String poolName;
    private String location;
    /**
     * Start at 0 but are set to 25 yards by setupCourseWheel before the user sees the form.
     */
    private int poolLength;
    private int poolUnits;
    /**
     * Becomes true on the first add press and never resets; until then updateSubmitState only
     * changes the button alpha and shows no field errors.
     */
    private boolean submitted;

    private CourseWheel courseWheel;

    @BindString(R.string.text_loading) String strLoading;

    public AddFacilityScreen() {
        super(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_add_facility;
    }

    //region Create UI elements
    private void initPlaceSearch() {
        // location is still empty here, so the label starts as the "Enter" placeholder in the
        // empty colour.
        refreshLocationLabel();
        placeSearch = new LocationSelectorScreen();
        placeSearch.setTypeFilter(TypeFilter.ADDRESS);
        placeSearch.setFetchPlaceMode(false);
        // The listener stores the chosen text in location and refreshes the label and submit
        // state.
        placeSearch.setListener(placeListener);
    }
    //endregion

    //region Utility methods
    private boolean hasInput() {
        // Either field non-empty counts as unsaved input; the course length is not checked, so
        // changing only the course closes without the discard dialog.
        return !TextUtils.isEmpty(poolName) || !TextUtils.isEmpty(location);
    }

    private void onDiscardDialogClick(DialogInterface dialog, int which) {
        // Acts only while the activity is at least CREATED; otherwise the click is ignored,
        // including the dismiss.
        if (getOrCreateActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            dialog.dismiss();
            // Only the positive button closes the screen; any other button just dismisses and the
            // form stays open.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                closeScreen();
            }
        }
    }
    //endregion

    //region Update UI
    private boolean updateSubmitState() {
        // Both name and location must be non-empty; the course never affects this result.
        boolean canSubmit = !TextUtils.isEmpty(poolName) && !TextUtils.isEmpty(location);
        // Only the look changes; the button stays clickable, so the click handler relies on the
        // returned value to decide whether to submit.
        btnAdd.setAlpha(canSubmit ? 1f : 0.5f);

        // Field errors appear only after the first submit attempt, so a fresh empty form is not
        // shown in red.
        if (submitted) {
            if (TextUtils.isEmpty(poolName)) {
                tvErrorFacilityName.setVisibility(View.VISIBLE);
                lbFacilityName.setTextColor(clError);
                edtFacilityName.setTextColor(clError);
                edtFacilityName.setHintTextColor(clErrorEmpty);
            } else {
                tvErrorFacilityName.setVisibility(View.GONE);
                lbFacilityName.setTextColor(clLabel);
                edtFacilityName.setTextColor(clValue);
                edtFacilityName.setHintTextColor(clValueEmpty);
            }

            if (TextUtils.isEmpty(location)) {
                tvErrorLocation.setVisibility(View.VISIBLE);
                lbLocation.setTextColor(clError);
                tvLocation.setTextColor(clErrorEmpty);
            } else {
                tvErrorLocation.setVisibility(View.GONE);
                lbLocation.setTextColor(clValue);
                tvLocation.setTextColor(clValue);
            }
        }

        // The debounced add listener submits only when this is true.
        return canSubmit;
    }

    private void submitFacility()
    {
        // When the application is missing or canSendRequests is false, the press does nothing: no
        // loading overlay and no request.
        SwimApplication app = MainActivity.getInstance().getSwimApplication();
        if (app != null && app.canSendRequests())
        {
            try
            {
                JSONObject json = new JSONObject();
                // The name is trimmed before sending; for example "  Main Pool " is sent as "Main
                // Pool".
                json.put("poolName", poolName.trim());
                json.put("location", location);
                json.put("poolLength", poolLength);
                json.put("poolUnits", poolUnits);
                json.put("courseTypeID", 1);

                RequestBody body = JsonUtils.toRequestBody(json);
                // The loading overlay is shown just before enqueue and hidden in both the failure
                // and the response path.
                MainActivity.getInstance().showLoading(strLoading);

                // The request runs asynchronously; the screen stays open until a response is
                // handled.
                app.swimApi.addPlace(body).enqueue(new Callback<String>() {
                    @Override public void onFailure(Call<String> call, Throwable t) {
                        DebugLog.error("addFacilityCallback onFailure: " + t.getMessage());
                        MainActivity.getInstance().hideLoading();
                    }
                    @Override public void onResponse(Call<String> call, Response<String> response) {
                        DebugLog.info("addFacilityCallback body: " + response.body());
                        try {
                            // A null or empty body returns early, and the finally block still
                            // hides the loading overlay.
                            if (response.body() == null || response.body().isEmpty()) {
                                return;
                            }
                            // meta.code, meta.message and data are all read with required getters;
                            // any missing key throws JSONException, which is logged, and the form
                            // stays open.
                            JSONObject jObjError = new JSONObject(response.body());
                            String metaCode = jObjError.getJSONObject("meta").getString("code");
                            String metaMessage = jObjError.getJSONObject("meta").getString("message");
                            String data = jObjError.getString("data");

                            if (metaCode.equals("0_1_s")) //Facility was added
                            {
                                // Closes only when the tab controller is a Fragment and data is
                                // non-empty; otherwise a success response leaves the form as it
                                // is.
                                if (getTabController() instanceof Fragment && data != null && !data.isEmpty())
                                {
                                    Pool pool = (Pool) JsonUtils.fromJsonWithDates(Pool.class, data);

                                    if (pool != null) {
                                        // placeId is reset to 0 before the pool is handed back
                                        // under KEY_RECENTLY_ADDED.
                                        pool.setPlaceId(0L);
                                        if (getArguments() != null)
                                            ((Fragment) getTabController()).getArguments().putSerializable("KEY_RECENTLY_ADDED", pool);
                                    }

                                    // Runs even when parsing returned null, in which case nothing
                                    // is handed back.
                                    closeScreen();
                                }
                            }
                            else if (metaCode.equals("0_2_f")) //Facility was not added
                            {
                                // Only this message shows the duplicate-name error; any other
                                // failure message changes nothing on screen.
                                if (metaMessage.equals("PLACE_NAME_EXISTS_MESSAGE")) {
                                    // Nothing in this class hides tvErrorFacilityExist again once
                                    // it is shown.
                                    tvErrorFacilityExist.setVisibility(View.VISIBLE);
                                    lbFacilityName.setTextColor(clError);
                                    edtFacilityName.setTextColor(clError);
                                    edtFacilityName.setHintTextColor(clErrorEmpty);
                                }
                            }
                        } catch (JSONException e) {
                            DebugLog.error("addFacilityCallback error: " + e.getMessage());
                        }
                        finally {
                            MainActivity.getInstance().hideLoading();
                        }
                    }
                });
            }
            catch (JSONException e)
            {
                DebugLog.error("addFacility error: " + e.getMessage());
            }
        }
    }

    private void showDiscardDialog() {
        // The lambda forwards to onDiscardDialogClick, which checks the activity's lifecycle
        // before acting.
        DialogHelper.getInstance().showDiscardChanges(getOrCreateActivity().getLifecycle(), (dialog, which) -> {
            onDiscardDialogClick(dialog, which);
        });
    }

    private void setCourseLength(int length, int units) {
        this.poolLength = length;
        this.poolUnits = units;
        // Any units value other than Meter is shown as yards; for example (50, Meter) gives "50m"
        // and (25, Yard) gives "25y".
        String unit = poolUnits == DistanceUnit2.Meter.getValue() ? "m" : "y";
        String course = String.valueOf(this.poolLength) + unit ;
        tvCourse.setText(course);
        // A course change cannot change canSubmit, but it still reapplies the button alpha and,
        // after a submit attempt, the field colours.
        updateSubmitState();
    }

    private void refreshLocationLabel() {
        if (TextUtils.isEmpty(location)) {
            tvLocation.setTextColor(clValueEmpty);
            // onClick compares the label against this placeholder, so both strings must stay the
            // same.
            tvLocation.setText("Enter");
        }
        else {
            tvLocation.setTextColor(clValue);
            tvLocation.setText(location);
        }
        updateSubmitState();
    }

    private void closeScreen() {
        MainActivity.getInstance().goBack();
    }
    //endregion

    //region Override methods
    @Override
    public boolean hasContent() {
       // Back handling in priority order: close an open course wheel, otherwise ask to discard
       // input, otherwise leave; the result is always true.
       if(courseWheel.isVisible()){
           courseWheel.hide();
       }else if(hasInput()){
            showDiscardDialog();
        }else{
            closeScreen();
        }
        return true;
    }
    //endregion

    //region Listeners
    private LocationSelectorScreen.LocationSelectedListener placeListener = new LocationSelectorScreen.LocationSelectedListener() {
        @Override
        public void onLocationSelected(String _location) {
            location = _location;
            refreshLocationLabel();
        }
    };

    private CourseSelector.OnCourseSelectedListener courseListener = new CourseSelector.OnCourseSelectedListener() {
        @Override
        public void onDistanceSelected(int _course, int _units) {
            setCourseLength(_course,_units);
        }
    };
    //endregion

    //region OnClick
    @OnClick(value = {R.id.v_screen, R.id.ic_close, R.id.tv_location, R.id.tv_course})
    void onClick(View v) {
        // v_screen matches no case, so its clicks do nothing here.
        switch(v.getId()){
            case R.id.ic_close:
                hasContent();
                break;
            case R.id.tv_location:
                // The place picker opens only if checkPlayServices passes for the current
                // activity.
                if (SwimUtils.checkPlayServices(getOrCreateActivity(), getOrCreateActivity().getLifecycle())) {
                    // The label seeds the search query, but the "Enter" placeholder (compared
                    // ignoring case) becomes an empty query.
                    placeSearch.showWithQuery(tvLocation.getText().toString().equalsIgnoreCase("Enter") ? "" : tvLocation.getText().toString());
                }
                break;
            case R.id.tv_course:
                courseWheelPicker.showPicker("Length", getOrCreateActivity());
                break;
        }
    }

    /**
     * Called after each edit; the raw, untrimmed text becomes poolName.
     */
    @OnTextChanged(value = R.id.edt_facility_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterDistanceChanged(Editable s) {
        poolName = s.toString();
        updateSubmitState();
    }

    /**
     * Set on btnAdd in setupViews. It marks submitted first, so updateSubmitState can show field
     * errors, then submits only when name and location are both set.
     */
    private DebouncedClickListener debouncedClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
                submitted = true;
                boolean ok = updateSubmitState();
                if (ok) {
                   submitFacility();
                }
        }
    };
    //endregion

    //region BaseScreen methods

    private void prepareHeader() {
    }

    //endregion

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prepareHeader();
        // setupViews builds the place picker, the course wheel and the add listener that onClick
        // and the submit flow depend on.
        setupViews(view);
    }


    private void setupCourseWheel(View view){
        // The 25-yard default is stored first because CourseSelector is built from poolLength and
        // poolUnits a few lines below.
        setCourseLength(25, DistanceUnit2.Yard.getValue());

        courseWheel = new CourseWheel(view, false);
        // The wheel text is a literal that matches the default set above; changing one means
        // changing the other.
        courseWheel.setValue("25 Yards");
        courseWheelPicker = new CourseSelector(getCurrentActivity(), view,
                poolLength, poolUnits, false, courseListener);
    }

    private void setupViews(View view) {
        initPlaceSearch();
        // The course views are looked up under v_wheel_course rather than in the whole layout.
        setupCourseWheel(view.findViewById(R.id.v_wheel_course));
        btnAdd.setOnClickListener(debouncedClickListener);
    }
}
