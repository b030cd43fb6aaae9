/*
 * Pairs each of the five strokes with the capitalised row name it stands for, as one fixed String
 * per constant.
 */
package com.priladex.swimapp.fragmenttab.enums

/** Stroke of a stats row; strokeName is the name the server gives the row. */
enum class StrokeType(val strokeName: String) {
    BUTTERFLY("Butterfly"),
    BACKSTROKE("Backstroke"),
    BREASTSTROKE("Breaststroke"),
    FREESTYLE("Freestyle"),
    DRILL("Drill")
}
