/*
 * Edits a swimmer search filter kept as JSON in the arguments Bundle returned by getChildFragment.
 * onViewCreated sets up the toolbar and calls loadFilter, which parses the filter (or starts a new
 * one), seeds the switches and sex label, and registers the age and click listeners; onStart then
 * positions the age slider. Tapping show results runs saveFilter, which copies widget state into
 * the filter, writes it back with a result flag and pops the back stack. The age and sex choices
 * live in fields shared by the slider listener, the picker dialog and saveFilter.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Bind;
import butterknife.BindString;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CrystalRangeSeekbar;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.model.TrainingFocus;
import app.dialog.DialogHelper;
import app.data.model.MemberSearchFilter;

import java.util.ArrayList;
import java.util.Arrays;

public class SwimmersFilterScreen extends BaseTabFragment implements View.OnClickListener {

    @Bind(R.id.sb_age_range)
    CrystalRangeSeekbar sb_age_range;
    @Bind(R.id.tv_age_range_value)
    TextView tv_age_range_value;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_sex_value)
    TextView tv_sex_value;
    @Bind(R.id.tv_show_results)
    TextView tv_show_results;

    @Bind(R.id.ln_competitive)
    LinearLayout ln_competitive;
    @Bind(R.id.sw_competitive)
    SwitchCompat sw_competitive;

    @Bind(R.id.ln_fitness)
    LinearLayout ln_fitness;
    @Bind(R.id.sw_fitness)
    SwitchCompat sw_fitness;

    @Bind(R.id.ln_triathlete)
    LinearLayout ln_triathlete;
    @Bind(R.id.sw_triathlete)
    SwitchCompat sw_triathlete;

    @Bind(R.id.ln_follow)
    LinearLayout ln_follow;
    @Bind(R.id.sw_follow)
    SwitchCompat sw_follow;

    @Bind(R.id.ln_follow_me)
    LinearLayout ln_follow_me;
    @Bind(R.id.sw_follow_me)
    SwitchCompat sw_follow_me;

    /**
     * Slider range as last accepted by the seek bar listener; saveFilter sends these, widening a
     * maxAge of 65 or more to 100.
     */
    int minAge;
    int maxAge = 0;

    /**
     * Index into filter_gender_array: 0 means both genders, 1 only M, 2 only F, the same mapping
     * saveFilter and loadFilter use.
     */
    int sexIndex = 0;

    /**
     * Set only while loadFilter reads the stored filter to seed the switches; saveFilter reads the
     * switches directly, not these flags.
     */
    boolean follow = false;
    boolean fitness = false;
    boolean competitive = false;
    boolean triathlete = false;

    @BindString(R.string.years_old)
    String str_years_old;


    public SwimmersFilterScreen() {
        super(true);
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_search_swimmers_filter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_filter_swimmers;
    }

    /**
     * Created in loadFilter; saveFilter and onStart dereference it, so both rely on loadFilter
     * having run from onViewCreated first.
     */
    private MemberSearchFilter filter;

    private void saveFilter() {

        filter.setAgeStart(minAge);
        // 65 on the slider stands for "65 and older", sent as an upper bound of 100
        filter.setAgeEnd(maxAge >= 65 ? 100 : maxAge);
        filter.setOnlyShowFollowed(sw_follow.isChecked());
        filter.setFollowMe(sw_follow_me.isChecked());

        // Example: sexIndex 1 gives [M]; any value other than 0 or 1 falls through to [F].
        if (sexIndex == 0)
            filter.setGenders(Arrays.asList("M", "F"));
        else if (sexIndex == 1)
            filter.setGenders(Arrays.asList("M"));
        else
            filter.setGenders(Arrays.asList("F"));

        // Each checked switch adds its TrainingFocus id as a string, so with none checked an empty
        // list is stored.
        ArrayList<String> types = new ArrayList<>();
        if (sw_fitness.isChecked())
            types.add(String.valueOf(TrainingFocus.FITNESS.getId()));
        if (sw_triathlete.isChecked())
            types.add(String.valueOf(TrainingFocus.TRIATHLETE.getId()));
        if (sw_competitive.isChecked())
            types.add(String.valueOf(TrainingFocus.COMPETITIVE.getId()));
        filter.setSwimmerTypes(types);

        // The result goes into the same Bundle loadFilter reads, with a flag marking that a new
        // filter was chosen, before the screen closes itself.
        Bundle bundle = getChildFragment().getArguments();
        bundle.putString("KEY_FILTER_SEARCH_SWIMMER", JsonUtils.toJsonString(filter));
        bundle.putBoolean("KEY_FILTER_SEARCH_SWIMMER_RESULT", true);
        getOrCreateActivity().popBackStack();
    }

    void loadFilter() {
        Bundle bundle = getChildFragment().getArguments();

        // A missing key yields the empty default, which starts a fresh filter instead of parsing.
        String json = bundle.getString("KEY_FILTER_SEARCH_SWIMMER", "");
        if (json.isEmpty()) {
            filter = new MemberSearchFilter();
        } else {
            filter = (MemberSearchFilter) JsonUtils.fromJsonWithDates(MemberSearchFilter.class, json);
        }

        sb_age_range.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // A value above 65 keeps the previous age, so this path never stores more than 65.
                // Example: min 20 and max 40 shows "20-40" plus the years_old text; max 65 shows
                // "65+".
                minAge = minValue.intValue() > 65 ? minAge : minValue.intValue();
                maxAge = maxValue.intValue() > 65 ? maxAge : maxValue.intValue();
                tv_age_range_value.setText(minAge + "-" + (maxAge >= 65 ? "65+" : maxAge) + " " + str_years_old);
            }
        });


        follow = filter.isOnlyShowFollowed();
        sw_follow.setChecked(follow);
        sw_follow_me.setChecked(filter.getFollowMe());

        // Each stored type is parsed as an int and compared with the three TrainingFocus ids; a
        // non-numeric entry makes parseInt throw.
        for (String s : filter.getSwimmerTypes()) {
            if (Integer.parseInt(s) == TrainingFocus.FITNESS.getId()) fitness = true;
            if (Integer.parseInt(s) == TrainingFocus.TRIATHLETE.getId()) triathlete = true;
            if (Integer.parseInt(s) == TrainingFocus.COMPETITIVE.getId()) competitive = true;
        }

        sw_fitness.setChecked(fitness);
        sw_competitive.setChecked(competitive);
        sw_triathlete.setChecked(triathlete);

        // Two genders map to index 0; otherwise only the first entry is checked, ignoring case, so
        // [m] gives 1 and [F] gives 2.
        if (filter.getGenders().size() == 2)
            sexIndex = 0;
        else {
            if (filter.getGenders().get(0).equalsIgnoreCase("M"))
                sexIndex = 1;
            else
                sexIndex = 2;
        }
        // The label uses the same array the picker dialog shows, indexed by sexIndex.
        tv_sex.setText(MainActivity.getInstance().getResources().getStringArray(R.array.filter_gender_array)[sexIndex]);

        // Both the label and its value open the sex picker. Row layouts toggle their switch in
        // onClick, while taps on the switches themselves match no case there.
        tv_sex.setOnClickListener(this);
        tv_sex_value.setOnClickListener(this);
        tv_show_results.setOnClickListener(this);

        ln_fitness.setOnClickListener(this);
        sw_fitness.setOnClickListener(this);
        ln_competitive.setOnClickListener(this);
        sw_competitive.setOnClickListener(this);
        ln_triathlete.setOnClickListener(this);
        sw_triathlete.setOnClickListener(this);
        ln_follow.setOnClickListener(this);
        sw_follow.setOnClickListener(this);
        ln_follow_me.setOnClickListener(this);
        sw_follow_me.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sex:
            case R.id.tv_sex_value:
                DialogHelper.getInstance().showArrayWheelPickerDefaultHeight(MainActivity.getInstance(), getOrCreateActivity().getLifecycle(),
                        "Sex", MainActivity.getInstance().getResources().getStringArray(R.array.filter_gender_array), sexIndex, sexDialogListener);
                break;
            // Tapping a row flips its switch; the filter object changes only later, in saveFilter.
            case R.id.ln_fitness:
                sw_fitness.setChecked(!sw_fitness.isChecked());
                break;
            case R.id.ln_triathlete:
                sw_triathlete.setChecked(!sw_triathlete.isChecked());
                break;
            case R.id.ln_competitive:
                sw_competitive.setChecked(!sw_competitive.isChecked());
                break;
            case R.id.ln_follow:
                sw_follow.setChecked(!sw_follow.isChecked());
                break;
            case R.id.ln_follow_me:
                sw_follow_me.setChecked(!sw_follow_me.isChecked());
                break;
            case R.id.tv_show_results:
                saveFilter();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stored ages are capped at 65 before reaching the seek bar, so a saved upper bound of 100
        // puts the thumb at 65. This runs after loadFilter has created the filter.
        sb_age_range.T((filter.getAgeStart() >= 65) ? 65 : filter.getAgeStart()).S((filter.getAgeEnd() >= 65) ? 65 : filter.getAgeEnd()).apply();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CustomToolbar toolbar = new CustomToolbar(view);
        toolbar.setTitle(R.string.leaderboards_filter);
        toolbar.setLeftButton(R.string.uni_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().onBackPressed();
            }
        });
        // Runs each time the view is created, so listeners and switch states are set before
        // onStart positions the slider.
        loadFilter();
    }

    /**
     * Picker callback: the chosen row becomes sexIndex and the label is refreshed; the filter
     * itself changes only in saveFilter.
     */
    private DialogInterface.OnClickListener sexDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            sexIndex = which;
            tv_sex.setText(MainActivity.getInstance().getResources().getStringArray(R.array.filter_gender_array)[sexIndex]);
        }
    };
}
