/*
 * Runs a full-screen place search dialog. Typing at least three characters schedules a debounced
 * Places autocomplete request. The predictions are turned into JSON, parsed by PlacesParser and
 * shown as (display text, place reference) pairs. Picking a suggestion or a recent entry records
 * it in a persisted newest-first list, dismisses the dialog and reports one of three things to the
 * listener: the chosen text, null for the clear item, or, in fetch-place mode, a JSON string built
 * from a follow-up place details request. All views and adapters are built in the constructor
 * through the MainActivity singleton, so that activity must already exist; showWithQuery then
 * opens the dialog.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.annotation.SuppressLint;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.LifecycleDialog;
import com.priladex.swimapp.fragmenttab.screennew.adapter.LocationSelectorAdapter;
import com.priladex.swimapp.fragmenttab.utils.CursorUtils;
import com.priladex.swimapp.fragmenttab.utils.DeviceInfo;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.priladex.swimapp.shared.utils.PreferencesUtils;

import app.api.SwimApplication;
import app.callback.ValueCallback;
import app.constants.AppConstants;
import app.place.search.Geometry;
import app.place.search.PlaceDetailsResponse;
import app.place.search.PlaceLocation;
import app.place.search.PlacePrediction;
import app.place.search.PlacePredictionsResponse;
import app.place.search.Place2;
import app.place.search.Viewport;
import app.places.parse.GeocodeParser;
import app.places.parse.PlacesParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationSelectorScreen {

    /**
     * Receives the outcome of each selection; while it is null, selections and geocode results are
     * dropped without being reported.
     */
    private LocationSelectedListener listener = null;

    private LifecycleDialog searchDialog;
    private AutoCompleteTextView searchInput;
    private LinearLayout suggestionsLayout, recentLayout;

    private RecyclerView searchPoolsList;

    private RecyclerView recentList;

    /**
     * Maps from the last PlacesParser pass; only each map's "description" and "reference" values
     * reach the suggestion list.
     */
    List<HashMap<String, String>> predictions = null;
    /**
     * Maps from the last GeocodeParser pass; showGeocodeResults turns each one into one cursor
     * row.
     */
    private List<HashMap<String, String>> geocodeResults = null;


    private TextView doneButton;
    /**
     * Pairs of (display text, place reference) shown in the suggestion list, rebuilt from scratch
     * on every prediction response.
     */
    private ArrayList<Pair<String, String>> suggestions;
    /**
     * Selections in the same pair form, newest first, written to preferences as JSON on every
     * addition.
     */
    private ArrayList<Pair<String, String>> recentSearches;
    private LocationSelectorAdapter recentAdapter, suggestionsAdapter;

    /**
     * Posts the debounced search. It is bound to the Looper of the thread that builds this screen.
     */
    private Handler handler;

    /**
     * Filter sent with every autocomplete request; REGIONS unless setTypeFilter changes it before
     * the next search.
     */
    private TypeFilter typeFilter = TypeFilter.REGIONS;
    /**
     * When true, a selection starts a place details fetch, and the listener later gets geocode
     * JSON instead of the display text.
     */
    private boolean fetchPlaceMode = false;

    /**
     * Instance field initializers such as selectionCallback and textWatcher run before this body,
     * so initViews can wire them even though they are declared after it. The handler is assigned
     * after initViews; the watcher that uses it only fires on text changes, and none happen during
     * construction.
     */
    public LocationSelectorScreen() {
        initViews();
        handler = new Handler();
    }

    /**
     * Moves an entry to the front of the recent list, drops any earlier copy with the same key,
     * persists the list and refreshes the recent adapter.
     */
    private void addRecentSearch(Pair<String, String> entry) {
        if (recentSearches == null) {
            recentSearches = new ArrayList<>();
        }
        // Duplicates are matched on the second value, ignoring case, and the loop stops after the
        // first match, so at most one older copy is removed.
        for (int i = 0; i < recentSearches.size(); i++) {
            if (entry.second.equalsIgnoreCase(recentSearches.get(i).second)) {
                recentSearches.remove(i);
                break;
            }
        }
        recentSearches.add(0, entry);
        // With 20 stored entries and a new unique one, the list grows to 21 and the entry at index
        // 20, the oldest, is dropped, leaving 20.
        if (recentSearches.size() > 20) recentSearches.remove(20);
        // Stored under the same preference file and key that initViews reads at startup.
        PreferencesUtils.putString("FREPS_KEY_SEARCH", "KEY_LAST_SEARCH_DATA", JsonUtils.toJsonString(recentSearches), getActivity().getApplication());
        recentAdapter.setItems(recentSearches);
        recentAdapter.notifyDataSetChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // The dialog is tied to the activity's lifecycle, and CustomDialog supplies its
        // full-screen look.
        searchDialog = new LifecycleDialog(getActivity(), R.style.CustomDialog, getActivity().getLifecycle());
        // A translucent status bar lets the dialog draw under it, which is why the toolbar height
        // below adds room for a notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = searchDialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
        searchDialog.setTitle("");
        searchDialog.setContentView(R.layout.view_location_search);
        searchDialog.setCancelable(true);
        View toolbar = searchDialog.findViewById(R.id.v_toolbar);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // With no notch the toolbar gets the fixed view75 height; with one, the notch height is
        // added to view75.
        int notchHeight = DeviceInfo.getNotchHeight(getActivity().getWindow());
        if (notchHeight == 0) {
            params.height = (int) getActivity().getResources().getDimension(R.dimen.view75);
        } else {
            params.height = (int) getActivity().getResources().getDimension(R.dimen.view75) + notchHeight;
        }
        toolbar.setLayoutParams(params);

        suggestionsLayout = searchDialog.findViewById(R.id.lnSuggestions);
        recentLayout = searchDialog.findViewById(R.id.lnRecent);
        searchPoolsList = searchDialog.findViewById(R.id.lvSearchPools);
        recentList = searchDialog.findViewById(R.id.lvPoolRecent);
        searchInput = searchDialog.findViewById(R.id.attxt_dropdown);
        // Matches the three-character minimum that the text watcher uses before it schedules a
        // search.
        searchInput.setThreshold(3);
        searchInput.setOnTouchListener(clearTouchListener);
        ImageView imgBack = searchDialog.findViewById(R.id.img_Back);
        imgBack.setBackgroundResource(R.drawable.ic_toolbar_search);
        doneButton = searchDialog.findViewById(R.id.tv_right);
        suggestionsAdapter = new LocationSelectorAdapter();
        suggestionsAdapter.setCallback(selectionCallback);
        searchPoolsList.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        searchPoolsList.setAdapter(suggestionsAdapter);

        // With no saved value the default is the empty string, so the recent list starts empty and
        // parsing is skipped.
        String recentSearchString = PreferencesUtils.getString2("FREPS_KEY_SEARCH", "KEY_LAST_SEARCH_DATA", "", getActivity().getApplication());
        recentSearches = new ArrayList<>();
        try {
            if (!recentSearchString.isEmpty()) {
                // Each array element is read back through its "first" and "second" fields. Any
                // failure, such as bad JSON or a missing field, is only logged, and the entries
                // parsed before it are kept.
                JsonArray recentSearchList = JsonUtils.fromJsonWithDates(JsonArray.class, recentSearchString);
                for (int i = 0; i < recentSearchList.size(); i++) {
                    JsonObject item = (JsonObject) recentSearchList.get(i);
                    recentSearches.add(new Pair<>(item.get("first").getAsString(), item.get("second").getAsString()));
                }
            }
        } catch (Exception ex) {
            DebugLog.error("LocationSelectorScreen OnStart error: " + ex.getMessage());
        }
        recentAdapter = new LocationSelectorAdapter();
        recentAdapter.setItems(recentSearches);
        recentAdapter.setCallback(selectionCallback);
        recentList.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        recentList.setAdapter(recentAdapter);

        // The suggestion panel stays hidden until the first debounced search runs; the recent list
        // shows first.
        suggestionsLayout.setVisibility(View.GONE);
        setListeners();
    }

    /**
     * Shared by both adapters, so a recent entry and a fresh suggestion go through the same
     * selection path.
     */
    private ValueCallback selectionCallback = this::onItemSelected;

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // The text is read when the runnable runs, not when it was posted, so the search uses
            // whatever was typed by the end of the delay.
            findPredictions(searchInput.getText().toString());
            suggestionsLayout.setVisibility(View.VISIBLE);
            recentLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Always returns false, so the field keeps its normal touch handling. Index 2 of
     * getCompoundDrawables is the right-hand drawable.
     */
    private View.OnTouchListener clearTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (((TextView) v).getCompoundDrawables()[2] != null) {
                    if (event.getRawX() >= (v.getRight() - ((TextView) v).getCompoundDrawables()[2].getBounds().width())) {
                        // A tap on the right drawable is not handled.
                    }
                }
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        // Text length after the previous change, used to detect the moment the query drops below
        // three characters.
        int previousLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancelling first keeps at most one search pending, so only the last keystroke within
            // 300 ms triggers a request.
            handler.removeCallbacks(searchRunnable);
            int length = searchInput.getText().length();
            // For example, typing "poo" schedules a search. Typing "l" within 300 ms cancels it
            // and reschedules, so a single request for "pool" is made.
            if (length >= 3) {
                handler.postDelayed(searchRunnable, 300L);
            } else if (previousLength >= 3) {
                suggestionsAdapter.notifyDataSetChanged();
                suggestionsLayout.setVisibility(View.GONE);
                recentLayout.setVisibility(View.VISIBLE);
            }
            previousLength = length;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Fetches one place and hands it to handlePlaceDetails. Does nothing unless the app may send
     * requests. If the client can't be created, it returns before the progress indicator is
     * turned on.
     */
    private void fetchPlaceDetails(String place_id) {
        SwimApplication app = MainActivity.getInstance().getSwimApplication();
        if (app == null || !app.canSendRequests()) return;

        PlacesClient placesClient;
        try {
            placesClient = Places.createClient(getActivity());
        } catch (Exception ignored) {
            return;
        }

        MainActivity.getInstance().setProgressBarIndeterminateVisibility(true);

        // handlePlaceDetails reads the address, address components, coordinates and viewport from
        // these fields.
        List<Place.Field> placeFields = Arrays.asList(
                Place.Field.ID,
                Place.Field.NAME,
                Place.Field.ADDRESS,
                Place.Field.ADDRESS_COMPONENTS,
                Place.Field.LAT_LNG,
                Place.Field.VIEWPORT
        );

        FetchPlaceRequest additionalRequest = FetchPlaceRequest.newInstance(place_id, placeFields);

        Task<FetchPlaceResponse> task = placesClient.fetchPlace(additionalRequest);
        // On success, handlePlaceDetails turns the progress indicator off; on failure, it is
        // turned off here.
        task.addOnSuccessListener(this::handlePlaceDetails).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                DebugLog.error("getAutoCompletePlaceCallback onFailure: " + e.getMessage());
                MainActivity.getInstance().setProgressBarIndeterminateVisibility(false);
            }
        });
    }

    /**
     * Requests predictions for query using the current typeFilter, with the same request gate and
     * client checks as fetchPlaceDetails.
     */
    private void findPredictions(String query) {
        SwimApplication app = MainActivity.getInstance().getSwimApplication();
        if (app == null || !app.canSendRequests()) return;

        PlacesClient placesClient;
        try {
            placesClient = Places.createClient(getActivity());
        } catch (Exception ignored) {
            return;
        }

        MainActivity.getInstance().setProgressBarIndeterminateVisibility(true);

        // Create a new token for the autocomplete session.
        AutocompleteSessionToken sessionToken = AutocompleteSessionToken.newInstance();

// Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setTypeFilter(typeFilter)
                .setSessionToken(sessionToken)
                .setQuery(query)
                .build();

        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
        task.addOnSuccessListener(this::handlePredictions).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                DebugLog.error("getAutoCompletePlaceCallback onFailure: " + e.getMessage());
                MainActivity.getInstance().setProgressBarIndeterminateVisibility(false);
            }
        });
    }

    // Converts the fetched place into the JSON form read by GeocodeParser.
    private void handlePlaceDetails(FetchPlaceResponse response) {
        DebugLog.info("getAutoCompletePlaceCallback body: " + response);
        // Turned off before the null check, so the indicator is cleared even when there is no
        // response.
        MainActivity.getInstance().setProgressBarIndeterminateVisibility(false);
        if (response == null) {
            return;
        }
        PlaceDetailsResponse placeDetailsResponse = new PlaceDetailsResponse();
        Place2 place = new Place2();
        placeDetailsResponse.setResult(place);

        Geometry geometry = new Geometry();
        place.setGeometry(geometry);
        PlaceLocation placeLocation = new PlaceLocation();
        // Without coordinates, the location keeps the values that PlaceLocation starts with; the
        // same holds for both viewport corners below.
        if (response.getPlace().getLatLng() != null) {
            placeLocation.setLatitude(response.getPlace().getLatLng().latitude);
            placeLocation.setLongitude(response.getPlace().getLatLng().longitude);
        }
        geometry.setLocation(placeLocation);

        Viewport viewport = new Viewport();
        geometry.setViewport(viewport);
        PlaceLocation northeast = new PlaceLocation();
        if (response.getPlace().getViewport() != null) {
            northeast.setLatitude(response.getPlace().getViewport().northeast.latitude);
            northeast.setLongitude(response.getPlace().getViewport().northeast.longitude);
        }
        viewport.setNortheast(northeast);

        PlaceLocation southwest = new PlaceLocation();
        if (response.getPlace().getViewport() != null) {
            southwest.setLatitude(response.getPlace().getViewport().southwest.latitude);
            southwest.setLongitude(response.getPlace().getViewport().southwest.longitude);
        }
        viewport.setSouthwest(southwest);
        place.setFormattedAddress(response.getPlace().getAddress());
        if (response.getPlace().getAddressComponents() != null) {
            // Each component is serialized on its own into a JSON string and added to the place's
            // component list.
            for (AddressComponent addressComponent : response.getPlace().getAddressComponents().asList()) {
                place.getAddressComponents().add(JsonUtils.toJsonString(addressComponent));
            }
        }

        // The model is serialized to JSON, and showGeocodeResults parses that JSON back, so
        // GeocodeParser receives the structure it expects.
        showGeocodeResults(JsonUtils.toJsonString(placeDetailsResponse));
    }

    // Converts the predictions into the JSON form read by PlacesParser.
    private void handlePredictions(FindAutocompletePredictionsResponse response) {
        DebugLog.info("getAutoCompletePlaceCallback body: " + response);
        MainActivity.getInstance().setProgressBarIndeterminateVisibility(false);
        if (response == null) {
            return;
        }
        PlacePredictionsResponse placePredictionsResponse = new PlacePredictionsResponse();
        for (AutocompletePrediction autocompletePrediction : response.getAutocompletePredictions()) {
            PlacePrediction prediction = new PlacePrediction();
            // The place ID fills id, place ID and reference. The reference later becomes the
            // pair's second value, which onItemSelected passes to fetchPlaceDetails as a place ID.
            prediction.setId(autocompletePrediction.getPlaceId());
            prediction.setPlaceId(autocompletePrediction.getPlaceId());
            prediction.setReference(autocompletePrediction.getPlaceId());
            // Passing null as the style returns the plain full text without highlight spans.
            prediction.setDescription(autocompletePrediction.getFullText(null).toString());
            placePredictionsResponse.getPredictions().add(prediction);
        }
        showPredictions(JsonUtils.toJsonString(placePredictionsResponse));
    }

    private void onItemSelected(Object item) {
        @SuppressWarnings("unchecked")
        Pair<String, String> entry = (Pair<String, String>) item;
        // Recorded before branching, so even the clear item is saved as a recent entry.
        addRecentSearch(entry);
        String location = entry.second;
        // The second value "ITEM_CLEAR_LOCATION" marks the clear entry, which is reported to the
        // listener as null.
        if (location.equalsIgnoreCase("ITEM_CLEAR_LOCATION")) {
            if (listener != null)
                listener.onLocationSelected(null);
        } else {
            if (fetchPlaceMode) {
                // The fetch is asynchronous: the dialog closes at once, and the listener hears
                // later through showGeocodeResults, or never if the request gate or the client
                // creation stops it.
                fetchPlaceDetails(location);
            } else {
                if (listener != null)
                    listener.onLocationSelected(entry.first);
            }
        }
        // Runs on every branch, so any selection closes the search.
        searchDialog.dismiss();
    }

    private void showGeocodeResults(String response) {
        // Column order must match the row values below. For example, the parser's
        // "formatted_address" fills "description", and latNorth/lngNorth and latSouth/lngSouth
        // carry the viewport corners.
        MatrixCursor cursor = new MatrixCursor(new String[]{"description", "lat", "lng", "latN", "lngN", "latS", "lngS", "address"});

        GeocodeParser geocodeParser = new GeocodeParser();

        try {
            DebugLog.info(response);
            JSONObject jsonResponse = new JSONObject(response);
            geocodeResults = geocodeParser.parseGeocode(jsonResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < geocodeResults.size(); i++) {
            HashMap<String, String> hmMap = geocodeResults.get(i);
            cursor.addRow(new String[]{
                    hmMap.get("formatted_address"),
                    hmMap.get("lat"),
                    hmMap.get("lng"),
                    hmMap.get("latNorth"),
                    hmMap.get("lngNorth"),
                    hmMap.get("latSouth"),
                    hmMap.get("lngSouth"),
                    hmMap.get("address")});
        }
        // The whole cursor is reported as one JSON string, not one call per row.
        if (listener != null)
            listener.onLocationSelected(CursorUtils.cursorToJson(cursor));
    }

    private void showPredictions(String response) {
        PlacesParser parser = new PlacesParser();
        // A fresh list is made per response, so suggestions from earlier queries never mix in.
        suggestions = new ArrayList<>();
        try {
            JSONObject jsonResponse = new JSONObject(response);
            predictions = parser.parseResults(jsonResponse);

            for (int i = 0; i < predictions.size(); i++) {
                HashMap<String, String> hmMap = predictions.get(i);
                String description = hmMap.get("description");
                if (description != null) {
                    // Drops a trailing country segment. For a description "A, B, C" where "C",
                    // trimmed, is listed in AppConstants.countryAliases, the display text becomes
                    // "A, B".
                    String[] parts = description.split(",");
                    if (parts.length > 0) {
                        String lastElement = parts[parts.length-1];
                        boolean isCountry = Arrays.asList(AppConstants.countryAliases).contains(lastElement.trim());
                        if (isCountry) {
                            // A description without a comma gives one part; even if that part is a
                            // listed alias, the text is kept whole, because there is no comma to
                            // cut at.
                            if (description.contains(","))
                                description = description.substring(0, description.lastIndexOf(","));
                        }
                    }
                    // Predictions without a description are skipped. The reference is stored as
                    // the second value and used later as the place ID.
                    suggestions.add(new Pair<>(description, hmMap.get("reference")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        suggestionsAdapter.setItems(suggestions);
        suggestionsAdapter.notifyDataSetChanged();
    }

    private void setListeners() {
        searchInput.addTextChangedListener(textWatcher);
        // The done button only closes the dialog; no selection is reported.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog.dismiss();
            }
        });
    }

    /**
     * Clearing and then appending fires the text watcher twice. A query of three or more
     * characters schedules a search 300 ms later. A shorter query shows the recent list if the
     * previous text had three or more characters; otherwise the panels stay as they were.
     */
    public void showWithQuery(String query) {
        searchInput.setText("");
        searchInput.append(query);
        searchDialog.show();
    }

    public MainActivity getActivity() {
        return MainActivity.getInstance();
    }

    /**
     * Read in onItemSelected, so a change applies to the next selection.
     */
    void setFetchPlaceMode(boolean fetchPlaceMode) {
        this.fetchPlaceMode = fetchPlaceMode;
    }

    /**
     * Read when findPredictions builds its request, so a change applies to the next search.
     */
    void setTypeFilter(TypeFilter filter) {
        this.typeFilter = filter;
    }

    public void setListener(LocationSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Gets null for the clear item, the display text in normal mode, or the geocode cursor JSON in
     * fetch-place mode.
     */
    public interface LocationSelectedListener {
        void onLocationSelected(String entry);
    }
}
