/*
 * Lets the user pick a swimming facility and hands the pick back to the child fragment that opened
 * this screen. onViewCreated reads the manual swim data, the last search result and the current
 * pool from the arguments, builds the list, then posts the pool name into the search field. Typing
 * at least three characters starts a delayed server search, and a successful result is shown in
 * the adapter as other results. Tapping a Pool writes it and the last result into the child
 * fragment's arguments and pops the screen, while two text items open SearchPoolsFragment or
 * AddFacilityScreen instead. On closing, the dataChanged flag decides whether the stored search
 * result is kept.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.adapter.SearchFacilityAdapter;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.DividerItemDecoration;
import com.priladex.swimapp.fragmenttab.utils.DeviceInfo;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.api.SwimApplication;
import app.constants.ApiResultCode;
import app.callback.ViewBinder;
import app.callback.RefreshListener;
import app.swim.workout.Pool;
import app.swim.workout.WorkoutData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFacilityScreen extends BaseTabFragment {
    @Bind(R.id.v_toolbar)
    View vToolbar;
    @Bind(R.id.edt_search)
    EditText edtSearch;
    @Bind(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Comes from KEY_MANUAL_SWIM and is shown as the search results on first entry and whenever
     * the field holds fewer than 3 characters.
     */
    private WorkoutData manualSwimData;
    /**
     * Latest successful search result: restored from the arguments, set to null once setupViews
     * has used it, and written into the child's arguments on a pick.
     */
    private WorkoutData lastSearchData;
    /**
     * Set only inside fillSearchText, so afterFacilityChanged ignores that one programmatic edit.
     */
    private boolean ignoreTextChange;
    private Pool poolData;
    private SearchFacilityAdapter adapter;
    /**
     * Becomes true on a pick or when a response clears a pool's place id; while false, hasContent
     * drops KEY_LAST_SEARCH_DATA from the child's arguments.
     */
    private boolean dataChanged;
    /**
     * Posted on edtSearch and removed on each new edit, so only the last edit within 300 ms starts
     * a search.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            searchFacilities();
        }
    };
    private Callback<String> searchCallback = new Callback<String>() {
        @Override
        public void onFailure(Call<String> call, Throwable t) {
            DebugLog.error("searchFacilityCallback onFailure: " + t.getMessage());
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            DebugLog.info("searchFacilityCallback body: " + response.body());
            if (response.body() != null && !response.body().isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONObject meta = jsonObject.getJSONObject("meta");
                    String code = meta.getString("code");
                    if (ApiResultCode.SEARCH_WORKOUT_POOL_ASSOCIATION_SUCCESS.getCode().equals(code)) {
                        String data = jsonObject.getString("data");
                        // The result replaces lastSearchData before the adapter shows it with the
                        // current pool marked.
                        lastSearchData = JsonUtils.fromJsonWithDates(WorkoutData.class, data);
                        adapter.setOtherResults(lastSearchData);
                        adapter.markSelected(poolData);
                        adapter.notifyDataSetChanged();
                        // Resetting a positive place id to 0 lets a later setupViews show the
                        // stored results, since it hides them while the id is nonzero.
                        if (poolData != null && poolData.getPlaceId() > 0) {
                            poolData.setPlaceId(0);
                            if (getChildFragment().getArguments() != null) {
                                getChildFragment().getArguments().putSerializable("KEY_LAST_SEARCH_DATA", lastSearchData);
                            }
                            dataChanged = true;
                        }
                    }
                } catch (JSONException e) {
                    // Reached on a malformed body or a missing meta, code or data key; the list
                    // stays as it was.
                    e.printStackTrace();
                }


            }
        }
    };
    private final ViewBinder itemClickListener = new ViewBinder() {
        @Override
        public void onBind(View v, Object item) {
            // A Pool item is a pick: it is stored for the child fragment, and hasContent then
            // closes this screen with dataChanged set, so the stored search result stays.
            if (item instanceof Pool) {
                if (getChildFragment() != null) {
                    if (getChildFragment().getArguments() == null) {
                        getChildFragment().setArguments(new Bundle());
                    }
                    getChildFragment().getArguments().putSerializable("KEY_POOL_OBJ", (Pool) item);
                    getChildFragment().getArguments().putSerializable("KEY_LAST_SEARCH_DATA", lastSearchData);
                    dataChanged = true;
                    hasContent();
                }
            } else if ("DISCOVER FACILITIES".equals(item)) {
                // Only when the child implements RefreshListener, because it is passed as the new
                // screen's tab controller; the pick goes into its arguments as the childFragment's.
                if (getChildFragment() instanceof RefreshListener) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_POOL_SELECTED", true);
                    SearchPoolsFragment fragment = new SearchPoolsFragment();
                    fragment.setArguments(bundle);
                    fragment.setTabController((RefreshListener) getChildFragment());
                    fragment.setChildFragment(getChildFragment());
                    MainActivity.getInstance().showScreen(fragment);
                }
            } else if ("ADD IT NOW".equals(item)) {
                // AddFacilityScreen gets the child as its tab controller too, but no arguments and
                // no child fragment.
                if (getChildFragment() instanceof RefreshListener) {
                    AddFacilityScreen addFacilityScreen = new AddFacilityScreen();
                    addFacilityScreen.setTabController((RefreshListener) getChildFragment());
                    MainActivity.getInstance().showScreen(addFacilityScreen);
                }
            }
        }
    };

    public SearchFacilityScreen() {
        super(true);
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // The arguments bundle must exist here; any missing key leaves its field null.
        manualSwimData = (WorkoutData) bundle.getSerializable("KEY_MANUAL_SWIM");
        lastSearchData = (WorkoutData) bundle.getSerializable("KEY_LAST_SEARCH_DATA");
        poolData = (Pool) bundle.getSerializable("KEY_POOL_OBJ");
    }

    private void setupViews() {
        ViewGroup.LayoutParams layoutParams = vToolbar.getLayoutParams();
        int notchHeight = DeviceInfo.getNotchHeight(BaseTabFragment.getOrCreateActivity().getWindow());
        // Without a notch the toolbar gets the fixed view75 height. With one, the notch height is
        // added to view75.
        if (notchHeight == 0) {
            layoutParams.height = (int) BaseTabFragment.getOrCreateActivity().getResources().getDimension(R.dimen.view75);
        } else {
            layoutParams.height = (int) BaseTabFragment.getOrCreateActivity().getResources().getDimension(R.dimen.view75) + notchHeight;
        }
        vToolbar.setLayoutParams(layoutParams);
        boolean showKeyBoard = false;
        adapter = new SearchFacilityAdapter();
        // A missing KEY_RECENTLY_ADDED passes null to the adapter.
        adapter.setRecentFacilities((List) getArguments().getSerializable("KEY_RECENTLY_ADDED"));
        // First entry shows the manual swim data and mutes the name fill. On return the stored
        // result is shown unless the pool has a nonzero place id, then cleared until the next
        // response sets it.
        if (lastSearchData == null) {
            adapter.setSearchResults(manualSwimData);
            showKeyBoard = true;
        } else {
            if (poolData == null || poolData.getPlaceId() == 0)
                adapter.setOtherResults(lastSearchData);
            lastSearchData = null;
        }
        adapter.markSelected(poolData);
        adapter.setListener(itemClickListener);
        // Copied into a final local because the posted lambda captures it.
        final boolean finalShowKeyBoard = showKeyBoard;
        rvContent.setAdapter(adapter);
        rvContent.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        rvContent.addItemDecoration(new DividerItemDecoration(MainActivity.getInstance()));
        // Posted to the view's queue; the setText inside it can run afterFacilityChanged.
        edtSearch.post(() -> {
            fillSearchText(finalShowKeyBoard);
        });
        // The keyboard is shown after 690 ms in both cases; finalShowKeyBoard only reaches
        // fillSearchText.
        edtSearch.postDelayed(() -> {
            showKeyboard();
        }, 690);
    }

    // Puts the selected pool's name into the search field; a search is only skipped when showKeyboard is set.
    private void fillSearchText(boolean showKeyboard) {
        if (poolData != null) {
            if (showKeyboard)
                ignoreTextChange = true;
            // With the flag unset, a name such as "City Pool" (9 characters) passes through
            // afterFacilityChanged and schedules a search 300 ms later, while a name under 3
            // characters resets the list instead.
            edtSearch.setText(poolData.getPoolName());
            edtSearch.setSelection(edtSearch.getText().length());
            // Cleared right after setText because the TextWatcher runs synchronously inside it, so
            // only that edit is muted.
            ignoreTextChange = false;
        }
    }

    private void showKeyboard() {
        SwimUtils.showKeyboard(edtSearch);
    }

    private void searchFacilities() {
        SwimApplication app = MainActivity.getInstance().getSwimApplication();
        // With no application or canSendRequests false, nothing is sent and the list keeps its
        // content.
        if (app != null && app.canSendRequests()) {
            // Read when the runnable fires, so the keyword is the text after the last edit, not
            // when it was scheduled.
            String keyword = edtSearch.getText().toString();
            Call<String> searchFacilityCall = app.swimApi.getWorkoutPoolAssociationBySearch(keyword, System.currentTimeMillis());
            // The call runs asynchronously and its result goes to searchCallback.
            searchFacilityCall.enqueue(searchCallback);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_search_facility;
    }

    /**
     * Closes this screen on a pick or on the close icon; always returns true.
     */
    @Override
    public boolean hasContent() {
        if (!dataChanged)
            getChildFragment().getArguments().remove("KEY_LAST_SEARCH_DATA");
        MainActivity.getInstance().popScreen();
        return true;
    }


    // Searches 300 ms after typing stops once at least 3 characters are entered.
    @OnTextChanged(value = {R.id.edt_search}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterFacilityChanged(Editable editable) {
        if (ignoreTextChange)
            return;
        // Cancels a search still pending from an earlier edit before deciding again.
        edtSearch.removeCallbacks(searchRunnable);
        // Typing "poo" schedules a search; deleting back to "po" cancels it and shows the manual
        // swim data again with the current pool marked.
        if (editable.length() >= 3) {
            edtSearch.postDelayed(searchRunnable, 300);
        } else {
            adapter.setSearchResults(manualSwimData);
            adapter.markSelected(poolData);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.v_screen, R.id.ic_close})
    void onClick(View view) {
        // A tap on v_screen also reaches onClick but does nothing.
        if (view.getId() == R.id.ic_close) {
            hasContent();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupViews, which reads manualSwimData, lastSearchData and poolData.
        loadArguments();
        setupViews();
    }
}
