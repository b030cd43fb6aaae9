/*
 * No_Direction changes screens with no animation, and POPUP_OPEN uses the slide-up animation.
 */
package app.model

/** How a screen change is animated: NEXT slides forward, PREVIOUS slides back. */
enum class AnimationDirection {
    NEXT, PREVIOUS, No_Direction, POPUP_OPEN
}
