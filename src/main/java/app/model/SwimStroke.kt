/*
 * Swim strokes with their server ids, labels, colors and icons, plus lookups by id or by name. The
 * lookups fall back to Unknown, which is shown as "Choice". Declaration order is not id order:
 * ordinal 0 is Fly, whose id is 3. Code that indexes buttons by ordinal must therefore never pass
 * an ordinal where a server id is expected, or the other way round.
 */
package app.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.priladex.swimapp.R

/** Swim stroke by server stroketypeid; declaration order must match the stroke buttons, which screens index by ordinal. */
enum class SwimStroke(val id: Int, val displayName: String, val shortName: String,
					  @ColorRes val colorId: Int, @DrawableRes val iconRes: Int) {
	/**
	 * Reordering these constants changes every ordinal, and with it the stroke button each screen
	 * picks.
	 */
	Fly(3, "Butterfly", "Fly", R.color.stroke_fly, R.drawable.ic_stroke_fly),
	Back(1, "Backstroke", "Back", R.color.stroke_back, R.drawable.ic_stroke_back),
	Breast(2, "Breaststroke", "Breast", R.color.stroke_breast, R.drawable.ic_stroke_breast),
	Free(0, "Freestyle", "Free", R.color.stroke_free, R.drawable.ic_stroke_free),
	Mixed(5, "Mixed", "Mixed", R.color.stroke_mixed, R.drawable.ic_stroke_mixed),
	Unknown(6, "Choice", "Choice", R.color.stroke_choice, R.drawable.ic_stroke_choice),
	IM(8, "IM", "IM", R.color.stroke_im, R.drawable.ic_stroke_im),
	Drill(4, "Drill", "Drill", R.color.stroke_drill, R.drawable.ic_stroke_drill),
	Kick(7, "Kick", "Kick", R.color.stroke_kick, R.drawable.ic_stroke_kick),
	Pull(9, "Pull", "Pull", R.color.stroke_pull, R.drawable.ic_stroke_pull),
	Rest(10, "Rest", "Rest", R.color.stroke_rest, R.drawable.ic_stroke_rest);

	/**
	 * value, strokeName, getName, getLabel and getColor are other names for id, displayName,
	 * shortName and colorId.
	 */
	val value: Int get() = id
	val strokeName: String get() = displayName

	fun getName(): String = displayName
	fun getLabel(): String = shortName
	@ColorRes fun getColor(): Int = colorId

	/**
	 * Examples of the lookups: id 7 gives Kick, id 42 gives Unknown, and "fly" or "Butterfly" both
	 * give Fly. getStandardIds gives 3, 1, 2, 0. getCount subtracts one from all 11 constants,
	 * giving 10.
	 */
	companion object {
		/** Unknown ids, and null, give [default]. */
		@JvmStatic @JvmOverloads
		fun findById(id: Int?, default: SwimStroke = Unknown): SwimStroke = values().find { it.id == id } ?: default

		/**
		 * fromId and fromValue are the same lookup as findById, with Unknown as the fallback.
		 */
		@JvmStatic fun fromId(id: Int?): SwimStroke = findById(id)
		@JvmStatic fun fromValue(value: Int?): SwimStroke = findById(value)

		/** Matches displayName or shortName, ignoring case; a miss gives Unknown. */
		@JvmStatic
		fun fromName(name: String?): SwimStroke =
			values().find { it.displayName.equals(name, true) || it.shortName.equals(name, true) } ?: Unknown

		/** Display names in ordinal order. */
		@JvmStatic fun getNames(): Array<String> = values().map { it.displayName }.toTypedArray()

		/** IM order: fly, back, breast, free. */
		@JvmStatic fun getStandardIds(): IntArray = intArrayOf(Fly.id, Back.id, Breast.id, Free.id)

		/** Strokes a length can be swum in, so Rest is not counted. */
		@JvmStatic fun getCount(): Int = values().size - 1
	}
}
