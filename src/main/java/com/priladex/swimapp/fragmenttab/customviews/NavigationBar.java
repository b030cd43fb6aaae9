/*
 * Drives a five-tab bottom bar: tabs zero to three replace the main fragment, and the fifth opens
 * a shop page. The constructor binds the views, picks the shop icon from the first letter of the
 * profile gender, and loads a promotion logo when the activity has one. The highlighted tab is
 * kept in a static index that selectTab sets and updateTabColors paints, so it is shared by every
 * instance. onClick compares against that index but never changes it, so the highlight changes
 * only through selectTab.
 */
package com.priladex.swimapp.fragmenttab.customviews;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.ChallengesFragment2;
import com.priladex.swimapp.fragmenttab.screennew.FeedFragment;
import com.priladex.swimapp.fragmenttab.screennew.ProgressScreen;
import com.priladex.swimapp.fragmenttab.screennew.WorkoutsFragment;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper;

import app.api.SwimApplication;
import app.api.dto.BaseResponse;
import app.model.AnimationDirection;
import app.model2.ShopItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavigationBar {
    @Bind(R.id.v_navigation_bar)
    LinearLayout v_navigation_bar;

    /**
     * The three arrays are parallel: index i refers to the same tab in each, and index 4 is the
     * shop tab whose icon the constructor sets.
     */
    @Bind({R.id.ln_feed, R.id.ln_progress, R.id.ln_workout_, R.id.ln_challenge, R.id.ln_settings})
    View[] lnViews;
    @Bind({R.id.iv_feed, R.id.iv_progress, R.id.iv_workout, R.id.iv_challenge, R.id.iv_settings})
    ImageView[] imgViews;
    @Bind({R.id.tv_feed, R.id.tv_progress, R.id.tv_workout, R.id.tv_challenge, R.id.tv_settings})
    TextView[] tvViews;
    @Bind(R.id.v_promotion_cheat)
    View vPromotionCheat;
    @Bind(R.id.iv_promotion)
    ImageView ivPromotion;

    @BindColor(R.color.c_select_nav)
    int c_select_nav;
    @BindColor(R.color.c_unselect_nav)
    int c_unselect_nav;

    /**
     * Static, so the selection is shared across NavigationBar instances; -1 means no tab is
     * selected, which leaves every tab unhighlighted and lets any first tab click navigate.
     */
    private static int selectedIndex = -1;

    /**
     * While true, onClick returns at once for every tab, including the shop tab.
     */
    private boolean clicksLocked;

    public NavigationBar(View contentView) {
        // Binding is rooted at the v_navigation_bar subtree, so every bound id must lie inside it.
        ButterKnife.bind(this, contentView.findViewById(R.id.v_navigation_bar));

        MainActivity mainAct = BaseTabFragment.getCurrentActivity();
        if (mainAct != null) {
            vPromotionCheat.setVisibility(View.GONE);
            String gender = "";
            try {
                // A null profile, null gender or empty string throws here and leaves gender empty;
                // for example "female" yields "F", while "x" yields "X" and falls to the neutral
                // branch.
                gender = (mainAct.userProfile.getGender().substring(0, 1).toUpperCase());
            } catch (Exception ex) {}

            if ("M".equals(gender))
                imgViews[4].setImageResource(R.drawable.ic_footer_shop_male);
            else if ("F".equals(gender))
                imgViews[4].setImageResource(R.drawable.ic_footer_shop_female);
            else {
                // Only the neutral case shows the promotion view, since it was hidden just before
                // this check.
                imgViews[4].setImageResource(R.drawable.ic_footer_shop_neutral);
                vPromotionCheat.setVisibility(View.VISIBLE);
            }

            if(mainAct.shopPromotion != null){
                Glide.with(mainAct)
                        .load(mainAct.shopPromotion.getLogoUrl())
                        .into(ivPromotion);
            }else{
                // Without a promotion the logo view is left showing nothing.
                ivPromotion.setImageDrawable(null);
            }
        }
    }

    /**
     * Every shop opening goes through here, so each one also sends the same analytics event.
     */
    private void openUrl(MainActivity activity, String url) {
        SwimUtils.openUrl(activity, url);

        // GA tracking
        AnalyticsHelper.trackEvent(activity.getString(R.string.ga_category_so_shop),
                activity.getString(R.string.ga_action_open_so_shop),
                "");
    }

    public void updateTabColors(MainActivity activity) {
        // Only the row whose index equals selectedIndex gets the selected tint, background and
        // text color; all others get the unselected set, so an index outside 0 to 4 highlights
        // none.
        for (int i = 0; i < lnViews.length; i++) {
            if (i == selectedIndex) {
                imgViews[i].setColorFilter(c_select_nav);
                lnViews[i].setBackgroundResource(R.drawable.bg_footer_selected);
                tvViews[i].setTextColor(c_select_nav);
            } else {
                imgViews[i].setColorFilter(c_unselect_nav);
                lnViews[i].setBackgroundResource(R.drawable.bg_footer);
                tvViews[i].setTextColor(c_unselect_nav);
            }
        }
    }

    public void hideBar() {
        v_navigation_bar.setVisibility(View.GONE);
    }

    /**
     * Reads activity.shopPromotion without a null check, so a promotion must be present; onClick
     * calls it only after checking. The URL follows the same gender-letter rule as the
     * constructor.
     */
    public void openShopLink(MainActivity activity) {
        String gender = "";
        try {
            gender = (activity.userProfile.getGender().substring(0, 1).toUpperCase());
        } catch (Exception ex) {}

        String url;
        if ("M".equals(gender))
            url = activity.shopPromotion.getPromotionMaleURL();
        else if ("F".equals(gender))
            url = activity.shopPromotion.getPromotionFemaleURL();
        else
            url = activity.shopPromotion.getPromotionURL();

        openUrl(activity, url);
    }

    public void selectTab(int tabIdx, MainActivity activity) {
        // Setting the index does not navigate; it only repaints the highlight.
        selectedIndex = tabIdx;
        updateTabColors(activity);
    }

    public void setClicksLocked(boolean locked) {
        clicksLocked = locked;
    }

    @OnClick({R.id.ln_feed, R.id.ln_progress, R.id.ln_workout_, R.id.ln_challenge, R.id.ln_settings})
    void onClick(View vw) {
        if (clicksLocked) {
            return;
        }

        MainActivity activity;
        switch (vw.getId()) {
            case R.id.ln_feed:
                // Each of the first four tabs navigates only when it is not already the selected
                // index, resetting navigation before swapping in a new fragment without animation.
                if(selectedIndex != 0){
                    MainActivity.getInstance().resetNavigation();
                    MainActivity.getInstance().replaceFragment(new FeedFragment(), AnimationDirection.No_Direction);
                }
                break;
            case R.id.ln_progress:
                if(selectedIndex != 1){
                    MainActivity.getInstance().resetNavigation();
                    MainActivity.getInstance().replaceFragment(new ProgressScreen(), AnimationDirection.No_Direction);
                }
                break;
            case R.id.ln_workout_:
                if(selectedIndex != 2){
                    MainActivity.getInstance().resetNavigation();
                    MainActivity.getInstance().replaceFragment(WorkoutsFragment.Companion.newInstance(false, false, null), AnimationDirection.No_Direction);
                }
                break;
            case R.id.ln_challenge:
                if(selectedIndex != 3){
                    MainActivity.getInstance().resetNavigation();
                    MainActivity.getInstance().replaceFragment(ChallengesFragment2.Companion.newInstance(), AnimationDirection.No_Direction);
                }
                break;
            case R.id.ln_settings:
                // The shop tab needs a live activity; without one the click does nothing.
                activity = MainActivity.getActiveInstance();
                if (activity != null) {
                    if (activity.shopPromotion != null) {
                        openShopLink(activity);
                    } else {
                        final SwimApplication app = activity.getSwimApplication();
                        // Without a promotion, the shop item is fetched only while requests may be sent;
                        // otherwise the click has no effect.
                        if (app != null && app.canSendRequests()) {
                            activity.showLoading();
                            // The callbacks look up the active activity again instead of reusing
                            // the captured one, so they act on whichever activity is current when
                            // the reply arrives and do nothing if none is.
                            app.swimApi.getConfig().enqueue(new Callback<BaseResponse<ShopItem>>() {
                                @Override
                                public void onResponse(Call<BaseResponse<ShopItem>> call, Response<BaseResponse<ShopItem>> response) {
                                    final MainActivity activity = MainActivity.getActiveInstance();
                                    if (activity != null) {
                                        activity.hideLoading();

                                        String shopLink = null;
                                        // A shop link is taken only when body, meta and data are
                                        // all present and the meta code equals the expected value.
                                        if (response.body() != null && response.body().getMeta() != null
                                                && "40_1_s".equals(response.body().getMeta().getCode())
                                                && response.body().getData() != null)
                                            shopLink = response.body().getData().getShopLink();

                                        // A null or empty link falls back to a fixed shop URL, so
                                        // a page opens whenever an activity exists.
                                        if (TextUtils.isEmpty(shopLink))
                                            shopLink = "https://www.shop.example/";
                                        openUrl(activity, shopLink);
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseResponse<ShopItem>> call, Throwable t) {
                                    final MainActivity activity = MainActivity.getActiveInstance();
                                    if (activity != null) {
                                        activity.hideLoading();
                                        // A failed request also opens the fixed fallback URL after
                                        // hiding the loading indicator.
                                        openUrl(activity, "https://www.shop.example/");
                                    }
                                }
                            });
                        }
                    }
                }
                break;
        }
    }
}
