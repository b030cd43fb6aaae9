/*
 * Shows a filter page with two switches, sw_myclub and swUsmsClub, and passes their state back
 * through the arguments bundle of getChildFragment(). onViewCreated builds the toolbar and then
 * calls setupFilterViews, which seeds each switch from the bundle (false when a key is absent) and
 * wires the rows and the results button. Pressing show results writes both switch states and a
 * result flag into that same bundle and goes back. The close button goes back without writing
 * anything.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Bind;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;

public class SearchClubFilterScreen extends BaseTabFragment {

    @Bind(R.id.sw_usmsclub)
    SwitchCompat swUsmsClub;

    @Bind(R.id.sw_myclub)
    SwitchCompat sw_myclub;

    @Bind(R.id.ln_myclub)
    LinearLayout ln_myclub;

    @Bind(R.id.ln_usmsclub)
    LinearLayout lnUsmsClub;

    @Bind(R.id.tv_show_results)
    TextView tv_show_results;


    Boolean usmsSearchFilter = false;
    Boolean clubSearchFilter = false;


    public SearchClubFilterScreen() {
        super(true);
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_search_clubs_filter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_filter_search_club;
    }

    /**
     * getChildFragment() must return a fragment that has an arguments bundle, because both these
     * initial reads and the later writes go through it.
     */
    private void setupFilterViews() {
        clubSearchFilter  = getChildFragment().getArguments().getBoolean("KEY_CLUB_SEARCH_FILTER", false);
        sw_myclub.setChecked(clubSearchFilter);
        usmsSearchFilter  = getChildFragment().getArguments().getBoolean("KEY_CLUB_SEARCH_FILTER_USMS", false);
        swUsmsClub.setChecked(usmsSearchFilter);


        // Tapping anywhere on the row flips its switch, for example from checked to unchecked, so
        // the whole row acts as the toggle target.
        ln_myclub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sw_myclub.setChecked(!sw_myclub.isChecked());
            }
        });

        lnUsmsClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swUsmsClub.setChecked(!swUsmsClub.isChecked());
            }
        });

        tv_show_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch states are read only at this moment, so toggles made by row taps
                // reach the bundle only when this button is pressed.
                getChildFragment().getArguments()
                        .putBoolean("KEY_CLUB_SEARCH_FILTER", sw_myclub.isChecked());
                getChildFragment().getArguments()
                        .putBoolean("KEY_CLUB_SEARCH_FILTER_USMS", swUsmsClub.isChecked());
                // The result flag is set to true only on this path, so closing through the toolbar
                // leaves it unchanged in the bundle.
                getChildFragment().getArguments()
                        .putBoolean("KEY_CLUB_SEARCH_FILTER_RESULT", true);
                BaseTabFragment.getOrCreateActivity().goBack();
            }
        });

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CustomToolbar customToolbar = new CustomToolbar(view);
        customToolbar.setTitle(R.string.leaderboards_filter);

        customToolbar.setButton(R.string.uni_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().onBackPressed();
            }
        });

        setupFilterViews();
    }


}
