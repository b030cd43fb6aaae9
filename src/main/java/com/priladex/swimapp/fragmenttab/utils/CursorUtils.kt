/*
 * Two separate static helpers: one writes a database cursor out as JSON text, and the other
 * applies fixed UI settings to a Google map.
 */
package com.priladex.swimapp.fragmenttab.utils

import android.database.Cursor
import com.google.android.gms.maps.GoogleMap
import org.json.JSONArray
import org.json.JSONObject

/** Cursor and map helpers used by the location search screens. */
object CursorUtils {

    /**
     * Turns every row of the cursor into a JSON object keyed by column name (string values, null
     * as JSON null) and returns the rows as a JSON array string. The cursor is read from its first
     * row and left after its last one.
     */
    @JvmStatic
    fun cursorToJson(cursor: Cursor): String {
        val rows = JSONArray()
        // moveToFirst returns false on an empty cursor, so an empty result is the text [].
        if (cursor.moveToFirst()) {
            do {
                val row = JSONObject()
                for (i in 0 until cursor.columnCount) {
                    // Every non-null value is read with getString, so numbers come out as JSON
                    // strings. If two columns share a name, only the later value is kept, because
                    // put replaces the key.
                    row.put(cursor.getColumnName(i), if (cursor.isNull(i)) JSONObject.NULL else cursor.getString(i))
                }
                rows.put(row)
            } while (cursor.moveToNext())
        }
        return rows.toString()
    }

    /** Map settings shared by the pool/club search maps: my-location button on, tilt and rotation off. */
    @JvmStatic
    fun configureMap(map: GoogleMap) {
        // Only these four UI settings are changed; the map's other settings stay as they were.
        map.uiSettings.isMyLocationButtonEnabled = true
        map.uiSettings.isTiltGesturesEnabled = false
        map.uiSettings.isRotateGesturesEnabled = false
        map.uiSettings.isIndoorLevelPickerEnabled = false
    }
}
