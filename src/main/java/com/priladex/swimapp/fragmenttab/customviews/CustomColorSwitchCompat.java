/*
 * A switch whose thumb and track take one pair of tint colors when checked and another when
 * unchecked. The constructor lets XML attributes replace the default colors and applies the main
 * activity's typeface. Each drawable state change, such as a toggle or press, re-tints both parts
 * for the current checked state.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import com.priladex.swimapp.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.priladex.swimapp.fragmenttab.base.MainActivity;


public class CustomColorSwitchCompat extends SwitchCompat {
	protected int toggleOnColor = Color.parseColor("#FFFFFF");
	protected int toggleOffColor = Color.parseColor("#FFFFFF");
	protected int bgOnColor = Color.parseColor("#38B7A6");
	protected int bgOffColor = Color.parseColor("#33000000");

	public CustomColorSwitchCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context,attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.SwitchColorAttrs);

		final int N = a.getIndexCount();
		// The loop visits only attributes set in XML, so any color not given keeps its field
		// default.
		for (int i = 0; i < N; ++i)
		{
			int attr = a.getIndex(i);

			// Indices refer to positions within the styleable attribute array
			if(attr == 3){
				toggleOnColor = a.getColor(attr,  Color.parseColor("#FFFFFF"));
			}else if(attr == 2){
				toggleOffColor = a.getColor(attr,  Color.parseColor("#FFFFFF"));
			}else if(attr == 1){
				bgOnColor = a.getColor(attr,  Color.parseColor("#38B7A6"));
			}else if(attr == 0){
				bgOffColor = a.getColor(attr,  Color.parseColor("#33000000"));
			}
		}
		// The typed array is recycled only after all colors are read, because values can't be read
		// from it once recycled.
		a.recycle();

		setTypeface(MainActivity.getInstance().typeface);
	}

	@Override protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Tinting is skipped unless both the thumb and the track drawables are present.
		if(getThumbDrawable()!=null && getTrackDrawable()!=null){
			if (isChecked()) {
				DrawableCompat.setTint(getThumbDrawable(), toggleOnColor);
				DrawableCompat.setTint(getTrackDrawable(), bgOnColor);
			}else{
				DrawableCompat.setTint(getThumbDrawable(), toggleOffColor);
				DrawableCompat.setTint(getTrackDrawable(), bgOffColor);
			}
			requestLayout();
			invalidate();
		}
	}
	public int getBgOffColor() {
		return bgOffColor;
	}

	public int getBgOnColor() {
		return bgOnColor;
	}

	public int getToggleOffColor() {
		return toggleOffColor;
	}

	public int getToggleOnColor() {
		return toggleOnColor;
	}

	/**
	 * The setters only store the color; nothing is redrawn until the next drawable state change.
	 */
	public void setBgOffColor(int bgOffColor) {
		this.bgOffColor = bgOffColor;
	}

	public void setBgOnColor(int bgOnColor) {
		this.bgOnColor = bgOnColor;
	}

	public void setToggleOffColor(int toggleOffColor) {
		this.toggleOffColor = toggleOffColor;
	}

	public void setToggleOnColor(int toggleOnColor) {
		this.toggleOnColor = toggleOnColor;
	}

}
