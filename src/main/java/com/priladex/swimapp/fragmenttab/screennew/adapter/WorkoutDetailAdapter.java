/*
 * Turns one Workout into a flat list of rows, built once in the constructor. The list holds a
 * title string and an info LabelItem. An equipment list follows when the workout has equipment.
 * Then comes one block for the first warm-up set, one for each main set and one for the first
 * cool-down set. Each block holds a header LabelItem, the WorkoutSet, Integer group-repeat
 * markers, the Intervals and a Boolean end marker. getItemViewType maps each row to a type from 0
 * to 7, onCreateViewHolder picks the holder and layout for that type, and onBindViewHolder
 * dispatches on the holder's class. Later changes to the workout are not reflected, because the
 * list is never rebuilt.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.NewIntervalHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.SetHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.TextHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.WorkoutEquipmentHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.WorkoutInfoHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.EmptyHolder;

import app.model.PrivacyLevel;
import app.model.WorkoutSection;
import app.data.workout.Interval;
import app.data.workout.WorkoutSet;
import app.data.workout.Workout;

import java.util.ArrayList;
import java.util.List;

public class WorkoutDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mixed row list: String, LabelItem, List, WorkoutSet, Integer, Interval and Boolean, told
     * apart by getItemViewType.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private Workout workout;

    /**
     * The warm-up, main and cool-down sets are kept so isLastInBlock can test an interval against
     * each block's interval list.
     */
    private WorkoutSet warmUpBlock;
    private ArrayList<WorkoutSet> mainSets;
    private WorkoutSet coolDownBlock;

    public WorkoutDetailAdapter(Workout workout) {
        this.workout = workout;
        buildItems();
    }

    /**
     * Adds a repeat marker whenever the group id changes and either the previous group or the new
     * one repeats more than once. For example, intervals (group 1, ×3), (1, ×3) and (2, ×1) give:
     * marker 3, interval, interval, marker 1, interval. The marker 1 closes the repeated group and
     * shows empty text. A first interval with group id 0 never gets a marker.
     */
    private void addBlock(WorkoutSet set, String title) {
        int groupId = 0;
        int groupRepeat = 1;
        items.add(new LabelItem(title, ""));
        items.add(set);
        for (Interval interval : set.getIntervals()) {
            if (groupId != interval.getGroupId()) {
                groupId = interval.getGroupId();
                if (groupRepeat > 1 || interval.getGroupRepeat() > 1)
                    items.add(interval.getGroupRepeat());
            }
            groupRepeat = interval.getGroupRepeat();
            items.add(interval);
        }
        // The Boolean end marker falls through to view type 6 and becomes the bottom-shadow row.
        items.add(true);
    }

    private void buildItems() {
        // Positions 0 and 1 are typed by position alone in getItemViewType, so they must always
        // hold these two rows.
        items.add(workout.getComposerTitle());
        items.add(new LabelItem(workout.getWorkoutInfoFormatted(), workout.getDescriptionString()));
        if(!workout.getLinks().getEquipmentList().isEmpty()){
            items.add(workout.getLinks().getEquipmentList());
        }
        if (workout.getWarmupSets().size() > 0) {
            // Only the first warm-up set and the first cool-down set are shown; any further sets
            // of those kinds are ignored.
            warmUpBlock = workout.getWarmupSets().get(0);
            addBlock(warmUpBlock, WorkoutSection.WARM_UP.getName());
        }

        mainSets = workout.getMainSets();
        for (WorkoutSet set : mainSets) {
            // With one main set, the number is empty and the title keeps a trailing space, which
            // trim removes at bind. With three sets, the headers end in 1, 2 and 3.
            String number = mainSets.size() == 1 ? "" : String.valueOf(mainSets.indexOf(set) + 1);
            addBlock(set, WorkoutSection.MAIN_SET.getName()+ " " + number);
        }
        if (workout.getCoolDownSets().size() > 0) {
            coolDownBlock = workout.getCoolDownSets().get(0);
            addBlock(coolDownBlock, WorkoutSection.COOL_DOWN.getName());
        }
    }

    /**
     * True when the interval is the last entry of the warm-up block, the cool-down block or any
     * main set; the lookup uses indexOf, which compares by equals.
     */
    private boolean isLastInBlock(Interval interval) {
        if (warmUpBlock == null || !isLastInList(warmUpBlock.getIntervals(), interval)) {
            if (coolDownBlock == null || !isLastInList(coolDownBlock.getIntervals(), interval)) {
                for (WorkoutSet set : mainSets) {
                    if (isLastInList(set.getIntervals(), interval))
                        return true;
                }
            } else return true;
        } else return true;
        return false;
    }

    private boolean isLastInList(ArrayList<Interval> list, Interval interval) {
        // indexOf gives -1 for an absent interval and an empty list has size 0, so both cases
        // return false.
        int index = list.indexOf(interval);
        int size = list.size();
        return index >= 0 && index == (size - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position checks come first, so rows 0 and 1 skip the instanceof checks. After them,
        // List maps to 2, LabelItem to 3, Integer to 4, Interval to 5 and WorkoutSet to 7, and
        // anything else, such as the Boolean marker, maps to 6.
        if(position == 0){
            return 0;
        }else if(position == 1){
            return 1;
        }else if(items.get(position) instanceof List){
            return 2;
        }else if(items.get(position) instanceof LabelItem){
            return 3;
        }else if(items.get(position) instanceof Integer){
            return 4;
        }else if(items.get(position) instanceof Interval){
            return 5;
        }else if(items.get(position) instanceof WorkoutSet){
            return 7;
        }
        return 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // TextHolder is created for types 0, 3 and 4, so the switch only has to cover those row
        // kinds.
        if(holder instanceof TextHolder) {
            String text = "";
            String subtitle = "";
            Boolean isUsms = false;
            Boolean isChatGPTSettingHolder = false;
            switch (getItemViewType(position)) {
                case 4:
                    text = "";
                    // A repeat of 3 gives "3 x ", and a repeat of 1 gives empty text.
                    int groupRepeat = (int) items.get(position);
                    if (groupRepeat > 1) {
                        text = groupRepeat + " x ";
                    }
                    break;
                case 1:
                case 3:
                    text = ((LabelItem) items.get(position)).getTitle();
                    subtitle = ((LabelItem) items.get(position)).getSubtitle();
                    break;
                // Case 0 sets the privacy flags and then falls through to default, which reads the
                // title string.
                case 0:
                    isUsms = workout.getPrivacySetting() == PrivacyLevel.USMS.getId();
                    isChatGPTSettingHolder = workout.getPrivacySetting() == PrivacyLevel.CHATGPT.getId();
                default:
                    text = (String) items.get(position);
                    break;
            }


            ((TextHolder) holder).bindText(text.trim(),subtitle.trim(), isUsms, isChatGPTSettingHolder);
        }else if(holder instanceof NewIntervalHolder){
            // Whether the interval is last in its block is worked out at bind time, for every
            // interval row.
            Interval interval = (Interval) items.get(position);
            ((NewIntervalHolder) holder).bindInterval(interval, isLastInBlock(interval));
        }else if(holder instanceof WorkoutInfoHolder) {
            ((WorkoutInfoHolder) holder).bindWorkout(workout);
        }else if(holder instanceof SetHolder){
            WorkoutSet set = (WorkoutSet) items.get(position);
            ((SetHolder) holder).bindSetReadOnly(set);
        }else if(holder instanceof WorkoutEquipmentHolder){
            ((WorkoutEquipmentHolder) holder).bindEquipment((List) items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type has its own layout, but types 0, 3 and 4 share the TextHolder class.
        if(viewType == 0){
            return new TextHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_workout_title, parent, false));
        }else if(viewType == 1){
            return  new WorkoutInfoHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_workout_info, parent, false));

        }else if(viewType == 2){
            return  new WorkoutEquipmentHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_workout_equipment, parent, false));

        }else if(viewType == 3){
            return  new TextHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_set_title, parent, false));
        } else if(viewType == 4){
            return new TextHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_group_repeat, parent, false));
        }
        else if(viewType == 5){
            return new NewIntervalHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_interval, parent, false));
        }else if(viewType ==7 ){
            return new SetHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_set, parent, false));
        }

        // Type 6, and any type not matched above, gets the bottom-shadow layout.
        return new EmptyHolder(LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.holder_bottom_shadow, parent, false));

    }


    /**
     * Clases
     */
    private class LabelItem {
        /**
         * A title and subtitle pair; block headers are built with an empty subtitle, and the info
         * row uses the workout description.
         */
        private String title;
        private String subtitle;

        LabelItem(String title, String subtitle) {
            setTitle(title);
            setSubtitle(subtitle);
        }

        String getSubtitle() {
            return subtitle;
        }

        String getTitle() {
            return title;
        }

        void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        void setTitle(String title) {
            this.title = title;
        }
    }




}
