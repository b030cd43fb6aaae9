/*
 * Shows a slide-up sheet holding one wheel of strings. setItems installs the list and a
 * preselected index and styles the wheel, and showWithTitle slides it in. OK passes the centred
 * string and its position to the listener, then slides out. Cancel slides out and re-selects the
 * value last given to selectValue, and a mask tap only slides out.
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

import java.util.ArrayList;

public class StringWheel {

  @Bind(R.id.v_content) View vContent;
  @Bind(R.id.wp_distance) CustomWheelPicker wpDistance;
  @Bind(R.id.tv_title) TextView tvTitle;

  @BindDimen(R.dimen.text24) int textSize;
  @BindColor(R.color.wheel_text) int clNormal;
  @BindColor(R.color.dark_grey_blue) int clSelected;

  ArrayList<String> items = new ArrayList<>();
  /**
   * -1 means no row is preselected, so setupWheel leaves the wheel position alone.
   */
  int selectedIndex = -1;

  private View container;

  public StringWheel(View v) {
    this.container = v;
    ButterKnife.bind(this, v);
  }

  private void setupWheel() {
    wpDistance.setData(items);
    if (selectedIndex >= 0) {
      wpDistance.setSelectedItemPosition(selectedIndex); // current position default to selected.
    }
    wpDistance.setItemAlign(0);
  }

  private void styleWheel(WheelPicker picker) {
    picker.setVisibleItemCount(5);
    picker.setTypeface(MainActivity.getInstance().typeface);
    picker.setItemTextSize(textSize);
    picker.setItemTextColor(clNormal);
    picker.setSelectedItemTextColor(clSelected);
    picker.setCurved(true);
  }

  @OnClick({ R.id.v_mask, R.id.btn_cancel, R.id.btn_ok, R.id.v_content })
  void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_cancel:
        hide();
        selectValue(selectedValue);
        break;
      case R.id.btn_ok:
        if (listener != null) {
          listener.onItemSelected((String) wpDistance.getData().get(wpDistance.getCurrentItemPosition()),
              wpDistance.getCurrentItemPosition());
        }
        hide();
        break;
      case R.id.v_content:
        break;
      default:
        hide();
        break;
    }
  }

  /**
   * Slides the sheet down by its own height; the views become GONE only when the animation ends,
   * so isShowing stays true until then.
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

  public void setItems(ArrayList<String> items, int index) {
    this.items = items;
    selectedIndex = index;
    // Depends on bind having already filled textSize and the two colours.
    styleWheel(this.wpDistance);
    setupWheel();
  }

  public boolean isShowing() {
    return container.getVisibility() == View.VISIBLE;
  }

  private String selectedValue;

  /**
   * indexOf gives -1 for a value not in the data; any exception from the lookup or the picker is
   * printed and ignored.
   */
  public void selectValue(String value) {
    selectedValue = value;
    try {
      wpDistance.setSelectedItemPosition(wpDistance.getData().indexOf(value));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /* Listener */
  private OnItemSelectedListener listener;

  public interface OnItemSelectedListener {
    void onItemSelected(String text, int index);
  }

  public void setListener2(OnItemSelectedListener listener) {
    this.listener = listener;
  }

  public void showWithTitle(String title) {
    tvTitle.setText(title);
    this.container.setVisibility(View.VISIBLE);
    vContent.setVisibility(View.VISIBLE);
    // Clears the listener that hide left on the animator, which would otherwise set the views GONE
    // when this slide-in ends.
    vContent.animate().translationY(0).setListener(null);
  }
}
