package com.priladex.swimapp.fragmenttab.screennew;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/** Binds the club header's views, strings and colours inside the screen that shows it, and its join/edit clicks. */
public class ClubProfileHeader$$ViewBinder<T extends ClubProfileHeader> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.imgUsms = finder.castView(finder.findRequiredView(source, R.id.img_usms, "field 'imgUsms'"), R.id.img_usms, "field 'imgUsms'");
        target.imgAvatar = finder.castView(finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'"), R.id.img_avatar, "field 'imgAvatar'");
        target.imgBanner = finder.castView(finder.findRequiredView(source, R.id.img_banner, "field 'imgBanner'"), R.id.img_banner, "field 'imgBanner'");
        target.joinEditLayout = finder.castView(finder.findRequiredView(source, R.id.join_edit_layout, "field 'joinEditLayout'"), R.id.join_edit_layout, "field 'joinEditLayout'");
        target.tvEdit = finder.castView(finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'"), R.id.tv_edit, "field 'tvEdit'");
        target.tvJoin = finder.castView(finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin'"), R.id.tv_join, "field 'tvJoin'");
        target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        target.tvSwimmersValue = finder.castView(finder.findRequiredView(source, R.id.tv_swimmers_value, "field 'tvSwimmersValue'"), R.id.tv_swimmers_value, "field 'tvSwimmersValue'");
        target.tvSwimmers = finder.castView(finder.findRequiredView(source, R.id.tv_swimmers, "field 'tvSwimmers'"), R.id.tv_swimmers, "field 'tvSwimmers'");
        target.tvSwimsValue = finder.castView(finder.findRequiredView(source, R.id.tv_swims_value, "field 'tvSwimsValue'"), R.id.tv_swims_value, "field 'tvSwimsValue'");
        target.tvSwimsName = finder.castView(finder.findRequiredView(source, R.id.tv_swims_name, "field 'tvSwimsName'"), R.id.tv_swims_name, "field 'tvSwimsName'");
        target.tvDistanceValue = finder.castView(finder.findRequiredView(source, R.id.tv_distance_value, "field 'tvDistanceValue'"), R.id.tv_distance_value, "field 'tvDistanceValue'");
        target.tablayoutClubInfo = finder.castView(finder.findRequiredView(source, R.id.tab_layout_club_info, "field 'tablayoutClubInfo'"), R.id.tab_layout_club_info, "field 'tablayoutClubInfo'");
        target.pagerClubInfo = finder.castView(finder.findRequiredView(source, R.id.pager_club_info, "field 'pagerClubInfo'"), R.id.pager_club_info, "field 'pagerClubInfo'");
        target.clubInfoDivider = finder.findRequiredView(source, R.id.club_info_divider, "field 'clubInfoDivider'");
        View.OnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        target.tvJoin.setOnClickListener(click);
        target.tvEdit.setOnClickListener(click);
        Resources res = finder.getContext(source).getResources();
        target.strWithdrawRequest = res.getString(R.string.withdraw_request_to_join);
        target.strMessageRequestJoinClubSent = res.getString(R.string.message_request_join_club_sent);
        target.strMessageRequestJoinClubPending = res.getString(R.string.message_request_join_club_pending);
        target.strTitleRequestJoinClubSent = res.getString(R.string.title_request_join_club_sent);
        target.strTitleRequestJoinClubPending = res.getString(R.string.title_request_join_club_pending);
        target.strOk = res.getString(R.string.text_ok);
        target.clDark = res.getColor(R.color.dark_grey_blue);
        target.clWhite = res.getColor(R.color.white);
    }

    @Override
    public void unbind(T target) {
    }
}
