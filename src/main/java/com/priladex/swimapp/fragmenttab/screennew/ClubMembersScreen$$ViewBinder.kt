package com.priladex.swimapp.fragmenttab.screennew

import android.view.View
import butterknife.ButterKnife
import butterknife.internal.DebouncingOnClickListener
import com.priladex.swimapp.R

/** Binds the members screen's search, invite chips, member tabs and its invite/save buttons. */
class `ClubMembersScreen$$ViewBinder`<T : ClubMembersScreen> : ButterKnife.ViewBinder<T> {

    override fun bind(finder: ButterKnife.Finder, target: T, source: Any) {
        target.adminLayout = finder.castView(finder.findRequiredView(source, R.id.adminLayout, "field 'adminLayout'"), R.id.adminLayout, "field 'adminLayout'")
        target.btnInvite = finder.castView(finder.findRequiredView(source, R.id.btnInvite, "field 'btnInvite'"), R.id.btnInvite, "field 'btnInvite'")
        target.btnSave = finder.castView(finder.findRequiredView(source, R.id.btnSave, "field 'btnSave'"), R.id.btnSave, "field 'btnSave'")
        target.edtSwimmerName = finder.castView(finder.findRequiredView(source, R.id.edtSwimmerName, "field 'edtSwimmerName'"), R.id.edtSwimmerName, "field 'edtSwimmerName'")
        target.expandHeader = finder.castView(finder.findRequiredView(source, R.id.expand_header, "field 'expandHeader'"), R.id.expand_header, "field 'expandHeader'")
        target.flInviteSwimmers = finder.castView(finder.findRequiredView(source, R.id.flInviteSwimmers, "field 'flInviteSwimmers'"), R.id.flInviteSwimmers, "field 'flInviteSwimmers'")
        target.imgClear = finder.castView(finder.findRequiredView(source, R.id.img_clear, "field 'imgClear'"), R.id.img_clear, "field 'imgClear'")
        target.memberTypeFragmentContainerView = finder.castView(finder.findRequiredView(source, R.id.memberTypeFragmentContainerView, "field 'memberTypeFragmentContainerView'"), R.id.memberTypeFragmentContainerView, "field 'memberTypeFragmentContainerView'")
        target.rvSearchSwimmers = finder.castView(finder.findRequiredView(source, R.id.rvSearchSwimmers, "field 'rvSearchSwimmers'"), R.id.rvSearchSwimmers, "field 'rvSearchSwimmers'")
        target.svContainer = finder.castView(finder.findRequiredView(source, R.id.svContainer, "field 'svContainer'"), R.id.svContainer, "field 'svContainer'")
        target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'")
        target.tvInvitesSent = finder.castView(finder.findRequiredView(source, R.id.tvInvitesSent, "field 'tvInvitesSent'"), R.id.tvInvitesSent, "field 'tvInvitesSent'")
        target.vInvitesSent = finder.findRequiredView(source, R.id.vInvitesSent, "field 'vInvitesSent'")
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'")
        target.btnInvite.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onInviteClick()
            }
        })
        target.btnSave.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                target.onSaveClick(v)
            }
        })
    }

    override fun unbind(target: T) {
    }
}
