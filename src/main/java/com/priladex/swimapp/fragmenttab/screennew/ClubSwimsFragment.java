/*
 * Shows one club's recent swims as plain text rows. onCreateView builds a scroll view holding a
 * hidden empty message above a vertical list. onViewCreated starts loadSwims, whose Retrofit
 * callback passes the parsed feed array, or null, to showSwims. The list and emptyView fields are
 * set in onCreateView and read only in showSwims, which checks getView first, so a reply that
 * arrives after the view is gone changes nothing.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.TimeZone;

import app.api.SwimApplication;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The club's latest swims (activity feed filtered by KEY_CLUBID), one line per swim: swimmer name
 * and distance. An empty or failed load shows KEY_CLUB_NO_RESULT_MS.
 */
public class ClubSwimsFragment extends BaseTabFragment {

    private LinearLayout list;
    private TextView emptyView;

    public ClubSwimsFragment() {
        super(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView root = new ScrollView(inflater.getContext());
        root.setId(R.id.v_container);
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(inflater.getContext());
        emptyView.setVisibility(View.GONE);
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        content.addView(emptyView);
        content.addView(list);
        root.addView(content);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadSwims();
    }

    private void loadSwims() {
        // The API client comes from the SwimApplication, so with any other application nothing
        // loads and the empty message is never shown either.
        if (getActivity() == null || !(getActivity().getApplication() instanceof SwimApplication)) return;
        Bundle args = getArguments();
        // With no arguments clubId stays null; with arguments but no KEY_CLUBID, getInt returns 0
        // and the club id sent is "0".
        String clubId = args != null ? String.valueOf(args.getInt("KEY_CLUBID")) : null;
        ((SwimApplication) getActivity().getApplication()).swimApi
                .getActivityFeeds(null, 20, 1, "DESC", null, null, null, null, null, null, clubId,
                        null, null, TimeZone.getDefault().getID(), null, null, null)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                        // Only a body whose meta.code is 13_1_s yields rows; an empty body, any
                        // other code or unparsable JSON leaves feeds null and is shown as the
                        // empty state.
                        JSONArray feeds = null;
                        try {
                            if (response.body() != null && !response.body().isEmpty()) {
                                JSONObject json = new JSONObject(response.body());
                                if ("13_1_s".equals(json.getJSONObject("meta").getString("code"))) {
                                    feeds = json.optJSONArray("data");
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.error("getClubSwims error: " + e.getMessage());
                        }
                        // showSwims runs on every path, errors included, so the screen always ends
                        // with either rows or the empty message.
                        showSwims(feeds);
                    }

                    @Override
                    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                        DebugLog.error("getClubSwims onFailure: " + t.getMessage());
                        showSwims(null);
                    }
                });
    }

    private void showSwims(@Nullable JSONArray feeds) {
        if (getView() == null) return;
        // Rows are rebuilt from scratch; clearing the old ones first keeps a repeat load from
        // doubling the list.
        list.removeAllViews();
        int count = feeds == null ? 0 : feeds.length();
        for (int i = 0; i < count; i++) {
            JSONObject feed = feeds.optJSONObject(i);
            // Entries that are not objects add no row and so do not count against the empty check
            // below.
            if (feed == null) continue;
            TextView row = new TextView(list.getContext());
            // Row text is "first last - distance"; with no distanceFormat the raw number is
            // printed, e.g. distance 1500 gives "1500.0", and a missing distance gives "0.0".
            row.setText(feed.optString("firstName", "") + " " + feed.optString("lastName", "")
                    + " - " + feed.optString("distanceFormat", String.valueOf(feed.optDouble("distance", 0))));
            list.addView(row);
        }
        Bundle args = getArguments();
        // The message is read from the arguments on each call; with no arguments it is blank but
        // is still made visible when the list is empty.
        emptyView.setText(args != null ? args.getString("KEY_CLUB_NO_RESULT_MS", "") : "");
        // Visibility follows the rows actually added, not the array's length.
        emptyView.setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
