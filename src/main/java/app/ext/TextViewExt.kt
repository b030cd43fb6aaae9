/*
 * Fills text views with user initials or a dash for missing values.
 */
package app.ext

import android.widget.TextView

import com.priladex.swimapp.fragmenttab.utils.SwimUtils

fun TextView.setUserName(userId: Int?, firstName: String, lastName: String) {
    text = SwimUtils.getInitials(firstName, lastName)
    // A null userId falls back to 0 for the background choice.
    setBackgroundResource(SwimUtils.getPhotoBackground(userId ?: 0))
}

fun TextView.setTextOrDash(text: String?) {
    this.text = when {
        // Null, empty and "0" all show "--".
        text.isNullOrEmpty() || text == "0" -> "--"
        else -> text
    }
}
