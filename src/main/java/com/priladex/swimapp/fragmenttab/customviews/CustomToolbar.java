/*
 * Wraps the toolbar views found under a root view and drives them as a title plus button slots.
 * Every button setter passes its slot's views to setSlot: the left and right slots have a TextView
 * and an ImageView, and the second-right and action slots have only an image. setSlot checks the
 * resource type to decide which view shows and hides the other. The title text and an optional
 * glyph live in fields and are written together by refresh, so setTitle and setTitleIcon can be
 * called in either order. showLeft and showRight bring back whichever view of a hidden slot
 * already holds content.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priladex.swimapp.R;

/**
 * The top bar of a screen (layout view_toolbar, included as R.id.v_toolbar): a left button, the
 * title and two right buttons. A button is set from a string (shown as text) or a drawable (shown
 * as an icon), with its click action; the many setter names of the screens are the same three slots,
 * and setActionIcon has its own, left of the two right buttons.
 */
public class CustomToolbar {
    private final View toolbarView;
    private final TextView tvTitle;
    private final TextView tvLeft;
    private final ImageView ivLeft;
    private final TextView tvRight;
    private final ImageView ivRight;
    private final ImageView ivSecondRight;
    private final ImageView ivAction;
    /**
     * Kept apart from the TextView so the glyph can be appended without changing the plain title;
     * getTitle returns this value, never the glyph.
     */
    private CharSequence title = "";
    /**
     * Null means no glyph; only setTitleIcon sets it, and nothing in the class clears it again.
     */
    private CharSequence titleIcon;

    public CustomToolbar(View root) {
        // The root may be the toolbar itself or any view that contains it. All child lookups below
        // search toolbarView, so the child ids must sit under R.id.v_toolbar; a child that is not
        // found stays null and fails on first use.
        toolbarView = root.getId() == R.id.v_toolbar ? root : root.findViewById(R.id.v_toolbar);
        tvTitle = toolbarView.findViewById(R.id.tv_toolbar_title);
        tvLeft = toolbarView.findViewById(R.id.tv_toolbar_left);
        ivLeft = toolbarView.findViewById(R.id.iv_toolbar_left);
        tvRight = toolbarView.findViewById(R.id.tv_toolbar_right);
        ivRight = toolbarView.findViewById(R.id.iv_toolbar_right);
        ivSecondRight = toolbarView.findViewById(R.id.iv_toolbar_second_right);
        ivAction = toolbarView.findViewById(R.id.iv_toolbar_action);
    }

    public View getToolbarView() {
        return toolbarView;
    }

    // ---- title ----

    public void setTitle(CharSequence text) {
        // Null becomes an empty string, so getTitle never returns null and refresh never writes
        // the text "null".
        title = text == null ? "" : text;
        refresh();
    }

    public void setTitle(int stringRes) {
        // Resolved against the toolbar's context, so stringRes must be a string resource id;
        // setTitleRes, setTitleResource, setTitleText(int) and setTypeTitle all end up here.
        setTitle(toolbarView.getContext().getString(stringRes));
    }

    public void setTitleRes(int stringRes) {
        setTitle(stringRes);
    }

    public void setTitleResource(int stringRes) {
        setTitle(stringRes);
    }

    public void setTitleText(int stringRes) {
        setTitle(stringRes);
    }

    public void setTitleText(CharSequence text) {
        setTitle(text);
    }

    public void setTypeTitle(int stringRes) {
        setTitle(stringRes);
    }

    public CharSequence getTitle() {
        return title;
    }

    /** Adds the given glyph after the title and makes the title clickable. */
    public void setTitleIcon(int stringRes, View.OnClickListener listener) {
        // The glyph is stored as resolved text and joined to the title with one space in refresh,
        // e.g. title "Sets" and glyph text G give "Sets G".
        titleIcon = toolbarView.getContext().getString(stringRes);
        // The listener goes on the whole title TextView, so a tap anywhere on the title fires it;
        // passing null clears the listener.
        tvTitle.setOnClickListener(listener);
        refresh();
    }

    /** Shows the title again (with its glyph), e.g. after the screen changed it. */
    public void refresh() {
        // With a glyph the title is joined by string concatenation, so any styling spans in a
        // CharSequence title are dropped in that case.
        tvTitle.setText(titleIcon == null ? title : title + " " + titleIcon);
    }

    // ---- left ----

    public void setLeftButton(int res, View.OnClickListener listener) {
        // Every left-slot alias below comes through here, so each accepts a string id or a
        // drawable id alike; the alias names do not limit the type.
        setSlot(tvLeft, ivLeft, res, listener);
    }

    public void setLeftIcon(int res, View.OnClickListener listener) {
        setLeftButton(res, listener);
    }

    public void setLeftText(int res, View.OnClickListener listener) {
        setLeftButton(res, listener);
    }

    public void setLeftAction(int res, View.OnClickListener listener) {
        setLeftButton(res, listener);
    }

    public void setBackButton(int res, View.OnClickListener listener) {
        setLeftButton(res, listener);
    }

    public void setNavigation(int res, View.OnClickListener listener) {
        setLeftButton(res, listener);
    }

    public void setNavigationButton(int res, View.OnClickListener listener) {
        setLeftButton(res, listener);
    }

    public void setNavigationIcon(int res, View.OnClickListener listener) {
        setLeftButton(res, listener);
    }

    public void setCloseAction(int res, View.OnClickListener listener) {
        setLeftButton(res, listener);
    }

    public void setCloseButton(int res, View.OnClickListener listener) {
        setLeftButton(res, listener);
    }

    public void setButton(int res, View.OnClickListener listener) {
        setLeftButton(res, listener);
    }

    public void hideLeft() {
        // Both views are hidden whichever one was in use; showLeft later decides which of them to
        // bring back.
        tvLeft.setVisibility(View.GONE);
        ivLeft.setVisibility(View.GONE);
    }

    public void showLeft() {
        showSlot(tvLeft, ivLeft);
    }

    // ---- right ----

    public void setRightButton(int res, View.OnClickListener listener) {
        setSlot(tvRight, ivRight, res, listener);
    }

    public void setRightIcon(int res, View.OnClickListener listener) {
        setRightButton(res, listener);
    }

    public void setRightText(int res, View.OnClickListener listener) {
        setRightButton(res, listener);
    }

    public void setRightAction(int res, View.OnClickListener listener) {
        setRightButton(res, listener);
    }

    public void setIconButton(int res, View.OnClickListener listener) {
        setRightButton(res, listener);
    }

    public void setTextButton(int res, View.OnClickListener listener) {
        setRightButton(res, listener);
    }

    public void setDeleteAction(int res, View.OnClickListener listener) {
        setRightButton(res, listener);
    }

    public void setActionIcon(int res, View.OnClickListener listener) {
        // A null text view sends setSlot down its icon path, so this slot is image-only and res
        // goes to setImageResource.
        setSlot(null, ivAction, res, listener);
    }

    public void setSearchIcon(int res, View.OnClickListener listener) {
        setRightButton(res, listener);
    }

    public void setSkipAction(int res, View.OnClickListener listener) {
        setRightButton(res, listener);
    }

    public void hideRight() {
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);
    }

    public void hideRightButton() {
        hideRight();
    }

    public void showRight() {
        showSlot(tvRight, ivRight);
    }

    public void showRightButton() {
        showRight();
    }

    // ---- second right ----

    public void setSecondRightButton(int res, View.OnClickListener listener) {
        // Image-only like setActionIcon, on the second-right image; hideSecondRightIcon is its
        // only hide call.
        setSlot(null, ivSecondRight, res, listener);
    }

    public void setSecondRightIcon(int res, View.OnClickListener listener) {
        setSecondRightButton(res, listener);
    }

    public void setSecondaryIcon(int res, View.OnClickListener listener) {
        setSecondRightButton(res, listener);
    }

    public void hideSecondRightIcon() {
        ivSecondRight.setVisibility(View.GONE);
    }

    /** A string resource shows as the slot's text, anything else as its icon. */
    private void setSlot(TextView text, ImageView icon, int res, View.OnClickListener listener) {
        // getResourceTypeName returns the type part of the id, e.g. "string" for an R.string id
        // and "drawable" for an R.drawable id; an id that does not exist throws
        // Resources.NotFoundException.
        boolean isText = text != null && "string".equals(toolbarView.getResources().getResourceTypeName(res));
        if (isText) {
            // The view not chosen keeps its earlier text or image and its listener; only its
            // visibility changes below, which matters to showSlot.
            text.setText(res);
            text.setOnClickListener(listener);
        } else {
            icon.setImageResource(res);
            icon.setOnClickListener(listener);
        }
        if (text != null) {
            text.setVisibility(isText ? View.VISIBLE : View.GONE);
        }
        icon.setVisibility(isText ? View.GONE : View.VISIBLE);
    }

    private void showSlot(TextView text, ImageView icon) {
        // Text is checked first, so a TextView still holding text from an earlier call is the one
        // shown; a slot with neither text nor a drawable stays hidden.
        if (text.length() > 0) {
            text.setVisibility(View.VISIBLE);
        } else if (icon.getDrawable() != null) {
            icon.setVisibility(View.VISIBLE);
        }
    }
}
