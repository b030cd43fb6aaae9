/*
 * Two typeface choices: the regular display face and the medium one.
 */
package app.model

/** Typeface choice for SwimUtils.applyTypeface; anything but DISPLAY_MEDIUM gets the regular face. */
enum class FontFace {
	DISPLAY_REGULAR,
	DISPLAY_MEDIUM;
}
