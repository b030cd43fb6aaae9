/*
 * Gives every Bundle a count of 0 without reading its contents.
 */
package app.ext

import android.os.Bundle

fun Bundle.getDefaultCount() = 0
