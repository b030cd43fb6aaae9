/*
 * Case-insensitive string checks; both return false on an empty string.
 */
package app.util

import java.util.Locale

fun String.isNotNoAvatar(): Boolean = length > 0 && !lowercase(Locale.getDefault()).contains("noavatar")

fun String.isUsmsType(): Boolean = length > 0 && this.uppercase(Locale.getDefault()) == "USMS"
