/*
 * Mutable Serializable holder of one stroke-stats row, with zero, empty or null defaults;
 * isAllStrokes marks the row that stands for every stroke together.
 */
package com.priladex.swimapp.fragmenttab.models

import app.feed.model.FormatInfo
import java.io.Serializable

/** Stats of one stroke (or of all strokes together) of a swim, as sent in an activity's detail. */
class StrokeStat : Serializable {
    var strokeName: String? = null
    var isAllStrokes: Boolean = false
    var distance: String = ""
    var distanceUnitId: Int = 0
    var duration: Double = 0.0
    var swimTime: Double = 0.0
    var restTime: FormatInfo = FormatInfo()
    var pace: Double = 0.0
    var swolf: Double = 0.0
    var strokeCount: Int = 0
}
