/*
 * Shows one planned workout interval as a read-only row: the stroke colour and short name, an
 * instruction line, and a main and side text. What the two texts hold depends on whether the
 * interval type matches the INTERVAL, LENGTH or REST set type. Views are bound once in the
 * constructor, and each bindInterval call rewrites all six of them.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.model.SwimStroke;
import app.model.SetType;
import app.model.DistanceUnit2;
import app.data.workout.Interval;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewIntervalHolder extends RecyclerView.ViewHolder {


    @Bind(R.id.img_stroke)
    CircleImageView imgStroke;
    @Bind(R.id.tv_stroke)
    TextView tvStroke;
    @Bind(R.id.tv_interval)
    TextView tvInterval;
    @Bind(R.id.tv_rest)
    TextView tvRest;
    @Bind(R.id.tv_instruction)
    TextView tvInstruction;
    @Bind(R.id.v_bottom)
    View vBottom;

    public NewIntervalHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * The separator shows only when there is an instruction and shouldShowLine is true. The
     * interval type is compared to the SetType names ignoring case; a type that matches none
     * leaves both texts empty.
     */
    public void bindInterval(Interval interval, boolean shouldShowLine) {
        String intervalText = "";
        String restText = "";
        String length = "";

        String instruction = interval.getInstruction();
        tvInstruction.setText(instruction);
        if (TextUtils.isEmpty(instruction)) {
            tvInstruction.setVisibility(View.GONE);
            vBottom.setVisibility(View.GONE);
        } else {
            tvInstruction.setVisibility(View.VISIBLE);
            vBottom.setVisibility(shouldShowLine ? View.VISIBLE : View.GONE);
        }


        SwimStroke stroke = SwimStroke.fromId(interval.getStrokeTypeId());

        imgStroke.setImageResource(stroke.getColor());
        tvStroke.setText(stroke.getShortName());


        if (interval.getIntervalType().equalsIgnoreCase(SetType.INTERVAL.getName())) {
            // Distance is cut to whole units. Example: 50.0 in meters with repeat 4 gives "4 x
            // 50m", and with repeat 1 gives "50m".
            length = (int)interval.getDistanceByUnit() + (interval.getUnitId() == DistanceUnit2.Meter.getValue() ? "m" : "y");
            if (interval.getLengthRepeat() > 1)
                intervalText = interval.getLengthRepeat() + " x " + length;
            else
                intervalText = length;

            // INTERVAL rows show the rest time after the distance, while LENGTH rows below show
            // the duration after "@ ".
            restText = SwimUtils.formatMinutesSeconds((int) interval.getRest()) + " rest";
        } else if (interval.getIntervalType().equalsIgnoreCase(SetType.LENGTH.getName())) {
            length = (int)interval.getDistanceByUnit() + (interval.getUnitId() == DistanceUnit2.Meter.getValue() ? "m" : "y");
            if (interval.getLengthRepeat() > 1)
                intervalText = interval.getLengthRepeat() + " x " + length;
            else
                intervalText = length;

            restText = "@ " + SwimUtils.formatMinutesSeconds((int) interval.getDuration());
        } else if (interval.getIntervalType().equalsIgnoreCase(SetType.REST.getName())) {
            // Rest rows have no distance text, only the rest time.
            intervalText = "";
            restText = SwimUtils.formatMinutesSeconds((int) interval.getRest()) + " rest";
        }

        tvInterval.setText(intervalText);
        tvRest.setText(restText);
    }
}
