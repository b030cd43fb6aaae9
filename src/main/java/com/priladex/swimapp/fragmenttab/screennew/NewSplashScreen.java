/*
 * Shows a splash screen: a looping pager of four pages with a custom-shaped indicator, plus
 * buttons that open sign-up or login. onViewCreated builds the adapter from page numbers 0 to 3
 * and feeds the pager's scroll progress into the indicator. It also sets the layouts the indicator
 * inflates for selected and unselected items, then sizes the indicator from the adapter's count.
 * Auto-scroll is paused and resumed along with the fragment's lifecycle.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.asksira.loopingviewpager.indicator.CustomShapePagerIndicator;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screen.registration.LoginScreen;
import com.priladex.swimapp.fragmenttab.screen.registration.SignUp;
import com.priladex.swimapp.fragmenttab.screennew.adapter.SplashPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@SuppressLint("NonConstantResourceId")
public class NewSplashScreen extends BaseTabFragment {
    @Bind(R.id.vp_splash)
    LoopingViewPager vpSplash;
    @Bind(R.id.pi_splash)
    CustomShapePagerIndicator piSplash;

    private List<Integer> createPageNumbers() {
        List<Integer> s = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            s.add(i);
        }
        return s;
    }

    /**
     * Forwards pager progress to the indicator. It is called from a Kotlin-typed callback that
     * expects a Unit, and returns null as that value.
     */
    Unit updatePageIndicator(Integer page, Float progress) {
        piSplash.onPageScrolled(page, progress);
        return null;
    }

    /**
     * pauseAutoScroll runs before super.onPause and is paired with resumeAutoScroll after
     * super.onResume. Keep the two calls paired.
     */
    @Override
    public void onPause() {
        vpSplash.pauseAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        vpSplash.resumeAutoScroll();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_splash;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarTransparent(true);
        // The page numbers [0, 1, 2, 3] are the adapter's items.
        LoopingPagerAdapter<Integer> adapter = new SplashPagerAdapter(view.getContext(), createPageNumbers(), vpSplash.j0());
        vpSplash.setAdapter(adapter);
        vpSplash.setOnIndicatorProgress((page, progress) -> updatePageIndicator(page, progress));

        piSplash.setHighlighterViewDelegate((item) -> {
            return LayoutInflater.from(item.getContext()).inflate(R.layout.item_splash_indicator_selected, item, false);
        });
        piSplash.setUnselectedViewDelegate((item) -> {
            return LayoutInflater.from(item.getContext()).inflate(R.layout.item_splash_indicator_unselected, item, false);
        });
        // The indicator count comes from the adapter's list count, so it matches the number of
        // pages given to the adapter.
        piSplash.updateIndicatorCounts(adapter.getListCount());
    }

    @OnClick(R.id.btn_sign_up)
    void onSignUpClick() {
        MainActivity ma = MainActivity.getCurrentActivity();
        if (ma != null) {
            ma.showFragment(new SignUp(), null);
        }
    }

    @OnClick(R.id.tv_already_member)
    void onSignInClick() {
        MainActivity ma = MainActivity.getCurrentActivity();
        if (ma != null) {
            ma.showFragment(new LoginScreen(), null);
        }
    }

}
