/*
 * Keeps a swim workout as an ordered list of sets (SetDetail), each holding its laps, and edits it
 * in place by merging, splitting, moving, replacing and detaching laps or whole sets. Most edits
 * recompute a set's totals through SwimUtils.summarizeSet and swap the result into the list. Edits
 * that add, remove or reorder sets renumber them from 1. Adding, splitting and replacing first
 * check SwimUtils.validateThreshold and leave the list unchanged when that fails. Detach
 * operations record the removed lap or set in the pending fields, and mergeSegment then relies on
 * them.
 */
package app.data.model;

import app.model.lap.Lap;
import app.model.lap.SetDetail;
import app.model.SwimStroke;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-level hierarchy of {@link Lap} and their containing {@link SetDetail}.
 */
public class SegmentGroupList extends BaseEntity {
    /**
     * pendingGroup and pendingGroupIndex hold the last detached set and its former index.
     * detachGroup and mergeGroupIntoPrevious fill them and clear the lap-side fields, and
     * detachSegment does the reverse, so only one kind of item is pending at a time.
     */
    private SetDetail pendingGroup;
    private long pendingSegmentKey = -1;
    private int pendingGroupIndex = -1;
    private int pendingSegmentIndex = -1;
    /**
     * The lap removed by the last detachSegment; mergeSegment folds it into the lap above.
     */
    private Lap pendingSegment;

    /**
     * Order matters: after each reindexGroups call, a set's index is its 1-based position here.
     */
    private List<SetDetail> groups = new ArrayList<>();

    // Averages the two values when both are set, otherwise takes whichever one is set
    private int combineCounts(int value, int valueToAdd) {
        // Example: 120 and 140 give 130, and 0 and 140 give 140; integer division truncates, so
        // 121 and 140 give 130.
        if (value != 0 && valueToAdd != 0) {
            value = (value + valueToAdd) / 2;
        } else {
            value += valueToAdd;
        }
        return value;
    }

    /**
     * Returns only the first rest lap in list order, or null when there is none.
     */
    private Lap findRestSegment(List<Lap> items) {
        for (Lap lap : items) {
            if (lap.getStrokeTypeId() == SwimStroke.Rest.getId()) {
                return lap;
            }
        }

        return null;
    }

    public SegmentGroupList() {
    }

    private void reindexGroups() {
        int count = 1;
        for (SetDetail group : groups) {
            group.setIndex(count++);
        }
    }

    /**
     * Rederives SWOLF, stroke rate and pace per 100 from the lap's own stroke count, time and
     * distance, so call it after changing any of those.
     */
    private void recalculateSegment(Lap lap) {
        lap.setSwolf(SwimUtils.calculateSwolf(lap.getStrokeCount(), lap.getTime()));
        lap.setStrokeRate(
            SwimUtils.calculateStrokeRate(lap.getStrokeCount(), lap.getTime()));
        lap.setPace(SwimUtils.calculatePacePer100(lap.getDistance(), lap.getTime()));
    }

    /**
     * A set that fails validateThreshold is dropped without any signal; an accepted set goes to
     * the end and all sets are renumbered.
     */
    public void addGroup(SetDetail group) {
        if (SwimUtils.validateThreshold(group)) {
            groups.add(group);
            reindexGroups();
        }
    }

    /**
     * Has no range check of its own, so a bad position throws from List.get.
     */
    public int getChildCount(int groupPosition) {
        SetDetail sumSet = groups.get(groupPosition);
        return sumSet.getLengths().size();
    }

    public Lap getChild(int groupPosition, int childPosition) {

        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        SetDetail sumSet = groups.get(groupPosition);

        List<Lap> l = sumSet.getLengths();
        if (childPosition < 0 || childPosition >= l.size()) {
            throw new IndexOutOfBoundsException("childPosition = " + childPosition);
        }

        return l.get(childPosition);
    }

    public List<SetDetail> getGroups() {
        return groups;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public SetDetail getGroup(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }
        return groups.get(groupPosition);
    }

    /**
     * childPosition must be at least 1. detachSegment first removes that lap, so index
     * childPosition - 1 is the lap above it, and childPosition 0 throws IndexOutOfBoundsException.
     * The set is read only after detachSegment because that call may have replaced it with a
     * summarized one. Example: with laps [a,b,c,d] and childPosition 2, c is removed and its
     * strokes and time go into b.
     */
    public void mergeSegment(int groupPosition, int childPosition) {
        detachSegment(groupPosition, childPosition);

        // Merging upwards so we take the index of the pending segment and merge with the item ABOVE
        SetDetail sumSet = groups.get(groupPosition);
        List<Lap> l = sumSet.getLengths();
        Lap destSegment = l.get(childPosition - 1);

        // add up stroke counts and times, and average the heart rates
        destSegment.setStrokeCount(destSegment.getStrokeCount() + pendingSegment.getStrokeCount());
        destSegment.setTime(destSegment.getTime() + pendingSegment.getTime());

        // Heart rates go through combineCounts, so a zero on one side counts as missing and the
        // other value is kept.
        int heartRate = combineCounts(destSegment.getHeartRate(), pendingSegment.getHeartRate());
        int heartRateMin =
            combineCounts(destSegment.getHeartRateMin(), pendingSegment.getHeartRateMin());
        int heartRateMax =
            combineCounts(destSegment.getHeartRateMax(), pendingSegment.getHeartRateMax());

        destSegment.setHeartRate(heartRate);
        destSegment.setHeartRateMin(heartRateMin);
        destSegment.setHeartRateMax(heartRateMax);

        // The grown lap's derived stats are refreshed before the set totals are recomputed from
        // its laps.
        recalculateSegment(destSegment);
        SetDetail newGroup = SwimUtils.summarizeSet(groups.get(groupPosition));
        groups.set(groupPosition, newGroup);
    }

    /**
     * Folds the set at groupIndex into the one above, so groupIndex must be at least 1. The
     * removed set is also recorded as pending.
     */
    public void mergeGroupIntoPrevious(int groupIndex) {
        // Merging downwards so we take the contents of the group at groupIndex and insert into the group above it
        SetDetail group = groups.remove(groupIndex);
        pendingGroup = group;
        pendingGroupIndex = groupIndex;
        pendingSegment = null;
        pendingSegmentKey = -1;
        pendingSegmentIndex = -1;
        SetDetail sumSet = groups.get(groupIndex - 1);
        // Heart rates are combined from both sets' own values before any laps change, and they
        // later override whatever summarizeSet computes.
        int heartRate = combineCounts(sumSet.getHeartRate(), group.getHeartRate());
        int heartRateMin = combineCounts(sumSet.getHeartRateMin(), group.getHeartRateMin());
        int heartRateMax = combineCounts(sumSet.getHeartRateMax(), group.getHeartRateMax());

        // Rests are taken out and put back as a single rest at the end of the merged set
        Lap rest1 = findRestSegment(sumSet.getLengths());
        Lap rest2 = findRestSegment(group.getLengths());

        if (rest1 != null) {
            sumSet.getLengths().remove(rest1);
        }
        if (rest2 != null) {
            group.getLengths().remove(rest2);
        }

        sumSet.getLengths().addAll(group.getLengths());

        // Example: [L1, R 20s] and [L2, R 15s] become [L1, L2, R 35s]; when only one set has a
        // rest, that rest is kept unchanged.
        if (rest1 != null && rest2 != null) {
            rest1.setTime(rest1.getTime() + rest2.getTime());
            SwimUtils.updateLapStats(rest1);
        } else if (rest2 != null) {
            rest1 = rest2;
        }

        if (rest1 != null) {
            sumSet.getLengths().add(rest1);
        }

        group = SwimUtils.summarizeSet(sumSet);
        group.setHeartRate(heartRate);
        group.setHeartRateMin(heartRateMin);
        group.setHeartRateMax(heartRateMax);
        // The merged set takes the upper set's slot; the lower set was removed at the start, so
        // renumbering closes the gap.
        groups.set(groupIndex - 1, group);
        reindexGroups();
    }

    /**
     * Moves one lap without re-summarizing either set or renumbering, so set totals stay as they
     * were. childDest indexes the destination list after the removal: within one set, moving 1 to
     * 3 in [a,b,c,d] gives [a,c,d,b].
     */
    public void moveSegment(int groupPosition, int childPosition, int groupDest, int childDest) {
        if (groupPosition == groupDest && childPosition == childDest) {
            return;
        }
        SetDetail srcSumSet = groups.get(groupPosition);
        SetDetail destSumSet = groups.get(groupDest);
        List<Lap> sourceList = srcSumSet.getLengths();
        Lap item = sourceList.remove(childPosition);
        destSumSet.getLengths().add(childDest, item);
    }

    /**
     * groupDest is likewise a position in the list after removal; moving 0 to 2 in [A,B,C] gives
     * [B,C,A].
     */
    public void moveGroup(int groupPosition, int groupDest) {
        if (groupPosition != groupDest) {
            SetDetail srcSumSet = groups.remove(groupPosition);
            groups.add(groupDest, srcSumSet);
            reindexGroups();
        }
    }

    /**
     * Removes one lap and keeps it as pending. An empty list or an empty set returns without
     * touching the pending fields.
     */
    public void detachSegment(int groupPosition, int childPosition) {
        if (groups.isEmpty()) {
            return;
        }

        if (groups.get(groupPosition).getLengths().isEmpty()) {
            return;
        }

        pendingSegment = groups.get(groupPosition).getLengths().remove(childPosition);
        pendingSegmentKey = groups.get(groupPosition).getId();
        pendingSegmentIndex = childPosition;
        pendingGroup = null;
        pendingGroupIndex = -1;
        SetDetail sumSet = groups.get(groupPosition);
        // When laps remain, the set is re-summarized into a new object. When the last lap is gone,
        // only distance, time, stroke count and stroke rate are zeroed on the existing set, and
        // heart rates stay as they were.
        if (sumSet.getLengths().size() > 0) {
            SetDetail detail = SwimUtils.summarizeSet(sumSet);
            groups.set(groupPosition, detail);
        } else {
            sumSet.setDistance(0);
            sumSet.setTime(0.0);
            sumSet.setStrokeCount(0);
            sumSet.setStrokeRate(0);
        }
    }

    /**
     * Removes a whole set, keeps it as pending along with its old index, and renumbers the rest.
     */
    public void detachGroup(int groupPosition) {
        if (groups.isEmpty()) {
            return;
        }

        SetDetail group = groups.remove(groupPosition);
        pendingGroup = group;
        pendingGroupIndex = groupPosition;
        pendingSegment = null;
        pendingSegmentKey = -1;
        pendingSegmentIndex = -1;
        reindexGroups();
    }

    /**
     * Takes the given list itself, not a copy, and modifies its sets by appending rest laps.
     */
    public void setGroups(List<SetDetail> value) {
        groups = value;

        // Append each set's rests to its lengths as rest laps
        for (SetDetail set : groups) {
            if (set.getRests().isEmpty()) {
                continue;
            }

            for (Lap lap : set.getRests()) {
                lap.setStrokeTypeId(SwimStroke.Rest.getId());
                lap.setDistance(0);
                lap.setStrokeCount(0);

                // Each appended rest becomes the new last lap, so consecutive rests chain: a last
                // lap ending at 300 followed by rests of 30 and 20 gives elapsed times of 330 and
                // 350.
                if (set.getLengths().size() > 0) {
                    Lap previous = set.getLengths().get(set.getLengths().size() - 1);
                    lap.setElapsedTime(previous.getElapsedTime() + lap.getTime());
                } else {
                    lap.setElapsedTime(lap.getTime());
                }

                lap.setUnit(set.getUnit());
                // Recalculation runs after distance and strokes are zeroed, and then SWOLF is
                // forced back to 0.
                recalculateSegment(lap);
                lap.setSwolf(0);
                set.getLengths().add(lap);
            }
        }
    }

    /**
     * Replaces one lap with two halves of equal time that keep the original heart rates, working
     * on a cloned set. The list changes only if the clone passes validateThreshold. Both halves
     * take a span id from CalendarUtils.getEpochStartMillis.
     */
    public void splitSegment(int groupPosition, int childPosition) {
        SetDetail group = (SetDetail) groups.get(groupPosition).clone();
        Lap originalLap = group.getLengths().get(childPosition);
        Lap halfWithOddStroke = (Lap) originalLap.clone();

        halfWithOddStroke.setSpanId(CalendarUtils.getEpochStartMillis());
        Lap otherHalf = (Lap) originalLap.clone();

        otherHalf.setSpanId(CalendarUtils.getEpochStartMillis());
        halfWithOddStroke.setTime(originalLap.getTime() / 2);

        otherHalf.setTime(originalLap.getTime() / 2);
        halfWithOddStroke.setHeartRate(originalLap.getHeartRate());
        halfWithOddStroke.setHeartRateMin(originalLap.getHeartRateMin());
        halfWithOddStroke.setHeartRateMax(originalLap.getHeartRateMax());

        otherHalf.setHeartRate(originalLap.getHeartRate());
        otherHalf.setHeartRateMax(originalLap.getHeartRateMax());
        otherHalf.setHeartRateMin(originalLap.getHeartRateMin());

        // An odd stroke goes to the first half
        int carry = originalLap.getStrokeCount() % 2;
        // Example: 17 strokes give a carry of 1, so the halves get 9 and 8.
        halfWithOddStroke.setStrokeCount((originalLap.getStrokeCount() / 2) + carry);

        otherHalf.setStrokeCount(originalLap.getStrokeCount() / 2);

        recalculateSegment(halfWithOddStroke);
        recalculateSegment(otherHalf);

        // Both halves are inserted at childPosition, so otherHalf, added last, ends up before
        // halfWithOddStroke.
        group.getLengths().remove(childPosition);
        group.getLengths().add(childPosition, halfWithOddStroke);
        group.getLengths().add(childPosition, otherHalf);

        if (SwimUtils.validateThreshold(group)) {
            group = SwimUtils.summarizeSet(group);
            groups.set(groupPosition, group);
        }
    }

    /**
     * Splits a set after childPosition: laps at indices 0 to childPosition go to the first set,
     * except that rests among them move to the second, and every later lap goes to the second.
     * Example: childPosition 1 with [L0, L1, R, L3] gives [L0, L1] and [R, L3], and childPosition
     * 2 gives the same split because R moves over. Laps are cloned first, and nothing changes
     * unless both new sets pass validateThreshold.
     */
    public void splitGroup(int groupPosition, int childPosition) {
        SetDetail set1st = (SetDetail) this.getGroup(groupPosition).clone();

        SetDetail set2nd = (SetDetail) set1st.clone();
        ArrayList<Lap> lengths = new ArrayList<Lap>();
        for (Lap lap : set1st.getLengths()) {
            lengths.add((Lap) lap.clone());
        }

        set2nd.getLengths().clear();
        set1st.getLengths().clear();

        int count = 0;
        for (Lap lap : lengths) {
            if (count < childPosition + 1) {
                if (lap.getStrokeTypeId() != SwimStroke.Rest.getId()) {
                    set1st.getLengths().add(lap);
                } else {
                    // Rests up to the split point go to the second set
                    set2nd.getLengths().add(lap);
                }
            } else {
                set2nd.getLengths().add(lap);
            }

            count++;
        }

        // Only the first set gets a new start time and the original set's heart rates; the second
        // keeps whatever summarizeSet gives it.
        SetDetail sumSet1 = SwimUtils.summarizeSet(set1st);
        sumSet1.setStartTime(CalendarUtils.getEpochStartMillis());
        sumSet1.setHeartRate(set1st.getHeartRate());
        sumSet1.setHeartRateMin(set1st.getHeartRateMin());
        sumSet1.setHeartRateMax(set1st.getHeartRateMax());
        SetDetail sumSet2 = SwimUtils.summarizeSet(set2nd);
        if (SwimUtils.validateThreshold(sumSet1) && SwimUtils.validateThreshold(sumSet2)) {
            groups.set(groupPosition, sumSet1);
            groups.add(groupPosition + 1, sumSet2);
            reindexGroups();
        }
    }

    /**
     * The lap is placed into a clone, which is stored only if it passes validateThreshold; the
     * given lap object itself goes into the list, not a copy.
     */
    public void replaceSegment(int groupPosition, int childPosition, Lap lap) {
        SetDetail sumSet = (SetDetail) groups.get(groupPosition).clone();
        sumSet.getLengths().set(childPosition, lap);

        if (SwimUtils.validateThreshold(sumSet)) {
            // Store it
            SetDetail newSumSet = SwimUtils.summarizeSet(sumSet);
            groups.set(groupPosition, newSumSet);
        }
    }

    /**
     * Stores the set as given, with no validation, summarizing or renumbering.
     */
    public void setGroup(int groupPosition, SetDetail value) {
        groups.set(groupPosition, value);
    }

}
