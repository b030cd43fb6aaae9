/*
 * Wires a ClubProfileScreen to its inflated layout and resources. bind looks up each view by
 * resource id in the source, casts it to the field's declared type where needed, and stores it on
 * the target. It then reads four colors and ten strings from the source's context. unbind clears
 * the view fields back to null but leaves the resolved colors and strings in place. The
 * description passed with each lookup names the field; ButterKnife uses it in the error it raises
 * when a required view is missing or has the wrong type.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

/**
 * The type parameter lets one binder serve ClubProfileScreen or any subclass. It writes the fields
 * directly on target, so they must stay package-visible in that class.
 */
public class ClubProfileScreen$$ViewBinder<T extends com.priladex.swimapp.fragmenttab.screennew.ClubProfileScreen> implements ButterKnife.ViewBinder<T> {

    /**
     * source is the root that the finder searches. Every lookup here is required, so if the layout
     * lacks any of these ids, bind throws at that lookup. The target is then left with only the
     * fields assigned before it.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup whose result must be cast. Fields
        // declared as plain View skip castView and take the lookup result directly.
        View view;
        // vContainer is declared as View, so the lookup result is assigned without a cast step.
        target.vContainer = finder.findRequiredView(source, R.id.vContainer, "field 'vContainer'");
        view = finder.findRequiredView(source, R.id.sv_club_profile, "field 'sv_club_profile'");
        // castView converts the result to the field's declared type, here ParallaxScrollView. A
        // layout whose element has a different type fails at this call, with the same field
        // description.
        target.sv_club_profile = finder.castView(view, R.id.sv_club_profile, "field 'sv_club_profile'");
        view = finder.findRequiredView(source, R.id.ln_pool_profile, "field 'ln_pool_profile'");
        target.ln_pool_profile = finder.castView(view, R.id.ln_pool_profile, "field 'ln_pool_profile'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.img_location, "field 'img_location'");
        target.img_location = finder.castView(view, R.id.img_location, "field 'img_location'");
        view = finder.findRequiredView(source, R.id.img_marker, "field 'img_marker'");
        target.img_marker = finder.castView(view, R.id.img_marker, "field 'img_marker'");
        view = finder.findRequiredView(source, R.id.tv_members, "field 'tv_members'");
        target.tv_members = finder.castView(view, R.id.tv_members, "field 'tv_members'");
        view = finder.findRequiredView(source, R.id.tv_swims, "field 'tv_swims'");
        target.tv_swims = finder.castView(view, R.id.tv_swims, "field 'tv_swims'");
        view = finder.findRequiredView(source, R.id.tv_join_club, "field 'tv_join_club'");
        target.tv_join_club = finder.castView(view, R.id.tv_join_club, "field 'tv_join_club'");
        // viewJoinClub, view_swims and view_members are plain View fields, so they are assigned
        // straight from the lookup, like vContainer.
        target.viewJoinClub = finder.findRequiredView(source, R.id.view_join_club, "field 'viewJoinClub'");
        target.view_swims = finder.findRequiredView(source, R.id.view_swims, "field 'view_swims'");
        target.view_members = finder.findRequiredView(source, R.id.view_members, "field 'view_members'");
        view = finder.findRequiredView(source, R.id.tv_leaderboard, "field 'tv_leaderboard'");
        target.tv_leaderboard = finder.castView(view, R.id.tv_leaderboard, "field 'tv_leaderboard'");
        target.viewLeaderboard = finder.findRequiredView(source, R.id.view_leaderboard, "field 'viewLeaderboard'");
        // The flag, claim, delete and detail rows each bind a TextView plus a separate View. The
        // screen toggles both together when it shows or hides a row.
        view = finder.findRequiredView(source, R.id.tv_flag_club, "field 'tvFlagClub'");
        target.tvFlagClub = finder.castView(view, R.id.tv_flag_club, "field 'tvFlagClub'");
        target.viewFlagClub = finder.findRequiredView(source, R.id.view_flag_club, "field 'viewFlagClub'");
        view = finder.findRequiredView(source, R.id.tv_claim_club, "field 'tvClaimClub'");
        target.tvClaimClub = finder.castView(view, R.id.tv_claim_club, "field 'tvClaimClub'");
        target.viewClaimClub = finder.findRequiredView(source, R.id.view_claim_club, "field 'viewClaimClub'");
        view = finder.findRequiredView(source, R.id.tv_delete_club, "field 'tvDeleteClub'");
        target.tvDeleteClub = finder.castView(view, R.id.tv_delete_club, "field 'tvDeleteClub'");
        target.viewDeleteClub = finder.findRequiredView(source, R.id.view_delete_club, "field 'viewDeleteClub'");
        view = finder.findRequiredView(source, R.id.tv_usms_detail, "field 'tvUsmsDetail'");
        target.tvUsmsDetail = finder.castView(view, R.id.tv_usms_detail, "field 'tvUsmsDetail'");
        target.viewUsmsDetail = finder.findRequiredView(source, R.id.view_usms_detail, "field 'viewUsmsDetail'");
        // imgBanner receives the loaded banner bitmap and is also the view that the parallax
        // scroll view moves.
        view = finder.findRequiredView(source, R.id.img_banner, "field 'imgBanner'");
        target.imgBanner = finder.castView(view, R.id.img_banner, "field 'imgBanner'");
        // lnLoading, imgLoading and progressLoading make up the pull-to-refresh overlay that
        // onSwipeDown switches between.
        view = finder.findRequiredView(source, R.id.ln_loading, "field 'lnLoading'");
        target.lnLoading = finder.castView(view, R.id.ln_loading, "field 'lnLoading'");
        view = finder.findRequiredView(source, R.id.img_loading, "field 'imgLoading'");
        target.imgLoading = finder.castView(view, R.id.img_loading, "field 'imgLoading'");
        view = finder.findRequiredView(source, R.id.progress_loading, "field 'progressLoading'");
        target.progressLoading = finder.castView(view, R.id.progress_loading, "field 'progressLoading'");
        view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
        target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
        view = finder.findRequiredView(source, R.id.tv_swimmers, "field 'tvSwimmers'");
        target.tvSwimmers = finder.castView(view, R.id.tv_swimmers, "field 'tvSwimmers'");
        view = finder.findRequiredView(source, R.id.tv_swimmers_value, "field 'tvSwimmersValue'");
        target.tvSwimmersValue = finder.castView(view, R.id.tv_swimmers_value, "field 'tvSwimmersValue'");
        view = finder.findRequiredView(source, R.id.tv_swims_name, "field 'tvSwimsName'");
        target.tvSwimsName = finder.castView(view, R.id.tv_swims_name, "field 'tvSwimsName'");
        view = finder.findRequiredView(source, R.id.tv_swims_value, "field 'tvSwimsValue'");
        target.tvSwimsValue = finder.castView(view, R.id.tv_swims_value, "field 'tvSwimsValue'");
        view = finder.findRequiredView(source, R.id.tv_distance_value, "field 'tvDistanceValue'");
        target.tvDistanceValue = finder.castView(view, R.id.tv_distance_value, "field 'tvDistanceValue'");
        view = finder.findRequiredView(source, R.id.img_usms, "field 'imgUsms'");
        target.imgUsms = finder.castView(view, R.id.img_usms, "field 'imgUsms'");
        view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
        target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
        view = finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin'");
        target.tvJoin = finder.castView(view, R.id.tv_join, "field 'tvJoin'");
        // btnRequestMembers is shown only when bindClubData finds pending join requests for an
        // owner or admin.
        view = finder.findRequiredView(source, R.id.btn_request_members, "field 'btnRequestMembers'");
        target.btnRequestMembers = finder.castView(view, R.id.btn_request_members, "field 'btnRequestMembers'");
        // The views from lnClaimClub to lnClaimClubContent form the single claim overlay that
        // showClaimDialog fills in for each of its two modes.
        view = finder.findRequiredView(source, R.id.ln_claim_club, "field 'lnClaimClub'");
        target.lnClaimClub = finder.castView(view, R.id.ln_claim_club, "field 'lnClaimClub'");
        view = finder.findRequiredView(source, R.id.tv_claim_club_title, "field 'tvClaimClubTitle'");
        target.tvClaimClubTitle = finder.castView(view, R.id.tv_claim_club_title, "field 'tvClaimClubTitle'");
        view = finder.findRequiredView(source, R.id.img_claim_club_usms, "field 'imgClaimClubUsms'");
        target.imgClaimClubUsms = finder.castView(view, R.id.img_claim_club_usms, "field 'imgClaimClubUsms'");
        view = finder.findRequiredView(source, R.id.tv_claim_club_content, "field 'tvClaimClubContent'");
        target.tvClaimClubContent = finder.castView(view, R.id.tv_claim_club_content, "field 'tvClaimClubContent'");
        view = finder.findRequiredView(source, R.id.tv_member_usms_content, "field 'tvMemberUsmsContent'");
        target.tvMemberUsmsContent = finder.castView(view, R.id.tv_member_usms_content, "field 'tvMemberUsmsContent'");
        view = finder.findRequiredView(source, R.id.tv_claim_club_ok, "field 'tvClaimClubOk'");
        target.tvClaimClubOk = finder.castView(view, R.id.tv_claim_club_ok, "field 'tvClaimClubOk'");
        view = finder.findRequiredView(source, R.id.tv_claim_club_cancel, "field 'tvClaimClubCancel'");
        target.tvClaimClubCancel = finder.castView(view, R.id.tv_claim_club_cancel, "field 'tvClaimClubCancel'");
        view = finder.findRequiredView(source, R.id.ln_claim_club_content, "field 'lnClaimClubContent'");
        target.lnClaimClubContent = finder.castView(view, R.id.ln_claim_club_content, "field 'lnClaimClubContent'");
        // tabLayoutClubInfo and pagerClubInfo are linked in bindClubData after every successful
        // club load.
        view = finder.findRequiredView(source, R.id.tab_layout_club_info, "field 'tabLayoutClubInfo'");
        target.tabLayoutClubInfo = finder.castView(view, R.id.tab_layout_club_info, "field 'tabLayoutClubInfo'");
        view = finder.findRequiredView(source, R.id.pager_club_info, "field 'pagerClubInfo'");
        target.pagerClubInfo = finder.castView(view, R.id.pager_club_info, "field 'pagerClubInfo'");
        // The views from lnFlagClub to edtFlagClubMs form the flag form. rcFlagClub receives its
        // layout manager and adapter only when the flag-reason list loads.
        view = finder.findRequiredView(source, R.id.ln_flag_club, "field 'lnFlagClub'");
        target.lnFlagClub = finder.castView(view, R.id.ln_flag_club, "field 'lnFlagClub'");
        view = finder.findRequiredView(source, R.id.tv_flag_club_send, "field 'tvFlagClubSend'");
        target.tvFlagClubSend = finder.castView(view, R.id.tv_flag_club_send, "field 'tvFlagClubSend'");
        view = finder.findRequiredView(source, R.id.tv_flag_club_cancel, "field 'tvFlagClubCancel'");
        target.tvFlagClubCancel = finder.castView(view, R.id.tv_flag_club_cancel, "field 'tvFlagClubCancel'");
        view = finder.findRequiredView(source, R.id.rc_flag_club, "field 'rcFlagClub'");
        target.rcFlagClub = finder.castView(view, R.id.rc_flag_club, "field 'rcFlagClub'");
        view = finder.findRequiredView(source, R.id.edt_flag_club_ms, "field 'edtFlagClubMs'");
        target.edtFlagClubMs = finder.castView(view, R.id.edt_flag_club_ms, "field 'edtFlagClubMs'");
        // lnSwimmers and lnSwims are plain View fields. initViews registers click listeners on
        // both, so both ids must exist in the layout.
        target.lnSwimmers = finder.findRequiredView(source, R.id.ln_swimmers, "field 'lnSwimmers'");
        target.lnSwims = finder.findRequiredView(source, R.id.ln_swims, "field 'lnSwims'");
        // Colors and strings come from the context of source, not from views. They are resolved
        // once on each bind and unbind never clears them.
        Resources res = finder.getContext(source).getResources();
        // Resources.getColor(int) returns the packed ARGB value. clDark and clWhite become text
        // colors in updateJoinButtons.
        target.cl_rosy_pink = res.getColor(R.color.rosy_pink);
        target.cl_cloudy_blue = res.getColor(R.color.cloudy_blue);
        target.clDark = res.getColor(R.color.dark_grey_blue);
        target.clWhite = res.getColor(R.color.white);
        // These ten strings are the titles, messages and button labels that the screen later
        // passes to dialogs about join requests and newly created clubs.
        target.strTitleRequestJoinClubSent = res.getString(R.string.title_request_join_club_sent);
        target.strMessageRequestJoinClubSent = res.getString(R.string.message_request_join_club_sent);
        target.strOk = res.getString(R.string.text_ok);
        target.strTitleRequestJoinClubPending = res.getString(R.string.title_request_join_club_pending);
        target.strMessageRequestJoinClubPending = res.getString(R.string.message_request_join_club_pending);
        target.strWithdrawRequest = res.getString(R.string.withdraw_request_to_join);
        target.strTitleYourClubCreated = res.getString(R.string.title_your_club_created);
        target.strMessageYourClubCreated = res.getString(R.string.message_your_club_created);
        target.strPositiveYourClubCreated = res.getString(R.string.positive_your_club_created);
        target.strNegativeYourClubCreated = res.getString(R.string.negative_your_club_created);
    }

    /**
     * unbind nulls the view fields in the same order that bind set them, so the fragment stops
     * referencing the old view hierarchy. Any code that reads these fields after unbind gets null.
     */
    @Override
    public void unbind(final T target) {
        target.vContainer = null;
        target.sv_club_profile = null;
        target.ln_pool_profile = null;
        target.tv_name = null;
        target.img_location = null;
        target.img_marker = null;
        target.tv_members = null;
        target.tv_swims = null;
        target.tv_join_club = null;
        target.viewJoinClub = null;
        target.view_swims = null;
        target.view_members = null;
        target.tv_leaderboard = null;
        target.viewLeaderboard = null;
        target.tvFlagClub = null;
        target.viewFlagClub = null;
        target.tvClaimClub = null;
        target.viewClaimClub = null;
        target.tvDeleteClub = null;
        target.viewDeleteClub = null;
        target.tvUsmsDetail = null;
        target.viewUsmsDetail = null;
        target.imgBanner = null;
        target.lnLoading = null;
        target.imgLoading = null;
        target.progressLoading = null;
        target.imgAvatar = null;
        target.tvSwimmers = null;
        target.tvSwimmersValue = null;
        target.tvSwimsName = null;
        target.tvSwimsValue = null;
        target.tvDistanceValue = null;
        target.imgUsms = null;
        target.tvEdit = null;
        target.tvJoin = null;
        target.btnRequestMembers = null;
        target.lnClaimClub = null;
        target.tvClaimClubTitle = null;
        target.imgClaimClubUsms = null;
        target.tvClaimClubContent = null;
        target.tvMemberUsmsContent = null;
        target.tvClaimClubOk = null;
        target.tvClaimClubCancel = null;
        target.lnClaimClubContent = null;
        target.tabLayoutClubInfo = null;
        target.pagerClubInfo = null;
        target.lnFlagClub = null;
        target.tvFlagClubSend = null;
        target.tvFlagClubCancel = null;
        target.rcFlagClub = null;
        target.edtFlagClubMs = null;
        target.lnSwimmers = null;
        target.lnSwims = null;
    }
}
