/*
 * Connects each view field of an IntervalSwimHolder to its view in the item layout, and later
 * clears those fields again. bind looks up each id in source through the Finder and stores the
 * view on the target. Where a field's type is narrower than View, the view is cast to that type
 * first. unbind sets the same twenty-two fields back to null. The holder's methods read these
 * fields, so bind has to run before any of them, and they should not be used after unbind.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class IntervalSwimHolder$$ViewBinder<T extends IntervalSwimHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails when an id is missing from source, and the quoted description names
     * the field in that failure. So the layout must hold every id looked up here.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each lookup and only carries one result into the next assignment.
        View view;
        view = finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'");
        target.tvIndex = finder.castView(view, R.id.tv_index, "field 'tvIndex'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
        target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
        view = finder.findRequiredView(source, R.id.img_photo, "field 'imgPhoto'");
        target.imgPhoto = finder.castView(view, R.id.img_photo, "field 'imgPhoto'");
        // Fields typed as plain View take the found view directly, with no cast.
        view = finder.findRequiredView(source, R.id.view_shadow_top, "field 'viewShadowTop'");
        target.viewShadowTop = view;
        view = finder.findRequiredView(source, R.id.view_breakline_top, "field 'viewBreaklineTop'");
        target.viewBreaklineTop = view;
        view = finder.findRequiredView(source, R.id.view_shadow_bottom, "field 'viewShadowBottom'");
        target.viewShadowBottom = view;
        view = finder.findRequiredView(source, R.id.view_breakline_bottom, "field 'viewBreaklineBottom'");
        target.viewBreaklineBottom = view;
        // The holder returns this view from getSwipeableContainerView, so swiping the row moves
        // whatever this id points to.
        view = finder.findRequiredView(source, R.id.fr_container, "field 'mContainer'");
        target.mContainer = view;
        view = finder.findRequiredView(source, R.id.drag_handle, "field 'mDragHandle'");
        target.mDragHandle = view;
        view = finder.findRequiredView(source, R.id.ln_delete_interval, "field 'lnDeleteInterval'");
        target.lnDeleteInterval = finder.castView(view, R.id.ln_delete_interval, "field 'lnDeleteInterval'");
        view = finder.findRequiredView(source, R.id.ln_container, "field 'lnContainer'");
        target.lnContainer = finder.castView(view, R.id.ln_container, "field 'lnContainer'");
        view = finder.findRequiredView(source, R.id.ln_edit_change, "field 'lnEditChange'");
        target.lnEditChange = finder.castView(view, R.id.ln_edit_change, "field 'lnEditChange'");
        view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
        target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
        view = finder.findRequiredView(source, R.id.behind_views, "field 'mBehindViews'");
        target.mBehindViews = finder.castView(view, R.id.behind_views, "field 'mBehindViews'");
        // Only the swim action row is cast to a layout; its five stroke buttons below are stored
        // as plain views.
        view = finder.findRequiredView(source, R.id.view_action_type_swim, "field 'lnViewActionTypeSwim'");
        target.lnViewActionTypeSwim = finder.castView(view, R.id.view_action_type_swim, "field 'lnViewActionTypeSwim'");
        view = finder.findRequiredView(source, R.id.view_action_type_fl, "field 'lnViewActionTypeFl'");
        target.lnViewActionTypeFl = view;
        view = finder.findRequiredView(source, R.id.view_action_type_fr, "field 'lnViewActionTypeFr'");
        target.lnViewActionTypeFr = view;
        view = finder.findRequiredView(source, R.id.view_action_type_ba, "field 'lnViewActionTypeBa'");
        target.lnViewActionTypeBa = view;
        view = finder.findRequiredView(source, R.id.view_action_type_br, "field 'lnViewActionTypeBr'");
        target.lnViewActionTypeBr = view;
        view = finder.findRequiredView(source, R.id.view_action_type_dr, "field 'lnViewActionTypeDr'");
        target.lnViewActionTypeDr = view;
    }

    /**
     * Clears each field that bind filled, so the target no longer holds the item's views. A field
     * added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.tvIndex = null;
        target.tvName = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.imgPhoto = null;
        target.viewShadowTop = null;
        target.viewBreaklineTop = null;
        target.viewShadowBottom = null;
        target.viewBreaklineBottom = null;
        target.mContainer = null;
        target.mDragHandle = null;
        target.lnDeleteInterval = null;
        target.lnContainer = null;
        target.lnEditChange = null;
        target.tvDescription = null;
        target.mBehindViews = null;
        target.lnViewActionTypeSwim = null;
        target.lnViewActionTypeFl = null;
        target.lnViewActionTypeFr = null;
        target.lnViewActionTypeBa = null;
        target.lnViewActionTypeBr = null;
        target.lnViewActionTypeDr = null;
    }
}
