// Small stand-in for a wheel-picker widget library that no registry serves, written from the app's calls.
package com.aigestudio.wheelpicker;

import android.graphics.Typeface;

import java.util.List;

/**
 * The picker interface: the members the app calls on IWheelPicker-typed values. Kotlin sets
 * visibleItemCount, typeface, itemTextSize, itemTextColor, selectedItemTextColor and isCurved as
 * properties, so each of those has its getter here too.
 */
public interface IWheelPicker {
    void setData(List data);

    void setSelectedItemPosition(int position);

    int getCurrentItemPosition();

    void setItemAlign(int align);

    void setVisibleItemCount(int count);

    int getVisibleItemCount();

    void setTypeface(Typeface typeface);

    Typeface getTypeface();

    void setItemTextSize(int size);

    int getItemTextSize();

    void setItemTextColor(int color);

    int getItemTextColor();

    void setSelectedItemTextColor(int color);

    int getSelectedItemTextColor();

    void setCurved(boolean curved);

    boolean isCurved();
}
