// Small stand-in for a widget library (crystalrangeseekbar) that no registry serves, written from the app's calls.
package com.crystal.crystalrangeseekbar.interfaces;

/** Told the selected range of a CrystalRangeSeekbar whenever it changes (and once when set). */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
