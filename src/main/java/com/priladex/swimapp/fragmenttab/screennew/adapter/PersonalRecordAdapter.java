/*
 * Lists personal records. Each row shows a title and a formatted value with a unit suffix chosen
 * by the title. The value turns orange when the record's workout id is in the filter's workout id
 * list. Tapping a row opens SwimDetailScreen in detail mode and ActivityFeedOverviewFragment
 * otherwise, through MainActivity. setRecords drops null entries and does not notify, while
 * setFilter triggers a full redraw.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.ActivityFeedOverviewFragment;
import com.priladex.swimapp.fragmenttab.screennew.SwimDetailScreen;

import app.model.DistanceUnit;
import app.model.AnimationDirection;
import app.data.model.PersonalRecord;
import app.data.model.ChartData;

import java.util.ArrayList;
import java.util.List;

public class PersonalRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<PersonalRecord> records = new ArrayList<>();
    /**
     * Read when a row is tapped, so the mode from the latest setRecords call decides the screen
     * that opens.
     */
    private boolean detailMode = true;
    /**
     * Starts as an empty ChartPoint, so rows can bind before setFilter is ever called.
     */
    ChartData.ChartPoint filter = new ChartData.ChartPoint();

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setFilter(ChartData.ChartPoint point){
        filter = point;
        notifyDataSetChanged();
    }

    /**
     * Skips null records, so positions match only the non-null entries; the caller must notify
     * after this call.
     */
    public void setRecords(List<PersonalRecord> arrayList, boolean isDetailMode) {
        detailMode = isDetailMode;
        records.clear();
        for (PersonalRecord item: arrayList) {
            if(item!= null){
                records.add(item);
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ( (PersonalRecordHolder )holder).bindRecord(records.get(position),filter.getWorkoutIdList());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonalRecordHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_personal_record, parent, false));
    }


    public class PersonalRecordHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.tv_title_record) TextView tv_title_record;
        @Bind(R.id.tv_value_record) TextView tv_value_record;
        @Bind(R.id.ln_record) LinearLayout ln_Record;

        @BindColor(R.color.orangish)
        int cl_orangish;
        @BindColor(R.color.dark_grey_blue)
        int cl_dark_grey_blue;

        public PersonalRecordHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Every route passes KEY_WORKOUT_ID. Detail mode also passes the span id, disables editing
         * and sets KEY_TYPE_SHOW to 0 for titles containing "longest" and to 1 otherwise.
         */
        private void openRecord(PersonalRecord record,View view){
            Bundle bundle = new Bundle();
            Fragment fragment;
            bundle.putSerializable("KEY_WORKOUT_ID",record.getWorkoutId());
            if(detailMode){
                bundle.putBoolean("KEY_ACCEPT_EDIT",false);
                bundle.putSerializable("KEY_SPAN_ID",record.getSpanId());
                if(record.getTitle().toLowerCase().contains("longest")){
                    bundle.putSerializable("KEY_TYPE_SHOW", 0);
                }else {
                    bundle.putSerializable("KEY_TYPE_SHOW", 1);
                }
                fragment =  new SwimDetailScreen();
            }else {
                fragment = new ActivityFeedOverviewFragment();
            }

            fragment.setArguments(bundle);
            // The new screen is shown with the PREVIOUS animation direction.
            MainActivity.getInstance().showFragment(fragment, AnimationDirection.PREVIOUS);
        }

        public void bindRecord(PersonalRecord personalRecord, ArrayList<Long> longs) {
            String textColorTime = ":";
            tv_title_record.setText(personalRecord.getTitle());
            String time = personalRecord.getFormatMetric();
            // A value without ":" is prefixed with ":", so "32.1" becomes ":32.1", while "1:05.2"
            // splits into two parts and stays as it is. Titles containing "longest" are never
            // prefixed.
            if( time.split(":").length==1 && !personalRecord.getTitle().toLowerCase().contains("longest")){
                time = textColorTime +time;
            }else {
                time = ""+time;
            }

            String title = personalRecord.getTitle().toLowerCase();
            if(title.contains("longest")){
                // "Longest" records show the value followed by the short name of the unit id; for
                // example, "1500" becomes "1500" plus that name.
                String distanceUnitName = DistanceUnit.Companion.findById(personalRecord.getUnit(),true).getShortName();
                tv_value_record.setText(time +distanceUnitName);
            }else if(title.equals("fastest swim") || title.equals("fastest ow") ){
                // map pool type ids to distance unit ids
                int unitId = personalRecord.getUnit();
                // Only the exact lower-case titles "fastest swim" and "fastest ow" reach this
                // branch. Ids 3 and 4 become 1 and 2, and other ids pass through. For example,
                // unit 3 with "1:30" shows "1:30/100" plus the short name of unit 1.
                if(unitId == 3){
                    unitId = 1;
                }else if(unitId == 4){
                    unitId = 2;
                }
                String distanceUnitName = DistanceUnit.Companion.findById(unitId,true).getShortName();
                tv_value_record.setText((time +"/100" + distanceUnitName));
            }
            else {
                tv_value_record.setText(time);
            }

            // The default colour is set before the check so a recycled row does not keep an
            // earlier highlight.
            tv_value_record.setTextColor(cl_dark_grey_blue);
            if (longs != null && !longs.isEmpty()) {
                // Stops at the first matching id; a null or empty list leaves the default colour.
                for (long idSelected : longs) {
                    if (personalRecord.getWorkoutId() == idSelected) {
                        tv_value_record.setTextColor(cl_orangish);
                        break;
                    }
                }
            }
            // The lambda captures this bind's record, so a recycled row opens its current record.
            ln_Record.setOnClickListener(view -> openRecord(personalRecord,view));

        }
    }
}
