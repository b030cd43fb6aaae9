/*
 * Shows one club's profile. initViews reads the club id and address from the arguments, requests
 * the list of flag reasons and then the club details, and bindClubData fills the header, counters,
 * join and edit controls, and a tabbed info pager from the parsed Club. Join, leave, withdraw,
 * claim, flag and delete each send one request through the application's API, and most of them
 * reload the details on the expected response code so bindClubData redraws the screen. The shared
 * club field is null until a load succeeds. onDestroyView stores the club and scroll offset in the
 * arguments, so a recreated view rebinds without a request.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;

import com.google.android.material.tabs.TabLayout;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.customviews.ParallaxScrollView.ParallaxScrollView;
import com.priladex.swimapp.fragmenttab.screennew.adapter.ClubInfoPagerAdapter;
import com.priladex.swimapp.fragmenttab.screennew.adapter.FlagClubAdapter;
import com.priladex.swimapp.fragmenttab.utils.BitmapUtils;
import com.priladex.swimapp.fragmenttab.utils.DialogFactory;
import com.priladex.swimapp.fragmenttab.utils.DialogUtils;
import com.priladex.swimapp.fragmenttab.utils.SwimDbHelper;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.shared.utils.JsonUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.model.AnimationDirection;
import app.model.MembershipStatus;
import app.dialog.DialogHelper;
import app.data.model.FlagItem;
import app.club.data.Club;
import app.model.response.ValueHolder;
import app.api.SwimApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * It implements OnClickListener so a single onClick switch on view id serves every control that
 * initViews registers.
 */
public class ClubProfileScreen extends BaseTabFragment implements View.OnClickListener {

    @Bind(R.id.vContainer)
    View vContainer;
    @Bind(R.id.sv_club_profile)
    ParallaxScrollView sv_club_profile;
    @Bind(R.id.ln_pool_profile)
    LinearLayout ln_pool_profile;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.img_location)
    ImageView img_location;
    @Bind(R.id.img_marker)
    ImageView img_marker;
    @Bind(R.id.tv_members)
    TextView tv_members;
    @Bind(R.id.tv_swims)
    TextView tv_swims;
    @Bind(R.id.tv_join_club)
    TextView tv_join_club;
    @Bind(R.id.view_join_club)
    View viewJoinClub;
    @Bind(R.id.view_swims)
    View view_swims;
    @Bind(R.id.view_members)
    View view_members;
    @Bind(R.id.tv_leaderboard)
    TextView tv_leaderboard;
    @Bind(R.id.view_leaderboard)
    View viewLeaderboard;
    @Bind(R.id.tv_flag_club)
    TextView tvFlagClub;
    @Bind(R.id.view_flag_club)
    View viewFlagClub;
    @Bind(R.id.tv_claim_club)
    TextView tvClaimClub;
    @Bind(R.id.view_claim_club)
    View viewClaimClub;
    @Bind(R.id.tv_delete_club)
    TextView tvDeleteClub;
    @Bind(R.id.view_delete_club)
    View viewDeleteClub;
    @Bind(R.id.tv_usms_detail)
    TextView tvUsmsDetail;
    @Bind(R.id.view_usms_detail)
    View viewUsmsDetail;
    @Bind(R.id.img_banner)
    ImageView imgBanner;
    @Bind(R.id.ln_loading)
    FrameLayout lnLoading;
    @Bind(R.id.img_loading)
    ImageView imgLoading;
    @Bind(R.id.progress_loading)
    ProgressBar progressLoading;
    @Bind(R.id.img_avatar)
    CircleImageView imgAvatar;
    @Bind(R.id.tv_swimmers)
    TextView tvSwimmers;
    @Bind(R.id.tv_swimmers_value)
    TextView tvSwimmersValue;
    @Bind(R.id.tv_swims_name)
    TextView tvSwimsName;
    @Bind(R.id.tv_swims_value)
    TextView tvSwimsValue;
    @Bind(R.id.tv_distance_value)
    TextView tvDistanceValue;
    @Bind(R.id.img_usms)
    ImageView imgUsms;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.tv_join)
    TextView tvJoin;

    @Bind(R.id.btn_request_members)
    Button btnRequestMembers;

    @Bind(R.id.ln_claim_club)
    LinearLayout lnClaimClub;
    @Bind(R.id.tv_claim_club_title)
    TextView tvClaimClubTitle;
    @Bind(R.id.img_claim_club_usms)
    ImageView imgClaimClubUsms;
    @Bind(R.id.tv_claim_club_content)
    TextView tvClaimClubContent;
    @Bind(R.id.tv_member_usms_content)
    TextView tvMemberUsmsContent;
    @Bind(R.id.tv_claim_club_ok)
    TextView tvClaimClubOk;
    @Bind(R.id.tv_claim_club_cancel)
    TextView tvClaimClubCancel;
    @Bind(R.id.ln_claim_club_content)
    LinearLayout lnClaimClubContent;
    @Bind(R.id.tab_layout_club_info)
    TabLayout tabLayoutClubInfo;
    @Bind(R.id.pager_club_info)
    ViewPager pagerClubInfo;
    @Bind(R.id.ln_flag_club)
    LinearLayout lnFlagClub;
    @Bind(R.id.tv_flag_club_send)
    TextView tvFlagClubSend;
    @Bind(R.id.tv_flag_club_cancel)
    TextView tvFlagClubCancel;
    @Bind(R.id.rc_flag_club)
    RecyclerView rcFlagClub;
    @Bind(R.id.edt_flag_club_ms)
    EditText edtFlagClubMs;

    @Bind(R.id.ln_swimmers)
    View lnSwimmers;
    @Bind(R.id.ln_swims)
    View lnSwims;

    @BindColor(R.color.rosy_pink)
    int cl_rosy_pink;
    @BindColor(R.color.cloudy_blue)
    int cl_cloudy_blue;
    @BindColor(R.color.dark_grey_blue)
    int clDark;
    @BindColor(R.color.white)
    int clWhite;

    /**
     * This is the parsed club that every handler shares. It is null until a details load succeeds
     * or a cached copy is restored, and bindClubData returns early while it is null.
     */
    private Club club;
    /**
     * The club id is kept as a string from KEY_CLUBID. newInstance stores the int through
     * String.valueOf, and the swims, members and leaderboard handlers parse it back with
     * Integer.parseInt.
     */
    private String clubId;
    /**
     * This address id is sent with the details request and copied into the parsed Club. It is 0
     * when the fragment came from newInstanceForClub or the key is absent.
     */
    private int clubAddress;
    /**
     * The adapter is created only when the flag-reason list loads and is null before that.
     * resetFlagForm and sendFlagClub check for null.
     */
    private FlagClubAdapter flagClubAdapter;
    @BindString(R.string.title_request_join_club_sent)
    String strTitleRequestJoinClubSent;
    @BindString(R.string.message_request_join_club_sent)
    String strMessageRequestJoinClubSent;
    @BindString(R.string.text_ok)
    String strOk;
    @BindString(R.string.title_request_join_club_pending)
    String strTitleRequestJoinClubPending;
    @BindString(R.string.message_request_join_club_pending)
    String strMessageRequestJoinClubPending;
    @BindString(R.string.withdraw_request_to_join)
    String strWithdrawRequest;
    @BindString(R.string.title_your_club_created)
    String strTitleYourClubCreated;
    @BindString(R.string.message_your_club_created)
    String strMessageYourClubCreated;
    @BindString(R.string.positive_your_club_created)
    String strPositiveYourClubCreated;
    @BindString(R.string.negative_your_club_created)
    String strNegativeYourClubCreated;

    /**
     * This public no-arg form passes false to the base class. Android uses it when it recreates a
     * fragment, so a recreated instance gets false whatever newInstance was given.
     */
    public ClubProfileScreen() {
        super(false);
    }

    private ClubProfileScreen(boolean refreshEnabled) {
        super(refreshEnabled);
    }

    /**
     * Packs the arguments that initViews reads back. The int id is stored as a string, so clubId
     * 42 puts "42" under KEY_CLUBID. justCreated triggers a one-time confirmation dialog, and
     * refresh goes to the private constructor.
     */
    public static ClubProfileScreen newInstance(int clubId, int addressId, boolean justCreated, boolean refresh) {
        Bundle b = new Bundle();
        b.putString("KEY_CLUBID", String.valueOf(clubId));
        b.putInt("KEY_CLUB_ADDRESS", addressId);
        b.putBoolean("KEY_CLUB_JUST_CREATED", justCreated);
        ClubProfileScreen f = new ClubProfileScreen(refresh);
        f.setArguments(b);
        return f;
    }

    /**
     * Shorthand for a club with no address id (0) and no creation dialog.
     */
    public static ClubProfileScreen newInstanceForClub(int clubId, boolean refresh) {
        return newInstance(clubId, 0, false, refresh);
    }

    /**
     * blurredBanner is shown when a pull-down passes 0.1 progress, and bannerBitmap restores the
     * sharp image. Only a delivered bitmap sets either of them.
     */
    private Bitmap blurredBanner;
    private Bitmap bannerBitmap;

    /**
     * The Target is held in a field because Picasso keeps only a weak reference to targets. A
     * Target with no other reference could be collected before Picasso delivers the image.
     */
    private Target bannerCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (bitmap != null) {
                imgBanner.setImageBitmap(bitmap);
            } else {
                imgBanner.setImageResource(R.drawable.bg_club_profile_usms);
            }
            // The bitmap is read back from the ImageView, so when the loaded bitmap was null,
            // bannerBitmap holds the placeholder resource's bitmap. The cast assumes the drawable
            // is a BitmapDrawable.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imgBanner.getDrawable();
            bannerBitmap = bitmapDrawable.getBitmap();
            // A radius of 25 is passed to BitmapUtils.blur. The result is what onSwipeDown shows
            // while the user drags.
            blurredBanner = BitmapUtils.blur(bitmap, 25);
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
     * The avatar follows the same pattern and falls back to the no_club drawable when the bitmap
     * is null or the load fails.
     */
    private Target avatarCallback = new Target() {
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
     * Restores the club cached in the arguments, or else fetches it. If onDestroyView left
     * KEY_CLUB_PROFILE_DATA, the method binds that club without a request, restores the scroll
     * offset and removes the key, so the next call, such as a pull-to-refresh, goes to the server.
     * The request itself uses the clubId field; clubId2 serves only as the local database key.
     */
    private void loadClubDetails(String clubId2) {
        Bundle mArgs = getArguments();
        if (mArgs != null && mArgs.containsKey("KEY_CLUB_PROFILE_DATA")) {
            ValueHolder<Club> receivedData = (ValueHolder<Club>) mArgs.getSerializable("KEY_CLUB_PROFILE_DATA");
            if (receivedData != null) {
                club = receivedData.getValue();
            }

            // This runs even if the holder was null. bindClubData then returns early, and no
            // request is made.
            bindClubData();
            getOrCreateActivity().hideShimmer();

            // Posting runs the scroll restore as a later message on the view's queue, after the
            // rebinding above.
            sv_club_profile.post(new Runnable() {
                @Override
                public void run() {
                    restoreScrollPosition(mArgs);
                }
            });

            // Removing the key makes the restore happen once. Later calls to this method fetch
            // from the server.
            mArgs.remove("KEY_CLUB_PROFILE_DATA");
            return;
        }

        // Nothing is requested, and no loading indicator is shown, unless the application exists
        // and canSendRequests() returns true.
        SwimApplication application = getOrCreateActivity().getSwimApplication();
        if (application != null && application.canSendRequests()) {
            getOrCreateActivity().showLoading();
            // showLoading runs just before the enqueue. The failure path and the finally block of
            // the response both hide it along with the shimmer and lnLoading.
            application.swimApi.getClubDetail(clubId, clubAddress).enqueue(new Callback<String>() {

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // The current activity is looked up again when the response arrives. If there
                    // is none, the callback returns without touching the UI.
                    MainActivity mainActivity = BaseTabFragment.getCurrentActivity();
                    if (mainActivity == null) {
                        return;
                    }
                    DebugLog.error("getClubDetailCallback onFailure: " + t.getMessage());
                    mainActivity.hideLoading();
                    mainActivity.hideShimmer();
                    lnLoading.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response2) {
                    MainActivity mainActivity = BaseTabFragment.getCurrentActivity();
                    if (mainActivity == null) {
                        return;
                    }
                    DebugLog.debug("getClubDetailCallback body: " + response2.body());
                    try {
                        // A null or empty body skips parsing but still reaches finally, which
                        // hides both indicators and the overlay.
                        if (response2.body() != null && !response2.body().isEmpty()) {
                            JSONObject json = new JSONObject(response2.body());
                            String code = json.getJSONObject("meta").getString("code");
                            // Only this meta.code replaces the club. Any other code shows
                            // meta.message and leaves club and the screen unchanged.
                            if ("44_3_s".equals(code)) {
                                JSONObject data = json.getJSONObject("data");
                                // Replacing the shared club gives later click handlers the
                                // server's membership state. The address id is copied on from
                                // clubAddress.
                                club = new Club(data);
                                club.setAddressId(clubAddress);
                                mainActivity.setTypeMember(club.getTypeMember());
                                // The raw data JSON is saved under the club id in
                                // TABLE_CLUB_PROFILE before binding.
                                SwimDbHelper.getInstance().saveRecord(String.valueOf(clubId2), "TABLE_CLUB_PROFILE", data.toString());
                                bindClubData();
                            } else {
                                mainActivity.showMessage(json.getJSONObject("meta").getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.error("getClubDetailCallback error: " + e.getMessage());
                    } finally {
                        mainActivity.hideLoading();
                        mainActivity.hideShimmer();
                        lnLoading.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Requests the selectable flag reasons for this club. On the expected code, the data array is
     * parsed into FlagItem objects and shown. Failures are logged, other codes are ignored, and
     * rcFlagClub then stays without an adapter.
     */
    private void loadFlatClubList() {
        SwimApplication application = getOrCreateActivity().getSwimApplication();
        if (application != null && application.canSendRequests()) {
            application.swimApi.getFlaggedClubs(clubId).enqueue(new Callback<String>() {

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("getFlatClubListCallback onFailure: " + t.getMessage());
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response2) {
                    DebugLog.debug("getFlatClubListCallback body: " + response2.body());
                    try {
                        if (response2.body() != null && !response2.body().isEmpty()) {
                            JSONObject json = new JSONObject(response2.body());
                            String code = json.getJSONObject("meta").getString("code");
                            if ("0_1_s".equals(code)) {
                                String data = json.getString("data");
                                DebugLog.debug("getFlatClubListCallback data: " + data);
                                ArrayList<FlagItem> flagItems = JsonUtils.fromJsonArray(FlagItem[].class, data);

                                showFlatClubs(flagItems);
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("getFlatClubListCallback error: " + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Each checkbox change calls updateFlagSendState, so send becomes enabled once at least one
     * reason is checked. setHasFixedSize tells the RecyclerView that its own size does not depend
     * on the adapter's contents.
     */
    private void showFlatClubs(ArrayList<FlagItem> flagItems) {
        flagClubAdapter = new FlagClubAdapter(flagItems);
        flagClubAdapter.setOnCheckedChangeListener(this::updateFlagSendState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BaseTabFragment.getOrCreateActivity());
        rcFlagClub.setLayoutManager(layoutManager);
        rcFlagClub.setAdapter(flagClubAdapter);
        rcFlagClub.setHasFixedSize(true);
    }

    @Override
    protected int getTrackingResId() {
        return R.string.ga_screen_club_profile;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_club_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!getManagesFragment()) {
            setStatusBarTransparent(true);
        }

        // The back button goes through hasContent, so an open overlay closes before the screen
        // pops. The right button shares the club.
        CustomToolbar toolbar = new CustomToolbar(view);
        toolbar.setTitle(R.string.club_profile);
        toolbar.setLeftButton(R.drawable.ic_toolbar_back, this::onBackToolbarClick);
        toolbar.setRightButton(R.drawable.ic_share, this::shareClub);

        // The shimmer is shown before initViews starts the loads. It is hidden when cached data is
        // restored or when the details request fails or gets a response.
        showShimmer();
        initViews();
    }

    private void showShimmer() {
        // The arguments are the shimmer layout, the view ids drawn as placeholders, and img_avatar
        // in a list of its own.
        MainActivity activity = getCurrentActivity();
        if (activity != null) {
            activity.showShimmer(Collections.singletonList(R.layout.shimmer_club_profile), Arrays.asList(
                    R.id.img_banner, R.id.tv_name, R.id.tv_swimmers_value, R.id.tv_swimmers, R.id.tv_swims_value, R.id.tv_swims_name, R.id.tv_distance_value, R.id.tv_distance,
                    R.id.tv_leaderboard, R.id.tv_swims, R.id.tv_members, R.id.tv_usms_detail, R.id.tv_join_club, R.id.tv_claim_club, R.id.tv_flag_club
                    ),
                    Collections.singletonList(R.id.img_avatar), false, false);
        }
    }

    /**
     * The order matters. Listeners are set, overlays hidden and arguments read before the two
     * loads start, because loadClubDetails sends the clubId and clubAddress fields filled in here.
     */
    void initViews() {
        vContainer.setOnClickListener(this);
        tvJoin.setOnClickListener(this);
        tv_join_club.setOnClickListener(this);
        tv_members.setOnClickListener(this);
        tv_swims.setOnClickListener(this);
        tv_leaderboard.setOnClickListener(this);
        lnClaimClub.setOnClickListener(this);
        lnFlagClub.setOnClickListener(this);
        lnClaimClubContent.setOnClickListener(this);
        tvDeleteClub.setOnClickListener(this);
        tvClaimClub.setOnClickListener(this);
        tvFlagClub.setOnClickListener(this);
        tvFlagClubSend.setOnClickListener(this);
        tvFlagClubCancel.setOnClickListener(this);
        tvUsmsDetail.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        lnSwimmers.setOnClickListener(this);
        lnSwims.setOnClickListener(this);

        img_marker.setVisibility(View.GONE);
        ln_pool_profile.setVisibility(View.GONE);
        lnClaimClub.setVisibility(View.GONE);
        setDeleteVisibility(false);

        if (getArguments() != null) {
            clubId = getArguments().getString("KEY_CLUBID");
            clubAddress = getArguments().getInt("KEY_CLUB_ADDRESS", 0);

            // The creation dialog appears once: the flag is removed from the arguments, so a
            // recreated view built from the same arguments does not show it again.
            if (getArguments().getBoolean("KEY_CLUB_JUST_CREATED")) {
                getArguments().remove("KEY_CLUB_JUST_CREATED");
                DialogUtils.showConfirmationDialog(
                    getOrCreateActivity(), getOrCreateActivity().getLifecycle(), strTitleYourClubCreated, strMessageYourClubCreated, strPositiveYourClubCreated, strNegativeYourClubCreated,
                    this::onCreatedDialogPositive
                );
            }
        }

        // A new view never continues a claim made earlier. Only claimClub sets this flag, and
        // bindClubData then opens the editor.
        claimPending = false;

        // The flag list is requested first, but the two requests run independently and may answer
        // in either order.
        loadFlatClubList();
        loadClubDetails(clubId);
    }

    /**
     * The positive button opens the members list by simulating a tap on tv_members, which reuses
     * onClick's navigation.
     */
    private void onCreatedDialogPositive(View dialogView) {
        if (dialogView.getId() == R.id.btnPositive) {
            tv_members.performClick();
        }
    }

    /**
     * claimClub sets this flag so the next bindClubData opens CreateEditClubFragment with the
     * reloaded club. initViews resets it to false.
     */
    private boolean claimPending;
    /**
     * Sends the claim through setOwner and hides the overlay at once, without waiting for the
     * response.
     */
    private void claimClub() {
        claimPending = true;
        setOwner(clubId);
        lnClaimClub.setVisibility(View.GONE);
    }

    /**
     * The parameter shadows the clubId field. On the expected code the details are reloaded, so
     * updateJoinButtons reflects the server's new membership status.
     */
    private void withdrawRequest(String clubId) {
        SwimApplication application = getOrCreateActivity().getSwimApplication();
        if (application != null && application.canSendRequests()) {
            getOrCreateActivity().showLoading();
            application.swimApi.removeJoinClub(clubId).enqueue(new Callback<String>() {

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("withdrawRequest onFailure: " + t.getMessage());
                    getOrCreateActivity().hideLoading();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response2) {
                    DebugLog.debug("withdrawRequest body: " + response2.body());
                    try {
                        if (response2.body() != null && !response2.body().isEmpty()) {
                            JSONObject json = new JSONObject(response2.body());
                            String code = json.getJSONObject("meta").getString("code");
                            if ("51_9_s".equals(code)) {
                                loadClubDetails(clubId);
                            } else {
                                getOrCreateActivity().showMessage(json.getJSONObject("meta").getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("withdrawRequest error: " + e.getMessage());
                    } finally {
                        getOrCreateActivity().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Withdrawing is tied to the negative button, because the pending dialog opened from onClick
     * puts OK on the first label and the withdraw text on the second.
     */
    private void onWithdrawRequestClick(View dialogView) {
        if (dialogView.getId() == R.id.btnNegative) {
            withdrawRequest(clubId);
        }
    }

    /**
     * Redraws the whole screen from club after every successful load or restore. Membership,
     * ownership and request counts decide what is visible, and the pager, the tab views and the
     * layout listener are built again on each call. The steps after the isAdded check need the
     * fragment attached, because they use getChildFragmentManager.
     */
    @SuppressLint("SetTextI18n")
    private void bindClubData() {
        if (club == null) {
            return;
        }
        ln_pool_profile.setVisibility(View.VISIBLE);

        tv_name.setText(club.getName());

        updateJoinButtons();

        // The claim row appears only for a club with no owner that is also not marked unclaimed.
        // An unclaimed club offers claiming through tvJoin instead, which updateJoinButtons sets
        // up.
        if (club.getHaveOwner()) {
            tvClaimClub.setVisibility(View.GONE);
            viewClaimClub.setVisibility(View.GONE);
        } else {
            tvClaimClub.setVisibility(club.isUnclaimed() ? View.GONE : View.VISIBLE);
            viewClaimClub.setVisibility(club.isUnclaimed() ? View.GONE : View.VISIBLE);
        }

        // With zero members, the members entry is disabled and dimmed to 30% opacity.
        tv_members.setEnabled(club.getTotalMember() > 0);
        tv_members.setAlpha(club.getTotalMember() > 0 ? 1.0f : 0.3f);

        if (club.isOwnerOrAdmin()) {
            int totalRequest = club.getTotalRequest();
            if (totalRequest > 0) {
                // This picks the plural text for the pending join-request count, with the number
                // substituted, for example 3. The button shows only for owners or admins with at
                // least one request.
                String msRequestNumber = getOrCreateActivity().getResources().getQuantityString(R.plurals.plural_request, totalRequest, totalRequest);
                btnRequestMembers.setText(msRequestNumber);
                btnRequestMembers.setVisibility(View.VISIBLE);
            } else {
                btnRequestMembers.setText("");
                btnRequestMembers.setVisibility(View.GONE);
            }

        } else {
            btnRequestMembers.setVisibility(View.GONE);
        }


        // The partner badge shows when the partner string matches, ignoring case. joinClub later
        // checks imgUsms.isShown() to decide whether to open the joined panel.
        if ("USMS".equalsIgnoreCase(club.getPartner())) {
            imgUsms.setVisibility(View.VISIBLE);
        } else {
            imgUsms.setVisibility(View.GONE);
        }

        // Both images load asynchronously into the field Targets. The banner bitmaps used for
        // swipe handling can therefore still be unset when bindClubData returns.
        Picasso.get().load(club.getBannerUrl()).into(bannerCallback);
        Picasso.get().load(club.getImageUrl()).into(avatarCallback);

        tvSwimmersValue.setText(SwimUtils.formatWithGrouping(club.getTotalMember()));
        // An s is appended unless the count is exactly 1: 0 gives "swimmers", 1 gives "swimmer"
        // and 2 gives "swimmers".
        tvSwimmers.setText(getOrCreateActivity().getString(R.string.text_swimmer) + (club.getTotalMember() == 1 ? "" : "s"));
        tvSwimsValue.setText(SwimUtils.formatWithGrouping(club.getTotalWorkout()));
        tvSwimsName.setText(getOrCreateActivity().getString(R.string.swim) + (club.getTotalMember() == 1 ? "" : "s"));
        tvDistanceValue.setText(club.getTotalDistanceFormat().toUpperCase());

        // A response that arrives after the fragment is detached stops here. The header fields are
        // already set, but no child fragments are created.
        if (!isAdded()) {
            return;
        }
        ClubInfoPagerAdapter basePagerAdapter = new ClubInfoPagerAdapter(getChildFragmentManager());
        basePagerAdapter.setClubInfo(club);
        pagerClubInfo.setAdapter(basePagerAdapter);
        tabLayoutClubInfo.setupWithViewPager(pagerClubInfo);

        // Each tab gets a TextView inflated without a parent and set to the adapter's title, and
        // that view replaces the default tab content.
        for (int i = 0; i < tabLayoutClubInfo.getTabCount(); i++) {
            TabLayout.Tab tabLayout = tabLayoutClubInfo.getTabAt(i);
            if (tabLayout != null) {
                @SuppressLint("InflateParams")
                TextView textView = (TextView) LayoutInflater.from(getOrCreateActivity()).inflate(R.layout.item_club_info_tablayout, null);
                textView.setText(tabLayout.getText());
                tabLayout.setCustomView(textView);
            }
        }

        // The listener removes itself after the first layout pass it sees, so the parallax image
        // and the 1.9 bounds value are set once per bind.
        sv_club_profile.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sv_club_profile.setImageViewToParallax(imgBanner);
                sv_club_profile.setViewsBounds(1.9);
                sv_club_profile.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        progressLoading.getIndeterminateDrawable().setColorFilter(0xFFFFFF, PorterDuff.Mode.SRC_ATOP);

        // onSwipeDown receives the pull progress and release events from the scroll view.
        sv_club_profile.setOnSwipeDownListener(this::onSwipeDown);
        lnLoading.setVisibility(View.GONE);
        sv_club_profile.setLockParallaxScroll(false);

        // The flag form is hidden, and its send button starts disabled and dimmed until
        // updateFlagSendState finds a checked reason.
        tvFlagClubSend.setEnabled(false);
        tvFlagClubSend.setAlpha(0.3f);

        lnFlagClub.setVisibility(View.GONE);

        // The delete controls follow isOwner, while edit follows isOwnerOrAdmin, so an admin who
        // is not the owner can edit but not delete.
        setDeleteVisibility(club.isOwner());

        // After a claim, the reload ends here and opens the edit screen with the updated club.
        if (claimPending) {
            ValueHolder<Club> updatedData = new ValueHolder<>();
            updatedData.setValue(club);
            getOrCreateActivity().pushFragment(CreateEditClubFragment.newInstance(updatedData), AnimationDirection.PREVIOUS);
        }
    }

    /**
     * Scans every item and enables send if any item is checked. The argument from the adapter
     * listener is ignored.
     */
    private void updateFlagSendState(Object object) {
        boolean isEnable = false;
        for (FlagItem item : flagClubAdapter.getItems()) {
            if (item.isChecked()) {
                isEnable = true;
                break;
            }
        }
        tvFlagClubSend.setAlpha(isEnable ? 1.0f : 0.3f);
        tvFlagClubSend.setEnabled(isEnable);
    }

    /**
     * While the user drags, progress up to 0.1 keeps the sharp banner and hides the overlay. Past
     * 0.1 the blurred banner and an arrow appear, pointing down when the scroll view is at its top
     * and up otherwise; 0.05 stays sharp and 0.3 blurs. On release the sharp banner returns. If
     * refresh is enabled, the overlay stays, parallax scrolling locks and the details reload, and
     * bindClubData or the details callbacks undo the lock and the overlay.
     */
    private void onSwipeDown(float progress, boolean scrollViewIsOnTop, boolean isReleasedTouch, boolean refreshEnabled) {
        DebugLog.debug("ParallaxScrollView onSwipeDown: " + progress + " / isReleasedTouch : " + isReleasedTouch + " / refresh : " + refreshEnabled);
        if (isReleasedTouch) {
            imgBanner.setImageBitmap(bannerBitmap);
            progressLoading.setVisibility(View.VISIBLE);
            imgLoading.setVisibility(View.GONE);
            if (refreshEnabled) {
                //  Show Loading
                lnLoading.setVisibility(View.VISIBLE);
                sv_club_profile.setLockParallaxScroll(true);
                loadClubDetails(clubId);
                // hideLoading runs right after the request is enqueued, so only the in-screen
                // lnLoading overlay marks this refresh.
                getOrCreateActivity().hideLoading();
            } else {
                lnLoading.setVisibility(View.GONE);
            }
        } else {
            progressLoading.setVisibility(View.GONE);
            imgLoading.setVisibility(View.VISIBLE);
            if (progress <= 0.1) {
                imgBanner.setImageBitmap(bannerBitmap);
                lnLoading.setVisibility(View.GONE);
            } else {
                imgBanner.setImageBitmap(blurredBanner);
                lnLoading.setVisibility(View.VISIBLE);

                if (scrollViewIsOnTop) {
                    imgLoading.setBackgroundResource(R.drawable.ic_arrow_down_bold);
                } else {
                    imgLoading.setBackgroundResource(R.drawable.ic_arrow_up_bold);
                }
            }
        }
    }

    /**
     * Unchecks every reason, clears the message and disables send, so the form is empty each time
     * tv_flag_club opens it.
     */
    private void resetFlagForm() {
        if (flagClubAdapter != null && !flagClubAdapter.getItems().isEmpty()) {
            for (FlagItem item : flagClubAdapter.getItems()) {
                item.setIsChecked(false);
            }
            flagClubAdapter.notifyDataSetChanged();
        }
        edtFlagClubMs.setText("");
        tvFlagClubSend.setAlpha(0.3f);
        tvFlagClubSend.setEnabled(false);
    }

    /**
     * Builds a comma-separated list of the checked reason ids and sends it with the free-text
     * message; checked ids 2 and 5 give "2,5". With no reasons loaded, flags stays an empty
     * string. Nothing is sent when the application cannot send requests.
     */
    private void sendFlagClub(String clubId) {
        SwimApplication application = getOrCreateActivity().getSwimApplication();
        if (application != null && application.canSendRequests()) {
            String flags = "";
            if (flagClubAdapter != null && !flagClubAdapter.getItems().isEmpty()) {
                for (FlagItem item : flagClubAdapter.getItems()) {
                    if (item.isChecked()) {
                        // A comma goes before every id except the first, because flags is still
                        // empty when the first checked id is added.
                        flags += (TextUtils.isEmpty(flags) ? "" : ",") + item.getId();
                    }
                }
            }
            application.swimApi.flagClub(clubId, edtFlagClubMs.getText().toString(), flags).enqueue(new Callback<String>() {

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("sendFlagClubCallback onFailure: " + t.getMessage());
                    getOrCreateActivity().hideLoading();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response2) {
                    DebugLog.debug("sendFlagClubCallback body: " + response2.body());
                    if (response2.body() != null && !response2.body().isEmpty()) {
                        try {
                            JSONObject json = new JSONObject(response2.body());
                            String code = json.getJSONObject("meta").getString("code");
                            // Success shows a one-button alert with the confirmation text and a
                            // continue label. Any other code shows meta.message.
                            if ("0_1_s".equals(code)) {
                                DialogHelper.getInstance().showAlert(getOrCreateActivity(), getOrCreateActivity().getLifecycle(), null,
                                        getOrCreateActivity().getString(R.string.ms_send_flag_club), getOrCreateActivity().getString(R.string.text_continue), null);
                            } else {
                                getOrCreateActivity().showMessage(json.getJSONObject("meta").getString("message"));
                            }
                        } catch (JSONException e) {
                            DebugLog.error("sendFlagClubCallback error: " + e.getMessage());
                            getOrCreateActivity().hideLoading();
                        }
                        return;
                    }
                    getOrCreateActivity().hideLoading();
                }
            });
        }
    }

    /**
     * The id is sent Base64-encoded under the key "encrypt" in a JSON body; for id "42" the value
     * is "NDI=". On the expected code, the stored FeedFragment bundle gets KEY_CLUB_MODIFIED and
     * this screen is popped.
     */
    private void deleteClub(String clubId) {
        SwimApplication application = getOrCreateActivity().getSwimApplication();
        if (application != null && application.canSendRequests()) {
            JSONObject requestData = new JSONObject();
            try {
                requestData.put("encrypt", java.util.Base64.getEncoder().encodeToString(clubId.getBytes()));
            } catch (JSONException je) {
                je.printStackTrace();
            }
            getOrCreateActivity().showLoading();
            application.swimApi.deleteClub(JsonUtils.toRequestBody(requestData)).enqueue(new Callback<String>() {

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("deleteClubCallback onFailure: " + t.getMessage());
                    getOrCreateActivity().hideLoading();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response2) {
                    DebugLog.debug("deleteClubCallback body: " + response2.body());
                    try {
                        if (response2.body() != null && !response2.body().isEmpty()) {
                            JSONObject json = new JSONObject(response2.body());
                            String code = json.getJSONObject("meta").getString("code");
                            if ("44_11_s".equals(code)) {
                                // trigger modify club
                                Bundle modifiedFeeds = getOrCreateActivity().getFragmentBundle(FeedFragment.class.getSimpleName());
                                // The feed's bundle may be absent, in which case only the pop
                                // happens.
                                if (modifiedFeeds != null) {
                                    modifiedFeeds.putBoolean("KEY_CLUB_MODIFIED", true);
                                }
                                getOrCreateActivity().popFragment(AnimationDirection.NEXT);
                            } else {
                                getOrCreateActivity().showMessage(json.getJSONObject("meta").getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("deleteClubCallback error: " + e.getMessage());
                    } finally {
                        getOrCreateActivity().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Two response codes are handled. The first marks the club as requested, reloads it, opens the
     * joined panel when the partner badge is visible, and flags the stored feed bundles. The
     * second reloads and shows the request-sent alert. Any other code shows meta.message.
     */
    private void joinClub(String clubId) {
        SwimApplication application = getOrCreateActivity().getSwimApplication();
        if (application != null && application.canSendRequests()) {
            getOrCreateActivity().showLoading();
            application.swimApi.joinClub(clubId).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("joinClubCallback onFailure: " + t.getMessage());
                    getOrCreateActivity().hideLoading();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response2) {
                    DebugLog.debug("joinClubCallback body: " + response2.body());
                    try {
                        if (response2.body() != null && !response2.body().isEmpty()) {
                            JSONObject json = new JSONObject(response2.body());
                            String code = json.getJSONObject("meta").getString("code");
                            if ("44_2_s".equals(code)) {
                                // Update request status of club
                                club.setIsRequested(true);
                                loadClubDetails(clubId);
                                if (imgUsms.isShown()) {
                                    showClaimDialog(2);
                                }
                                markFeedForRefresh();
                            } else if ("44_13_s".equals(code)) {
                                loadClubDetails(clubId);
                                DialogUtils.showAlertDialog(getOrCreateActivity(), getOrCreateActivity().getLifecycle(), strTitleRequestJoinClubSent, strMessageRequestJoinClubSent, strOk,
                                        null);
                            } else {
                                getOrCreateActivity().showMessage(json.getJSONObject("meta").getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("joinClubCallback error: " + e.getMessage());
                    } finally {
                        getOrCreateActivity().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Runs only when at least two fragment bundles are stored. For each stored class whose name
     * contains FeedFragment or CreateEditClubFragment, it sets KEY_SET_JOIN_CLUB in the bundle at
     * the same index. The class list and the bundle list must therefore stay aligned by index.
     */
    private void markFeedForRefresh() {
        if (getOrCreateActivity().getFragmentBundles().size() >= 2) {
            for (int i = 0 ; i < getOrCreateActivity().getFragmentClasses().size(); i++) {
                Class<?> fragName = (Class<?>) getOrCreateActivity().getFragmentClasses().get(i);

                if (fragName.getName().contains("FeedFragment")
                    || fragName.getName().contains("CreateEditClubFragment")) {
                    Bundle feedBundle = (Bundle) getOrCreateActivity().getFragmentBundles().get(i);
                    feedBundle.putBoolean("KEY_SET_JOIN_CLUB", true);
                }
            }
        }
    }

    /**
     * Does nothing until club has loaded. It then builds a plain-text message from the club name
     * and a web address ending in the club id, and opens the system chooser.
     */
    private void shareClub(View v) {
        if (club != null) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = club.getName() + " https://www.clubsite.example/clubs/club-" + club.getClubId();
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share using"));
        }
    }

    /**
     * Delegates to hasContent, which closes an open overlay before it pops the screen.
     */
    private void onBackToolbarClick(View v) {
        hasContent();
    }

    /**
     * Sends the claim request. On the expected code it marks the club as requested and reloads it,
     * and because claimPending is set, that reload opens the edit screen from bindClubData.
     */
    private void setOwner(String clubId) {
        SwimApplication application = getOrCreateActivity().getSwimApplication();
        if (application != null && application.canSendRequests()) {
            getOrCreateActivity().showLoading();
            application.swimApi.claimClub(clubId).enqueue(new Callback<String>() {

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("setOwnerCallback onFailure: " + t.getMessage());
                    getOrCreateActivity().hideLoading();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response2) {
                    DebugLog.debug("setOwnerCallback body: " + response2.body());
                    try {
                        if (response2.body() != null && !response2.body().isEmpty()) {
                            JSONObject json = new JSONObject(response2.body());
                            String code = json.getJSONObject("meta").getString("code");
                            if ("44_2_s".equals(code)) {
                                // Update request status of club
                                club.setIsRequested(true);
                                loadClubDetails(clubId);
                            } else {
                                getOrCreateActivity().showMessage(json.getJSONObject("meta").getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("setOwnerCallback error: " + e.getMessage());
                    } finally {
                        getOrCreateActivity().hideLoading();
                    }
                }
            });
        }
    }

    private void leaveClub(String clubId) {
        // An owner cannot leave while other members remain. With 2 or more members, an alert asks
        // the owner to assign another owner and no request is sent; an owner who is the only
        // member (1) may leave.
        if (club.isOwner() && club.getTotalMember() > 1) {
            DialogHelper.getInstance().showAlert(getOrCreateActivity(), getOrCreateActivity().getLifecycle(), "",
                    getOrCreateActivity().getString(R.string.msg_assign_owner_before_leaving, SwimUtils.appendClubSuffix(club.getName())),
                    strOk,
                    null);
            return;
        }
        SwimApplication application = getOrCreateActivity().getSwimApplication();
        if (application != null && application.canSendRequests()) {
            getOrCreateActivity().showLoading();
            application.swimApi.leaveClub(clubId).enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DebugLog.error("leaveClubCallback onFailure: " + t.getMessage());
                    getOrCreateActivity().hideLoading();
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response2) {
                    DebugLog.debug("leaveClubCallback body: " + response2.body());
                    try {
                        if (response2.body() != null && !response2.body().isEmpty()) {
                            JSONObject json = new JSONObject(response2.body());
                            String code = json.getJSONObject("meta").getString("code");
                            // On success the club is reloaded and the feed bundles are flagged, as
                            // after a join.
                            if ("44_8_s".equals(code)) {
                                // Update request status of club
                                club.setIsRequested(false);
                                loadClubDetails(clubId);
                                markFeedForRefresh();
                            } else {
                                getOrCreateActivity().showMessage(json.getJSONObject("meta").getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.error("leaveClubCallback error: " + e.getMessage());
                    } finally {
                        getOrCreateActivity().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Dispatches every listener registered in initViews by view id. The handlers read club
     * directly, so they depend on a load having completed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join_club:
            // Both join controls follow the membership status. Active members leave, waiting
            // members get the pending dialog with a withdraw option, and everyone else either
            // claims an unclaimed club or sends a join request.
            case R.id.tv_join: {
                if (club.getMemberStatus() == MembershipStatus.ACTIVE) {
                    leaveClub(this.clubId);
                } else if (club.getMemberStatus() == MembershipStatus.WAITING) {
                    DialogUtils.showConfirmationDialog(getOrCreateActivity(), getOrCreateActivity().getLifecycle(), strTitleRequestJoinClubPending, strMessageRequestJoinClubPending, strOk,
                            strWithdrawRequest, this::onWithdrawRequestClick);
                } else {
                    if (club.isUnclaimed()) {
                        showClaimDialog(1);
                    } else {
                        // Join club request
                        joinClub(clubId);
                    }
                }
                break;
            }

            // tv_edit opens the editor for owners and admins and acts as the leave button for
            // active members, which matches the labels that updateJoinButtons sets.
            case R.id.tv_edit:
                if (club.isOwnerOrAdmin()) {
                    ValueHolder<Club> updatedData = new ValueHolder<>();
                    updatedData.setValue(club);
                    getOrCreateActivity().pushFragment(CreateEditClubFragment.newInstance(updatedData), AnimationDirection.PREVIOUS);
                } else if (club.getMemberStatus() == MembershipStatus.ACTIVE) {
                    leaveClub(this.clubId);
                }
                break;
            case R.id.tv_delete_club:
                if (club.isOwner()) {
                    // Deletion requires the positive button. The dialog and its texts come from
                    // MainActivity.getInstance(), not from getOrCreateActivity().
                    DialogHelper.getInstance().showTwoButtonDialog(MainActivity.getInstance(), getOrCreateActivity().getLifecycle(), null,
                            MainActivity.getInstance().getString(R.string.msg_delete_club, club.getName()), MainActivity.getInstance().getString(R.string.text_continue),
                            MainActivity.getInstance().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        deleteClub(clubId);
                                    }
                                }
                            });
                }
                break;

            case R.id.tv_swims:
            case R.id.ln_swims: {
                Fragment childFragment = new ClubSwimsFragment();
                Bundle bundle = new Bundle();
                // parseInt requires clubId to hold a decimal integer, which newInstance provides
                // through String.valueOf.
                bundle.putInt("KEY_CLUBID", Integer.parseInt(this.clubId));
                // The swims, members and leaderboard screens all receive the id as an int, an
                // empty-state message, and the current club wrapped in a ValueHolder.
                bundle.putString("KEY_CLUB_NO_RESULT_MS", DialogUtils.getEmptyMessage(getOrCreateActivity(), club));
                ValueHolder<Club> updatedData = new ValueHolder<>();
                updatedData.setValue(club);
                bundle.putSerializable("KEY_CLUB_PROFILE_DATA", updatedData);
                childFragment.setArguments(bundle);
                getOrCreateActivity().pushFragment(childFragment, AnimationDirection.PREVIOUS);
                break;
            }

            case R.id.tv_members:
            case R.id.ln_swimmers: {
                Fragment childFragment = new ClubMembersScreen();
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_CLUBID", Integer.parseInt(this.clubId));
                bundle.putString("KEY_CLUB_NO_RESULT_MS", DialogUtils.getEmptyMessage(getOrCreateActivity(), club));
                ValueHolder<Club> updatedData = new ValueHolder<>();
                updatedData.setValue(club);
                bundle.putSerializable("KEY_CLUB_PROFILE_DATA", updatedData);
                childFragment.setArguments(bundle);
                getOrCreateActivity().pushFragment(childFragment, AnimationDirection.PREVIOUS);
                break;
            }

            case R.id.tv_leaderboard: {
                // Args
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_CLUBID", Integer.parseInt(this.clubId));
                bundle.putString("KEY_CLUB_NO_RESULT_MS", DialogUtils.getEmptyMessage(getOrCreateActivity(), club));
                ValueHolder<Club> updatedData = new ValueHolder<>();
                updatedData.setValue(club);
                bundle.putSerializable("KEY_CLUB_PROFILE_DATA", updatedData);

                Fragment childFragment = new LeaderboardScreen();
                childFragment.setArguments(bundle);

                getOrCreateActivity().pushFragment(childFragment, AnimationDirection.PREVIOUS);
                break;
            }
            // Flag Club.
            case R.id.tv_flag_club: {
                // The form is reset before it is shown, so earlier selections and text do not
                // carry over.
                resetFlagForm();
                lnFlagClub.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ln_flag_club:
            case R.id.tv_flag_club_cancel: {
                lnFlagClub.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_flag_club_send: {
                // The form hides at once, and the response reports the result later through an
                // alert or a message.
                sendFlagClub(clubId);
                lnFlagClub.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_claim_club: {
                showClaimDialog(1);
                break;
            }
            case R.id.tv_usms_detail: {

                // Args
                Bundle bundle = new Bundle();
                ValueHolder<Club> updatedData = new ValueHolder<>();
                updatedData.setValue(club);
                bundle.putSerializable("KEY_CLUB_PROFILE_DATA", updatedData);
                // This screen receives the id as a string, unlike the swims, members and
                // leaderboard screens.
                bundle.putString("KEY_CLUBID", clubId);

                Fragment childFragment = new ClubJoinUsmsScreen();
                childFragment.setArguments(bundle);

                getOrCreateActivity().pushFragment(childFragment, AnimationDirection.PREVIOUS);
                break;
            }
            // A tap on the overlay background closes it.
            case R.id.ln_claim_club: {
                lnClaimClub.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Fills the single lnClaimClub overlay with one of two contents. Type 1 is the claim prompt,
     * whose OK claims the club and whose No thanks closes it. Type 2 follows a join: for a partner
     * member it shows an information panel in the overlay, and otherwise it opens a separate
     * dialog from DialogFactory. Any other type does nothing.
     */
    private void showClaimDialog(int type) {
        switch (type) {
            case 1: {
                tvClaimClubTitle.setText(R.string.ms_claim_club_title);
                tvClaimClubContent.setText(getOrCreateActivity().getString(R.string.ms_claim_club_content, SwimUtils.appendClubSuffix(club.getName())));
                tvClaimClubContent.setVisibility(View.VISIBLE);
                tvMemberUsmsContent.setVisibility(View.GONE);
                // Resource 0 clears an image left behind by an earlier type 2 display.
                imgClaimClubUsms.setBackgroundResource(0);
                tvClaimClubOk.setText(R.string.text_ok);
                tvClaimClubOk.setOnClickListener(this::onClaimOkClick);
                tvClaimClubCancel.setText(R.string.no_thanks);
                tvClaimClubCancel.setVisibility(View.VISIBLE);
                tvClaimClubCancel.setOnClickListener(this::onClaimCancelClick);
                lnClaimClub.setVisibility(View.VISIBLE);
                break;
            }

            case 2: {

                if (club.getIsUserUsms()) {
                    tvClaimClubTitle.setText(getOrCreateActivity().getString(R.string.ms_joined_club_usms_title, SwimUtils.appendClubSuffix(club.getName())));
                    tvClaimClubContent.setText(R.string.ms_joined_club_usms_content);
                    tvClaimClubContent.setVisibility(View.VISIBLE);
                    tvMemberUsmsContent.setVisibility(View.GONE);
                    imgClaimClubUsms.setBackgroundResource(R.drawable.ic_usms_large);
                    tvClaimClubOk.setText(R.string.text_ok);
                    tvClaimClubOk.setOnClickListener(this::onJoinedOkClick);
                    // INVISIBLE hides the cancel button but keeps its layout space.
                    tvClaimClubCancel.setVisibility(View.INVISIBLE);
                    lnClaimClub.setVisibility(View.VISIBLE);
                } else {
                    DialogFactory.INSTANCE.showClubsDialog(getOrCreateActivity(),
                            getOrCreateActivity().getString(R.string.ms_become_member_usms_title, SwimUtils.appendClubSuffix(club.getName())),
                            getOrCreateActivity().getLifecycle());
                }
                break;
            }

            default:
                break;
        }
    }


    private void onClaimOkClick(View v) {
        claimClub();
    }
    private void onClaimCancelClick(View v) {
        lnClaimClub.setVisibility(View.GONE);
    }
    private void onJoinedOkClick(View v) {
        lnClaimClub.setVisibility(View.GONE);
    }

    private void setDeleteVisibility(boolean isOwner) {
        tvDeleteClub.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        viewDeleteClub.setVisibility(isOwner ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the header button and the tv_join_club row from membership, checked in this order:
     * owner or admin, active member, waiting, then everyone else split by whether the club is
     * unclaimed. The row and its divider are made visible first, and each branch hides only what
     * it needs to.
     */
    private void updateJoinButtons() {
        viewJoinClub.setVisibility(View.VISIBLE);
        tv_join_club.setVisibility(View.VISIBLE);

        if (club.isOwnerOrAdmin()) {
            tvEdit.setText(R.string.text_edit);
            tvEdit.setVisibility(View.VISIBLE);
            tvJoin.setVisibility(View.GONE);
            // Owners and admins see Edit in the header, and the row offers to leave the club.
            tv_join_club.setText(R.string.leave_club);
        } else if (club.getMemberStatus() == MembershipStatus.ACTIVE) {
            tvEdit.setText(R.string.leave);
            tvEdit.setVisibility(View.VISIBLE);
            tvJoin.setVisibility(View.GONE);
            tv_join_club.setVisibility(View.GONE);
            viewJoinClub.setVisibility(View.GONE);
        } else if (club.getMemberStatus() == MembershipStatus.WAITING)  {
            // A waiting member sees a Pending header button in the edit style, and the row offers
            // to withdraw the request.
            tvEdit.setVisibility(View.GONE);
            tvJoin.setText(R.string.pending);
            tvJoin.setVisibility(View.VISIBLE);
            tvJoin.setBackgroundResource(R.drawable.bg_button_edit);
            tvJoin.setTextColor(clDark);
            tv_join_club.setText(R.string.withdraw_request_to_join);
        } else {
            tvEdit.setVisibility(View.GONE);
            // An unclaimed club shows a claim label and hides the row. onClick sends taps on that
            // label to showClaimDialog(1).
            if (club.isUnclaimed()) {
                tvJoin.setText(R.string.claim_club);
                tvJoin.setVisibility(View.VISIBLE);
                tv_join_club.setVisibility(View.GONE);
                viewJoinClub.setVisibility(View.GONE);
            } else {
                tvJoin.setText(R.string.join);
                tvJoin.setVisibility(View.VISIBLE);
                tv_join_club.setText(R.string.join_club);
            }
            tvJoin.setBackgroundResource(R.drawable.bg_button_join);
            tvJoin.setTextColor(clWhite);
        }
    }

    /**
     * Back handling closes the flag form first, then the claim overlay, and pops the screen only
     * when neither is showing. The method always returns true.
     */
    @Override
    public boolean hasContent() {
        if (lnFlagClub.isShown()) {
            lnFlagClub.setVisibility(View.GONE);
        } else if (lnClaimClub.isShown()) {
            lnClaimClub.setVisibility(View.GONE);
        } else {
            getOrCreateActivity().popFragment(AnimationDirection.NEXT);
        }
        return true;
    }

    /**
     * Saves the club and scroll offset into the arguments before the base class tears down the
     * view, so the next loadClubDetails restores both without a request. If club is still null,
     * that restore binds nothing and no request is sent.
     */
    @Override
    public void onDestroyView() {
        ValueHolder<Club> updatedData = new ValueHolder<>();
        updatedData.setValue(club);
        if (getArguments() != null) {
            getArguments().putSerializable("KEY_CLUB_PROFILE_DATA", updatedData);

            getArguments().putFloat("KEY_CLUB_PROFILE_DATA_POS", sv_club_profile.getScrollY());
        }


        MainActivity activity = BaseTabFragment.getCurrentActivity();
        if (activity != null) {
            activity.hideShimmer();
        }
        super.onDestroyView();
    }

    /**
     * Reads the saved offset, stored as a float, and truncates it to an int; it defaults to 0 when
     * absent. The key is then removed so the offset is applied once.
     */
    private void restoreScrollPosition(Bundle bundle) {
        int scrollY = (int)bundle.getFloat("KEY_CLUB_PROFILE_DATA_POS", 0);
        sv_club_profile.scrollTo(0,scrollY);
        bundle.remove("KEY_CLUB_PROFILE_DATA_POS");
    }

}
