/*
 * Provides a base for a slide-up sheet with two tabs, each showing three wheel pickers and two
 * labels. The constructor binds the layout, finds each tab's pickers and labels inside its
 * container and styles all six wheels. show opens on the left tab. The positive button commits
 * every wheel's current position and sends the six centred values to the listener. The negative
 * button or a mask tap slides out and returns each wheel to its last committed position.
 * Subclasses can reach the wheels, labels and tabs and can override confirm and cancel.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

public abstract class TwoTabsOfThreeColumnsWheel {

  @Bind(R.id.v_content) View vContent;

  @Bind(R.id.tv_tab_left) protected TextView tvTabLeft;
  @Bind(R.id.tv_tab_right) protected TextView tvTabRight;
  @Bind(R.id.v_underline_left) View vUnderlineLeft;
  @Bind(R.id.v_underline_right) View vUnderlineRight;

  @Bind(R.id.wheel_left) View vWheelLeft;
  @Bind(R.id.wheel_right) View vWheelRight;

  @BindDimen(R.dimen.text24) int textSize;
  @BindColor(R.color.wheel_text) int clNormal;
  @BindColor(R.color.dark_grey_blue) int clSelected;

  /**
   * Per tab, first, second and third are the left, centre and right pickers in that tab's
   * container.
   */
  protected WheelPicker leftWheelFirst;
  protected WheelPicker leftWheelSecond;
  protected WheelPicker leftWheelThird;
  protected WheelPicker rightWheelFirst;
  protected WheelPicker rightWheelSecond;
  protected WheelPicker rightWheelThird;
  protected TextView leftLabelFirst;
  protected TextView leftLabelSecond;
  protected TextView rightLabelFirst;
  protected TextView rightLabelSecond;

  public TwoTabsOfThreeColumnsWheel(View v, OnValuesSelectedListener listener) {
    this.container = v;
    this.listener = listener;

    // Binding must come first: the containers and the style values used below are null or zero
    // until it runs.
    ButterKnife.bind(this, v);

    // Both containers use the same child ids, so each lookup is scoped to its own container.
    leftWheelFirst = (WheelPicker) vWheelLeft.findViewById(R.id.wp_left);
    leftWheelSecond = (WheelPicker) vWheelLeft.findViewById(R.id.wp_center);
    leftWheelThird = (WheelPicker) vWheelLeft.findViewById(R.id.wp_right);
    rightWheelFirst = (WheelPicker) vWheelRight.findViewById(R.id.wp_left);
    rightWheelSecond = (WheelPicker) vWheelRight.findViewById(R.id.wp_center);
    rightWheelThird = (WheelPicker) vWheelRight.findViewById(R.id.wp_right);

    leftLabelFirst = (TextView) vWheelLeft.findViewById(R.id.tv_1);
    leftLabelSecond = (TextView) vWheelLeft.findViewById(R.id.tv_2);
    rightLabelFirst = (TextView) vWheelRight.findViewById(R.id.tv_1);
    rightLabelSecond = (TextView) vWheelRight.findViewById(R.id.tv_2);

    styleWheel(leftWheelFirst);
    styleWheel(leftWheelSecond);
    styleWheel(leftWheelThird);
    styleWheel(rightWheelFirst);
    styleWheel(rightWheelSecond);
    styleWheel(rightWheelThird);
  }

  /* Core */

  private View container;
  private OnValuesSelectedListener listener;

  public interface OnValuesSelectedListener {
    void onValuesSelected(String leftFirst, String leftSecond, String leftThird,
        String rightFirst, String rightSecond, String rightThird);
  }

  /**
   * Re-applies the committed position, dropping any scroll made since the last commit.
   */
  private void refreshWheel(WheelPicker wheel) {
    wheel.setSelectedItemPosition(wheel.getSelectedItemPosition());
  }

  /**
   * Makes the scrolled-to position the committed one, so a later cancel returns here.
   */
  private void commitWheel(WheelPicker wheel) {
    wheel.setSelectedItemPosition(wheel.getCurrentItemPosition());
  }

  /**
   * Converts the item at the centred position with String.valueOf, so non-string data is reported
   * as text too.
   */
  public String getCurrentValue(WheelPicker wheel) {
    return String.valueOf(wheel.getData().get(wheel.getCurrentItemPosition()));
  }

  /**
   * The views become GONE only when the slide-down ends, so isShowing stays true while it runs.
   */
  public void hide() {
    vContent.animate()
        .translationY(vContent.getHeight())
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            vContent.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
          }
        });
  }

  public void styleWheel(WheelPicker picker) {
    picker.setVisibleItemCount(5);
    picker.setTypeface(MainActivity.getInstance().typeface);
    picker.setItemTextSize(textSize);
    picker.setItemTextColor(clNormal);
    picker.setSelectedItemTextColor(clSelected);
    picker.setCurved(true);
    picker.setItemAlign(0);
  }

  public boolean isShowing() {
    return container.getVisibility() == View.VISIBLE;
  }

  /**
   * The content view has no case, so taps inside the sheet do nothing.
   */
  @OnClick({ R.id.v_mask, R.id.v_content, R.id.tv_negative, R.id.tv_positive, R.id.tv_tab_left,
      R.id.tv_tab_right })
  void onClick(View v) {
    switch (v.getId()) {
      // Negative and mask share one path: slide out, then restore the committed positions.
      case R.id.tv_negative:
      case R.id.v_mask:
        hide();
        cancel();
        break;
      case R.id.tv_tab_left:
        showLeftTab();
        break;
      case R.id.tv_tab_right:
        showRightTab();
        break;
      case R.id.tv_positive:
        confirm();
        break;
    }
  }

  /**
   * Values are read after every commitWheel, so each reported string matches the position just
   * committed; e.g. a wheel scrolled from row 2 to row 4 reports row 4, and a later cancel keeps
   * row 4.
   */
  protected void confirm() {
    hide();
    commitWheel(leftWheelFirst);
    commitWheel(leftWheelSecond);
    commitWheel(leftWheelThird);
    commitWheel(rightWheelFirst);
    commitWheel(rightWheelSecond);
    commitWheel(rightWheelThird);
    if (listener != null) {
      listener.onValuesSelected(getCurrentValue(leftWheelFirst),
          getCurrentValue(leftWheelSecond),
          getCurrentValue(leftWheelThird),
          getCurrentValue(rightWheelFirst),
          getCurrentValue(rightWheelSecond),
          getCurrentValue(rightWheelThird));
    }
  }

  protected void cancel() {
    refreshWheel(leftWheelFirst);
    refreshWheel(leftWheelSecond);
    refreshWheel(leftWheelThird);
    refreshWheel(rightWheelFirst);
    refreshWheel(rightWheelSecond);
    refreshWheel(rightWheelThird);
  }

  public void showLeftTab() {
    vUnderlineLeft.setVisibility(View.VISIBLE);
    vUnderlineRight.setVisibility(View.GONE);
    vWheelLeft.setVisibility(View.VISIBLE);
    vWheelRight.setVisibility(View.GONE);
  }

  public void showRightTab() {
    vUnderlineLeft.setVisibility(View.GONE);
    vUnderlineRight.setVisibility(View.VISIBLE);
    vWheelLeft.setVisibility(View.GONE);
    vWheelRight.setVisibility(View.VISIBLE);
  }

  public void setLabelText(TextView label, String str) {
    label.setText(str);
  }

  /**
   * Always opens on the left tab, and clears the hide listener so the end of this slide-in does
   * not set the views GONE.
   */
  public void show() {
    showLeftTab();
    this.container.setVisibility(View.VISIBLE);
    vContent.setVisibility(View.VISIBLE);
    vContent.animate().translationY(0).setListener(null);
  }
}
