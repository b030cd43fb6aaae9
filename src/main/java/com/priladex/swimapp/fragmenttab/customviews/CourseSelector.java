/*
 * Lets the user pick a pool course (a distance and a unit) from a string-array dialog and reports
 * each choice through OnCourseSelectedListener. Each constructor builds a CourseWheel. Then init
 * loads the options, fixes the special rows and computes the starting row. In showPicker, a fixed
 * entry is parsed into distance and unit, while the custom row opens the wheel, whose own callback
 * later writes the same distance and unit fields. savedIndex carries the last chosen row from one
 * dialog to the next.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import app.model.DistanceUnit;
import app.model.LengthUnit;
import app.dialog.DialogHelper;
import app.callback.RecyclerTouchListener;

import java.util.Arrays;

public class CourseSelector {

  /**
   * Labels from the array resource; fixed-course entries must read "<number> <unit name>", because
   * onItemClick splits them on a space.
   */
  private String[] options;
  private int savedIndex;
  private int pickerIndex;

  private int distance;
  private int unit;
  private Context context;
  private OnCourseSelectedListener listener;

  private CourseWheel wheel;

  private int pendingIndex;

  /**
   * anyIndex is 0 only with the any-array, otherwise -1 so no row matches it; customIndex is the
   * second-to-last row and lastIndex the final row, which closes the dialog without a choice.
   */
  private int anyIndex, customIndex, lastIndex;

  public interface OnCourseSelectedListener {
    void onDistanceSelected(int distance, int unit);
  }

  public CourseSelector(Context context, View wheelView, int distance, int unit,
      OnCourseSelectedListener listener) {
    wheel = new CourseWheel(wheelView, unit);
    init(context, distance, unit, false, unit == DistanceUnit.Meters.getUnitId()
        ? R.array.course_meters_array : R.array.course_yards_array, listener);
  }

  public CourseSelector(Context context, View wheelView, int distance, int unit, boolean isAny,
      OnCourseSelectedListener listener) {
    wheel = new CourseWheel(wheelView, isAny);
    init(context, distance, unit, isAny, isAny ? R.array.course_array_any : R.array.course_array, listener);
  }

  private void notifySelected() {
    if (listener == null) { return; }
    listener.onDistanceSelected(distance, unit);
  }

  private void init(Context context, int distance, int unit, boolean isAny, int arrayRes,
      OnCourseSelectedListener listener) {
    this.context = context;
    this.distance = distance;
    this.unit = unit;

    Resources resources = context == null ? MainActivity.getInstance().getResources() : context.getResources();
    options = resources.getStringArray(arrayRes);
    this.listener = listener;

    anyIndex = isAny ? 0 : -1;
    lastIndex = options.length - 1;
    customIndex = lastIndex - 1;

    listenWheel();
    // Runs after options and the special rows are set, since computeInitialIndex reads both.
    computeInitialIndex();
  }

  private void computeInitialIndex() {
    String courseValue =
        distance + " " + (unit == LengthUnit.Meter.getValue() ? "Meters" : "Yards");

    // Only 25 in either unit and 50 meters are looked up as entries, e.g. 50 meters finds "50
    // Meters", while 50 yards or 100 meters go to the custom row; indexOf yields -1 if no entry
    // has exactly that text.
    if ((distance == 25) || (distance == 50 && unit == LengthUnit.Meter.getValue())) {
      // predefined course
      pickerIndex = Arrays.asList(options).indexOf(courseValue);
    } else if (distance <= 0 || unit <= 0) {
      // A non-positive distance or unit, such as the -1 pair stored for the any row, selects the
      // final row.
      pickerIndex = lastIndex;
    } else {
      // Any other positive pair selects the custom row and preloads the wheel with that value.
      pickerIndex = customIndex;
      showCustomValue();
    }

    savedIndex = pickerIndex;
  }

  private void listenWheel() {
    wheel.setListener(new CourseWheel.OnValueSelectedListener() {

      @Override
      public void onValueSelected(int d, int u) {
        distance = d;
        unit = u;
        notifySelected();
      }

      @Override
      public void onCancel() {
      }
    });
  }

  private void showCustomValue() {
    wheel.selectValue(distance + " " + (unit == LengthUnit.Meter.getValue() ? "Meters" : "Yards"));
  }

  /**
   * Does nothing while the custom wheel is visible; the dialog gets course as passed, and the
   * "Course" fallback only titles the wheel.
   */
  public void showPicker(String course, final LifecycleOwner owner) {


    if (wheel.isShowing()) {
      return;
    }

    String title = course;
    if (TextUtils.isEmpty(title)) {
      title = "Course";
    }
    pendingIndex = savedIndex;

    final String selectedTitle = title;
    DialogHelper.getInstance().showArrayListDialog(context, owner.getLifecycle(), course, options, savedIndex,
        new RecyclerTouchListener.ItemClickListener() {
          @Override
          public void onItemClick(View view, int position) {
            pickerIndex = position;
            if (pickerIndex == anyIndex) {

              distance = -1;
              unit = -1;
              notifySelected();
            } else if (pickerIndex == customIndex) {
              showCustomValue();
              wheel.showWithTitle(selectedTitle);
            } else if (pickerIndex == lastIndex) {
              DialogHelper.getInstance().dismissNow(owner.getLifecycle());
              // Reassigning position makes the savedIndex update below keep the previous row.
              position = savedIndex;
            } else {
              // E.g. "25 Yards" gives distance 25 and the unit found by that name; an unknown name
              // falls back to yards.
              String[] vals = options[pickerIndex].split(" ");
              distance = Integer.parseInt(vals[0]);
              DistanceUnit distanceUnit = DistanceUnit.Companion.findByFullName(vals[1], true);

              if (distanceUnit == null) {
                distanceUnit = DistanceUnit.Yards;
              }
              unit = distanceUnit.getUnitId();
              notifySelected();
            }

            savedIndex = position;
          }

          @Override
          public void onItemLongClick(View view, int position) {

          }
        });
  }
}
