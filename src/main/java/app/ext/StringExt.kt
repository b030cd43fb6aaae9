/*
 * Capitalizes a word: "sWIM" becomes "Swim" in the default locale.
 */
package app.ext

import java.util.Locale

/**
 * An empty receiver throws, since substring(0, 1) needs at least one character.
 */
fun String.capitalize() = substring(0, 1).uppercase(Locale.getDefault()) + substring(1).lowercase(Locale.getDefault())
