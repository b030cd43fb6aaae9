/*
 * Overrides the base tab screen's two hooks, so the screen reports no content and completing it
 * does nothing.
 */
package com.priladex.swimapp.fragmenttab.screennew

import com.priladex.swimapp.fragmenttab.base.BaseTabFragment

/**
 * An empty placeholder screen put on the stack during onboarding: it shows nothing (no layout)
 * and is replaced by a fresh back stack once the first activity is saved.
 */
class OnboardingEmptyScreen : BaseTabFragment() {

    override fun hasContent(): Boolean = false

    override fun onComplete() {}
}
