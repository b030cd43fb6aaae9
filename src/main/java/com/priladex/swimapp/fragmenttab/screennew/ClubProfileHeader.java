/*
 * Drives the header at the top of a club screen. It binds views from the hosting fragment, draws
 * the club's name, counters, images and info tabs, and turns the join/edit button into join,
 * claim, leave, withdraw or edit actions. Each action posts a request through the application's
 * API. On the expected meta code it calls fetchClubDetail, which replaces the shared club field,
 * stores it in the fragment arguments, the previous back-stack bundle and the local database, then
 * redraws through updateViews. A caller must supply the club with setClub before taps do anything,
 * and the host container stays hidden until the first successful render.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.adapter.ClubInfoPagerAdapter;
import com.priladex.swimapp.fragmenttab.utils.DialogFactory;
import com.priladex.swimapp.fragmenttab.utils.DialogUtils;
import com.priladex.swimapp.fragmenttab.utils.SwimDbHelper;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.dialog.DialogHelper;
import app.club.data.Club;
import app.model.response.ValueHolder;
import app.model.AnimationDirection;
import app.model.MembershipStatus;
import app.api.SwimApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClubProfileHeader {
    private MainActivity activity;
    private Fragment fragment;
    /**
     * Current club. It is null until setClub or a successful fetchClubDetail, and the click
     * handler returns early while it or its id is null. fetchClubDetail replaces it with a new
     * instance built from the response data.
     */
    private Club club;

    @Bind(R.id.img_usms) ImageView imgUsms;
    @Bind(R.id.img_avatar) CircleImageView imgAvatar;
    @Bind(R.id.img_banner) ImageView imgBanner;

    @Bind(R.id.join_edit_layout) FrameLayout joinEditLayout;
    @Bind(R.id.tv_edit) TextView tvEdit;
    @Bind(R.id.tv_join) TextView tvJoin;
    @Bind(R.id.tv_name) TextView tvName;

    @Bind(R.id.tv_swimmers_value) TextView tvSwimmersValue;
    @Bind(R.id.tv_swimmers) TextView tvSwimmers;

    @Bind(R.id.tv_swims_value) TextView tvSwimsValue;
    @Bind(R.id.tv_swims_name) TextView tvSwimsName;

    @Bind(R.id.tv_distance_value) TextView tvDistanceValue;

    @Bind(R.id.tab_layout_club_info) TabLayout tablayoutClubInfo;
    @Bind(R.id.pager_club_info) ViewPager pagerClubInfo;
    @Bind(R.id.club_info_divider) View clubInfoDivider;

    @BindString(R.string.withdraw_request_to_join) String strWithdrawRequest;
    @BindString(R.string.message_request_join_club_sent) String strMessageRequestJoinClubSent;
    @BindString(R.string.message_request_join_club_pending) String strMessageRequestJoinClubPending;
    @BindString(R.string.title_request_join_club_sent) String strTitleRequestJoinClubSent;
    @BindString(R.string.title_request_join_club_pending) String strTitleRequestJoinClubPending;
    @BindString(R.string.text_ok) String strOk;

    @BindColor(R.color.dark_grey_blue) int clDark;
    @BindColor(R.color.white) int clWhite;

    private RefreshListener refreshListener;
    /**
     * Set by claimClubAndEdit and consumed by updateViews, which opens the edit screen once and
     * clears it. Nothing else clears it.
     */
    private boolean pendingEdit = false;

    public ClubProfileHeader(MainActivity activity, Fragment fragment) {
        this.activity = activity;

        this.fragment = fragment;

        // Binding runs against the fragment's current view, so the fragment must already have
        // created its layout containing all the bound ids.
        ButterKnife.bind(this, fragment.getView());

        if (this.fragment.getView() != null) {
            // Picks the container by the host fragment's type: the members screen, the swims
            // screen, or otherwise the club profile layout. It is hidden so the screen does not
            // show before data arrives, and updateViews makes it visible again.
            if(this.fragment instanceof ClubMembersScreen){
                container = this.fragment.getView().findViewById(R.id.svContainer);
            } else if(this.fragment instanceof ClubSwimsFragment){
                container = this.fragment.getView().findViewById(R.id.v_container);
            } else {
                container = this.fragment.getView().findViewById(R.id.sv_club_profile);
            }
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.tv_join, R.id.tv_edit})
    void onClick(View v) {
        // Taps before any club is set, or on a club without an id, are ignored.
        if (club == null || club.getClubId() == null) {
            return;
        }
        String clubId = String.valueOf(club.getClubId());
        switch (v.getId()) {
            // The join button follows the same status order updateViews uses for its label. An
            // active member leaves, a waiting member gets a dialog offering to withdraw, an
            // unclaimed club gets the claim dialog, and anyone else sends a join request.
            case R.id.tv_join:
                if (club.getMemberStatus() == MembershipStatus.ACTIVE) {
                    leaveClub(clubId);
                } else if (club.getMemberStatus() == MembershipStatus.WAITING) {
                    DialogUtils.showConfirmationDialog(activity, activity.getLifecycle(),
                            strTitleRequestJoinClubPending, strMessageRequestJoinClubPending, strOk,
                            strWithdrawRequest, view -> onWithdrawClick(clubId, view));
                } else if(club.isUnclaimed()){
                    DialogFactory.INSTANCE.showClaimClubDialog(activity, activity.getLifecycle(), club,
                            () -> claimClub(clubId), null).show();
                } else {
                    joinClub(clubId);
                }
                break;
            case R.id.tv_edit:
                // Owners and admins see this button as Edit and go to the editor with the current
                // club. Other active members see it as Leave. For any other status the branch does
                // nothing, and updateViews hides the button in those cases.
                if(club.isOwnerOrAdmin()){
                    ValueHolder<Club> data = new ValueHolder<>();
                    data.setValue(club);
                    activity.replaceFragment(CreateEditClubFragment.newInstance(data), AnimationDirection.PREVIOUS);
                } else if (club.getMemberStatus() == MembershipStatus.ACTIVE)
                    leaveClub(clubId);
                break;
        }
    }

    private void onWithdrawClick(String clubId, View view) {
        // Only the negative button starts the withdrawal; any other button id does nothing here.
        switch (view.getId()) {
            case R.id.btnNegative:
                withdrawRequest(clubId);
                break;
        }
    }

    // Claims the club; the edit screen opens once the refreshed details arrive.
    private Unit claimClubAndEdit(String clubId) {
        // The flag must be set before the request goes out. The success path runs setOwner, then
        // refreshClub, then fetchClubDetail, then updateViews, and only that last step reads the
        // flag to open the editor.
        pendingEdit = true;
        setOwner(clubId);
        return null;
    }
    private void leaveClub(String clubId){
        // An owner cannot leave while other members remain. With 3 members the owner only gets the
        // alert asking to assign a new owner. With a total of 1, the method goes on to the leave
        // request.
        if(club.isOwner() && club.getTotalMember() > 1){
            DialogHelper.getInstance().showAlert(activity, activity.getLifecycle(), "",
                    activity.getString(R.string.msg_assign_owner_before_leaving, SwimUtils.formatName(club.getName())),
                    strOk, null);
            return;
        }
        // A missing application, or canSendRequests() returning false, ends the call silently with
        // no loading indicator and no message.
        SwimApplication swimApplication = activity.getSwimApplication();
        if (swimApplication == null) {
            return;
        }
        if (swimApplication.canSendRequests()) {
            activity.showLoading();
            swimApplication.swimApi.leaveClub(clubId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Requests in this class are sent only when the application's canSendRequests()
                    // is true; otherwise the method returns without showing the loading indicator. An
                    // empty body returns early, but the finally block still hides the loading
                    // indicator.
                    DebugLog.info("leaveClubCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty())
                            return;
                        JSONObject jsonObject = new JSONObject(response.body());
                        // On the leave code the requested flag is cleared, details are refetched
                        // with refresh true so the RefreshListener also runs, and earlier screens
                        // are marked. Any other code shows the server's meta message instead.
                        if (jsonObject.getJSONObject("meta").getString("code").equals("44_8_s")) {
                            club.setIsRequested(false);
                            fetchClubDetail(clubId, true);
                            markJoinClubKey();
                            return;
                        }
                        activity.showMessage(jsonObject.getJSONObject("meta").getString("message"));
                    } catch (JSONException e) {
                        DebugLog.error("leaveClubCallback error: " + e.getMessage());
                    } finally {
                        activity.hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("leaveClubCallback onFailure: " + t.getMessage());
                    activity.hideLoading();
                }
            });
        }
    }

    private void markJoinClubKey() {
        // Marks earlier screens so they see that membership changed. Each class on the activity's
        // class stack whose name contains one of the two fragment names gets KEY_SET_JOIN_CLUB set
        // in the bundle at the same index. This relies on both stacks holding matching entries at
        // matching indices. With fewer than two bundles nothing is marked.
        int stackSize = activity.getBundleStack().size();
        if (stackSize >= 2) {
            for (int index = 0; index < activity.getClassStack().size(); index++) {
                Class clazz = activity.getClassStack().get(index);
                if (clazz.getName().contains("FeedFragment") ||
                        clazz.getName().contains("CreateEditClubFragment")) {
                    ((Bundle) activity.getBundleStack().get(index)).putBoolean("KEY_SET_JOIN_CLUB", true);
                }
            }
        }
    }
    private void joinClub(String clubId) {
        SwimApplication swimApplication = activity.getSwimApplication();
        if (swimApplication == null) {
            return;
        }
        if (swimApplication.canSendRequests()) {
            activity.showLoading();
            swimApplication.swimApi.joinClub(clubId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("joinClubCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty())
                            return;
                        JSONObject jsonObject = new JSONObject(response.body());
                        // Two codes are handled. One sets the club as requested, refreshes and
                        // marks earlier screens. The other refreshes and shows the request-sent
                        // alert. Both refreshes pass true, so the listener runs, and any other
                        // code shows the server message.
                        String code = jsonObject.getJSONObject("meta").getString("code");
                        if (code.equals("44_2_s")) {
                            club.setIsRequested(true);
                            fetchClubDetail(clubId, true);
                            markJoinClubKey();
                        } else if (code.equals("44_13_s")) {
                            fetchClubDetail(clubId, true);
                            DialogUtils.showAlertDialog(activity, activity.getLifecycle(),
                                    strTitleRequestJoinClubSent, strMessageRequestJoinClubSent, strOk, null);
                        } else {
                            activity.showMessage(jsonObject.getJSONObject("meta").getString("message"));
                        }
                    } catch (JSONException e) {
                        DebugLog.error("joinClubCallback error: " + e.getMessage());
                    } finally {
                        activity.hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("joinClubCallback onFailure: " + t.getMessage());
                    activity.hideLoading();
                }
            });
        }
    }

    private void withdrawRequest(String clubId) {
        SwimApplication swimApplication = activity.getSwimApplication();
        if (swimApplication == null) {
            return;
        }
        if (swimApplication.canSendRequests()) {
            activity.showLoading();
            swimApplication.swimApi.removeJoinClub(clubId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("withdrawRequest body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty())
                            return;
                        JSONObject jsonObject = new JSONObject(response.body());
                        // On the withdraw code the club is refetched through refreshClub, which
                        // passes refresh false, so the RefreshListener is not called on this path.
                        if (jsonObject.getJSONObject("meta").getString("code").equals("51_9_s")) {
                            refreshClub(clubId);
                            return;
                        }
                        activity.showMessage(jsonObject.getJSONObject("meta").getString("message"));
                    } catch (JSONException e) {
                        DebugLog.error("withdrawRequest error: " + e.getMessage());
                    } finally {
                        activity.hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("withdrawRequest onFailure: " + t.getMessage());
                    activity.hideLoading();
                }
            });
        }
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    public void updateViews() {
        if (club != null) {

            // Button state by priority: owner or admin shows Edit, an active member shows Leave on
            // the same view, and waiting shows a dark Pending join button. Otherwise a white-text
            // Join or Claim button appears. In each branch exactly one of tvEdit and tvJoin is
            // visible.
            if (club.isOwnerOrAdmin()) {
                tvEdit.setText(R.string.text_edit);
                tvEdit.setVisibility(View.VISIBLE);
                tvJoin.setVisibility(View.GONE);
            } else if (club.getMemberStatus() == MembershipStatus.ACTIVE) {
                tvEdit.setText(R.string.leave);
                tvEdit.setVisibility(View.VISIBLE);
                tvJoin.setVisibility(View.GONE);
            } else if (club.getMemberStatus() == MembershipStatus.WAITING) {
                tvEdit.setVisibility(View.GONE);
                tvJoin.setText(R.string.pending);
                tvJoin.setVisibility(View.VISIBLE);
                tvJoin.setBackgroundResource(R.drawable.bg_button_edit);
                tvJoin.setTextColor(clDark);
            } else {
                tvEdit.setVisibility(View.GONE);
                if(club.isUnclaimed()) tvJoin.setText(R.string.claim_club);
                else tvJoin.setText(R.string.join);

                tvJoin.setVisibility(View.VISIBLE);
                tvJoin.setBackgroundResource(R.drawable.bg_button_join);
                tvJoin.setTextColor(clWhite);
            }
            tvName.setText(club.getName());
            // The badge shows only when the partner string matches ignoring case. A null partner
            // hides it, since the literal is the receiver of equalsIgnoreCase.
            if ("USMS".equalsIgnoreCase(club.getPartner())) {
                imgUsms.setVisibility(View.VISIBLE);
            } else {
                imgUsms.setVisibility(View.GONE);
            }

            // Images load into the two field targets, which fall back to local drawables when
            // there is no bitmap.
            Picasso.get().load(club.getBannerUrl()).into(bannerTarget);
            Picasso.get().load(club.getImageUrl()).into(avatarTarget);

            // A null count leaves the previous text in place. The label gets an s unless the count
            // is exactly 1: a count of 1 gives the bare swimmer string, while 0 and 12 both get
            // the suffix.
            if (club.getTotalMember() != null) {
                int totalMember = club.getTotalMember();
                tvSwimmersValue.setText(SwimUtils.formatWithGrouping(totalMember));
                tvSwimmers.setText(activity.getString(R.string.text_swimmer) + (totalMember == 1 ? "" : "s"));
            }

            if (club.getTotalWorkout() != null) {
                int totalWorkout = club.getTotalWorkout();
                tvSwimsValue.setText(SwimUtils.formatWithGrouping(totalWorkout));
                tvSwimsName.setText(activity.getString(R.string.swim) + (totalWorkout == 1 ? "" : "s"));
            }

            tvDistanceValue.setText(club.getTotalDistanceFormat());

            // A new adapter is built on every render so the tabs reflect the latest club.
            // setupWithViewPager then recreates the tabs from that adapter.
            ClubInfoPagerAdapter clubInfoPagerAdapter = new ClubInfoPagerAdapter(fragment.getChildFragmentManager());
            clubInfoPagerAdapter.setClubInfo(club);
            pagerClubInfo.setAdapter(clubInfoPagerAdapter);
            tablayoutClubInfo.setupWithViewPager(pagerClubInfo);

            LayoutInflater inflater = LayoutInflater.from(activity);
            // Each tab's title is copied into a custom view inflated from
            // item_club_info_tablayout, whose root must be a TextView for the cast to succeed.
            for (int i = 0; i < tablayoutClubInfo.getTabCount(); i++) {
                TabLayout.Tab tab = tablayoutClubInfo.getTabAt(i);
                if (tab != null) {
                    View tabView = inflater.inflate(R.layout.item_club_info_tablayout, null);
                    ((TextView) tabView).setText(tab.getText());
                    tab.setCustomView(tabView);
                }
            }

            // Opens the editor once after a claim. The flag is cleared first so later renders do
            // not navigate again.
            if(pendingEdit){
                pendingEdit = false;
                ValueHolder<Club> data = new ValueHolder<>();
                data.setValue(club);
                activity.replaceFragment(CreateEditClubFragment.newInstance(data), AnimationDirection.PREVIOUS);
            }
            // Reveals the container hidden in the constructor; it stays hidden if no club ever
            // renders.
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }
    }
    private View container;
    /**
     * Refetches without notifying the RefreshListener; used after withdraw and after a claim.
     */
    void refreshClub(String clubId) {
        fetchClubDetail(clubId, false);
    }
    /**
     * Fetches the club and, on the detail code, updates state in a fixed order. The club field,
     * the fragment's own arguments, the previous screen's bundle, the activity's member type and
     * the local record are all updated before updateViews runs, so the render and anything reading
     * those sees the new club. With refresh true it also calls the RefreshListener after
     * rendering.
     */
    void fetchClubDetail(final String clubId, final boolean refresh) {
        SwimApplication swimApplication = activity.getSwimApplication();
        if (swimApplication == null) {
            return;
        }
        if (swimApplication.canSendRequests()) {
            activity.showLoading();
            // Sends address id 0 when no club is loaded yet, otherwise the current club's address
            // id.
            swimApplication.swimApi.getClubDetail(clubId, club == null ? 0 : club.getAddressId()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("getClubDetailCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty())
                            return;
                        JSONObject jsonObject = new JSONObject(response.body());
                        if ("44_3_s".equals(jsonObject.getJSONObject("meta").getString("code"))) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            club = new Club(jsonData);
                            ValueHolder<Club> data = new ValueHolder<>();
                            data.setValue(club);
                            Bundle bundle = fragment.getArguments();
                            if (bundle != null) {
                                bundle.putSerializable("KEY_CLUB_PROFILE_DATA", data);
                                bundle.putString("KEY_CLUB_NO_RESULT_MS", DialogUtils.getEmptyMessage(activity, club));
                            }
                            int stackSize = activity.getBundleStack().size();
                            // The bundle second from the top belongs to the previous screen. It is
                            // overwritten only if it already carries club profile data, so other
                            // screens' bundles are left alone. With a stack of 1 there is no
                            // previous bundle.
                            Bundle stackBundle = stackSize >= 2 ? activity.getBundleStack().get(stackSize - 2) : null;
                            if (stackBundle != null && stackBundle.containsKey("KEY_CLUB_PROFILE_DATA")) {
                                stackBundle.putSerializable("KEY_CLUB_PROFILE_DATA", data);
                            }

                            activity.setTypeMember(club.getTypeMember());
                            // The raw data object is saved under the club id in the club profile
                            // table.
                            SwimDbHelper.getInstance().saveRecord(clubId,
                                    "TABLE_CLUB_PROFILE", jsonData.toString());
                            updateViews();
                            if (refresh && refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                        } else {
                            activity.showMessage(jsonObject.getJSONObject("meta").getString("message"));
                        }
                    } catch (JSONException e) {
                        DebugLog.error("getClubDetailCallback error: " + e.getMessage());
                    } finally {
                        activity.hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("getClubDetailCallback onFailure: " + t.getMessage());
                    activity.hideLoading();
                }
            });
        }
    }

    private void setOwner(String clubId){
        SwimApplication swimApplication = activity.getSwimApplication();
        if (swimApplication == null) {
            return;
        }
        if (swimApplication.canSendRequests()) {
            activity.showLoading();
            swimApplication.swimApi.claimClub(clubId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DebugLog.info("setOwnerCallback body: " + response.body());
                    try {
                        if (response.body() == null || response.body().isEmpty())
                            return;
                        JSONObject jsonObject = new JSONObject(response.body());
                        // A claim succeeds on the same code a join request checks. It sets the
                        // club as requested and refetches through refreshClub, whose updateViews
                        // then consumes pendingEdit. On any other code or a failed call,
                        // pendingEdit stays set until some later render of a non-null club.
                        if (jsonObject.getJSONObject("meta").getString("code").equals("44_2_s")) {
                            club.setIsRequested(true);
                            refreshClub(clubId);
                            return;
                        }
                        activity.showMessage(jsonObject.getJSONObject("meta").getString("message"));
                    } catch (JSONException e) {
                        DebugLog.error("setOwnerCallback error: " + e.getMessage());
                    } finally {
                        activity.hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("setOwnerCallback onFailure: " + t.getMessage());
                    activity.hideLoading();
                }
            });
        }
    }

    /**
     * Shows or hides the tab strip, pager and divider together, so the divider never appears
     * without the tabs.
     */
    void setContentVisible(boolean visible) {
        tablayoutClubInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        pagerClubInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        clubInfoDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * A null bitmap and a failed load both fall back to the default banner drawable. onPrepareLoad
     * does nothing, so the previous image keeps showing while loading.
     */
    private Target bannerTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (bitmap != null) {
                imgBanner.setImageBitmap(bitmap);
            } else {
                imgBanner.setImageResource(R.drawable.bg_club_profile_usms);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            imgBanner.setImageResource(R.drawable.bg_club_profile_usms);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    /**
     * Same pattern as the banner target, but the fallback for the avatar is the no_club drawable.
     */
    private Target avatarTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (bitmap != null) {
                imgAvatar.setImageBitmap(bitmap);
            } else {
                imgAvatar.setImageResource(R.drawable.no_club);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            imgAvatar.setImageResource(R.drawable.no_club);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Only stores the reference and does not draw anything; call updateViews afterwards to render,
     * and taps are ignored until this has been called.
     */
    public void setClub(Club club) {
        this.club = club;
    }

    /**
     * The listener is called only from fetchClubDetail when refresh is true, which happens after
     * join and leave but not after withdraw or claim.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Called from the claim dialog built in onClick. It starts the claim request and arranges for
     * the editor to open once the refreshed club has been drawn.
     */
    public Unit claimClub(String clubId) {
        return claimClubAndEdit(clubId);
    }

    public interface RefreshListener {
        void onRefresh();
    }

}
