package com.priladex.swimapp.fragmenttab.base

/** Static ways to reach the running MainActivity (null while none is created). */
object ActivityHolder {
    @JvmStatic
    fun getMainActivity(): MainActivity? = BaseTabFragment.getCurrentActivity()

    @JvmStatic
    fun fetchActivity(): MainActivity = BaseTabFragment.getOrCreateActivity()
}
