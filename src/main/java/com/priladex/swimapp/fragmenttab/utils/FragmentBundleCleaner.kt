package com.priladex.swimapp.fragmenttab.utils

import com.priladex.swimapp.fragmenttab.base.MainActivity

object FragmentBundleCleaner {
    fun removeBundleKeyForFragment(mainActivity: MainActivity, fragmentName: String, bundleKey: String) {
        // Remove the key from the arguments of the first fragment whose class name contains fragmentName
        if (mainActivity.getFragmentBundles().size >= 2) {
            val activityClassDetails = mainActivity.getFragmentClasses()
            // Classes and bundles are paired by index, so both lists must stay in the same order.
            for (i in activityClassDetails.indices) {
                val className = (activityClassDetails[i] as Class<*>).name
                // This is a substring match, so only the first matching class loses the key.
                if (className.contains(fragmentName)) {
                    mainActivity.getFragmentBundles()[i].remove(bundleKey)
                    break
                }
            }
        }
    }
}
