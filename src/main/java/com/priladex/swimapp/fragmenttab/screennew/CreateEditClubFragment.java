/*
 * Edits an existing club or creates a new one; the mode depends on whether a Club is found in the
 * arguments. In edit mode, save posts the form with the club's id. On the success code it copies
 * the form into the Club, stores it back in the arguments and goes back. In create mode save runs
 * twice. The first tap, with no place yet, hands the name to ConflictClubDialogController, whose
 * callback opens the place search. Picking a place stores it in place and calls save again, which
 * then posts the coordinates and address.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.SwimApplication;
import app.club.data.Club;
import app.model.AnimationDirection;
import app.model.response.ValueHolder;
import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits a club's name, description and practice times, and saves them with mobile/clubs/updateclub.
 * The club arrives wrapped in a ValueHolder under KEY_CLUB_PROFILE_DATA; after a save the updated
 * club is written back there and the screen goes back. Without a club it creates one: the clubs of
 * that name are offered first (ConflictClubDialogController), then the club's place is picked, and
 * the new club's profile replaces the form. A save the server refuses shows its message.
 */
public class CreateEditClubFragment extends BaseTabFragment {

    /**
     * One arguments key carries the club into the screen and the edited club back out.
     */
    private static final String KEY_CLUB_PROFILE_DATA = "KEY_CLUB_PROFILE_DATA";

    /**
     * Null means create mode; it is set once in onCreateView and changed in place only after an
     * edit is saved.
     */
    private Club club;
    private EditText nameInput, descriptionInput, practiceInput;
    /**
     * Built only in create mode and read only while club is null, so edit mode never touches it.
     */
    private ConflictClubDialogController conflictClubs;
    /**
     * Created on first use and kept, so a second place pick reuses the same search screen and
     * listener.
     */
    private LocationSelectorScreen placeSearch;
    /** The place picked for a new club: a row of the place search (description, lat, lng). */
    private JSONObject place;

    public CreateEditClubFragment() {
        super(true);
    }

    public static CreateEditClubFragment newInstance(ValueHolder<Club> data) {
        CreateEditClubFragment fragment = new CreateEditClubFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CLUB_PROFILE_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Any value that is not a ValueHolder holding a Club leaves club null, which switches the
        // whole screen to create mode.
        if (args != null && args.getSerializable(KEY_CLUB_PROFILE_DATA) instanceof ValueHolder) {
            Object value = ((ValueHolder<?>) args.getSerializable(KEY_CLUB_PROFILE_DATA)).getValue();
            if (value instanceof Club) club = (Club) value;
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(club == null ? R.string.create_club : R.string.edit_club);
        nameInput = new EditText(inflater.getContext());
        nameInput.setHint(R.string.club_name);
        descriptionInput = new EditText(inflater.getContext());
        descriptionInput.setHint(R.string.description);
        practiceInput = new EditText(inflater.getContext());
        practiceInput.setHint(R.string.club_practice_times);
        if (club != null) {
            nameInput.setText(club.getName());
            descriptionInput.setText(club.getDescription());
            practiceInput.setText(club.getPractice());
        } else {
            // The completion is passed as a Kotlin function type, so the lambda has to return
            // Unit.INSTANCE.
            conflictClubs = new ConflictClubDialogController((MainActivity) getActivity(), null, () -> {
                openPlaceSearch();
                return Unit.INSTANCE;
            });
        }
        Button save = new Button(inflater.getContext());
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> save());
        root.addView(title);
        root.addView(nameInput);
        root.addView(descriptionInput);
        root.addView(practiceInput);
        root.addView(save);
        return root;
    }

    private void save() {
        String name = nameInput.getText().toString().trim();
        // A blank or whitespace-only name sends nothing and moves focus to the name field; no
        // other field is checked.
        if (TextUtils.isEmpty(name)) {
            nameInput.requestFocus();
            return;
        }
        if (getActivity() == null || !(getActivity().getApplication() instanceof SwimApplication)) return;
        // First pass of create mode: with no place yet, the save stops here and only the name
        // search starts; the second pass comes from the place listener with place set.
        if (club == null && place == null) {
            conflictClubs.searchClubs(name, 1);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // The id goes into the body only when the club has one, so an edit whose club has a
            // null id is posted without it.
            if (club != null && club.getClubId() != null) body.put("id", club.getClubId());
            if (club == null) {
                // place must hold lat, lng and description; a missing key throws JSONException,
                // which is logged and ends the save with no message to the user.
                body.put("latitude", place.getString("lat"));
                body.put("longitude", place.getString("lng"));
                body.put("address", place.getString("description"));
            }
            body.put("name", name);
            body.put("description", descriptionInput.getText().toString());
            body.put("practice", practiceInput.getText().toString());
        } catch (JSONException e) {
            DebugLog.error("updateClub error: " + e.getMessage());
            return;
        }
        ((SwimApplication) getActivity().getApplication()).swimApi.updateClub(JsonUtils.toRequestBody(body))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        // An HTTP error status or a detached fragment counts as a failed save;
                        // onSaveFailed shows nothing once the activity is gone.
                        if (!response.isSuccessful() || getActivity() == null) {
                            onSaveFailed();
                            return;
                        }
                        JSONObject data;
                        try {
                            JSONObject json = new JSONObject(response.body());
                            JSONObject meta = json.getJSONObject("meta");
                            // Only 44_4_s is saved; any other code shows the server's message and keeps the form.
                            if (!"44_4_s".equals(meta.getString("code"))) {
                                // The form and club are left untouched here, so the user can
                                // correct the fields and tap save again.
                                getOrCreateActivity().showMessage(meta.getString("message"));
                                return;
                            }
                            data = json.getJSONObject("data");
                        } catch (JSONException e) {
                            DebugLog.error("updateClub error: " + e.getMessage());
                            onSaveFailed();
                            return;
                        }
                        if (club == null) {
                            // The new club's profile, with its "your club created" dialog, in place of the form.
                            int addressId = data.optJSONObject("links") == null ? 0
                                    : data.optJSONObject("links").optJSONObject("location") == null ? 0
                                    : data.optJSONObject("links").optJSONObject("location").optInt("id");
                            // addressId falls back to 0 when links or links.location is missing;
                            // e.g. data {"id":7} with no links opens ClubProfileScreen with 7 and
                            // 0.
                            getOrCreateActivity().replaceFragment(ClubProfileScreen.newInstance(data.optInt("id"), addressId, true, false), AnimationDirection.NEXT);
                            return;
                        }
                        // The Club is changed only after the server accepts the edit, so a refused
                        // or failed save leaves it as it was.
                        club.setName(name);
                        club.setDescription(descriptionInput.getText().toString());
                        club.setPractice(practiceInput.getText().toString());
                        ValueHolder<Club> holder = new ValueHolder<>();
                        holder.setValue(club);
                        // The new holder is stored before onBackPressed, so the updated club is in
                        // the arguments by the time the screen is left.
                        if (getArguments() != null) getArguments().putSerializable(KEY_CLUB_PROFILE_DATA, holder);
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        DebugLog.error("updateClub onFailure: " + t.getMessage());
                        onSaveFailed();
                    }
                });
    }

    /** The new club's place: the picked place's details come back as one row, then the club is saved. */
    private void openPlaceSearch() {
        // Returns without opening anything when Play services are unavailable, so create mode
        // cannot get past the place step.
        if (getActivity() == null || !SwimUtils.checkPlayServices(getOrCreateActivity(), getOrCreateActivity().getLifecycle())) return;
        if (placeSearch == null) {
            placeSearch = new LocationSelectorScreen();
            placeSearch.setFetchPlaceMode(true);
            placeSearch.setListener(entry -> {
                // With nothing picked, place stays null, so the next tap on save starts the name
                // search again.
                if (entry == null) return;
                try {
                    // Only the first element of the returned JSON array is used; an empty or
                    // malformed array is logged and place stays null.
                    place = new JSONArray(entry).getJSONObject(0);
                } catch (JSONException e) {
                    DebugLog.error("club place error: " + e.getMessage());
                    return;
                }
                // save reads the form fields again at this point, so text changed while picking a
                // place is included.
                save();
            });
        }
        placeSearch.showWithQuery("");
    }

    private void onSaveFailed() {
        if (getActivity() != null) Toast.makeText(getActivity(), "Could not save the club.", Toast.LENGTH_SHORT).show();
    }
}
