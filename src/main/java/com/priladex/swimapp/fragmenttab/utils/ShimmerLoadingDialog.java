/*
 * A full-screen loading dialog that the user cannot cancel and that fills a shimmer container with
 * greyed skeleton copies of real layouts. showPlaceholders inflates the given layouts, blanks and
 * greys the listed views, and starts the animation; it also sets up the header and an optional
 * locked bottom bar. clearShimmer removes those views, stops the animation and resets the loading
 * flag. show, hide and dismiss check both whether the dialog is showing and the owner's lifecycle
 * state, so calls made at the wrong moment are ignored.
 */
package com.priladex.swimapp.fragmenttab.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.NavigationBar;
import com.priladex.swimapp.fragmenttab.customviews.shimmer.ShimmerFrameLayout;

import java.util.List;

public class ShimmerLoadingDialog extends Dialog {
    /**
     * May be null, and in that case isLifecycleCreated is false, so show, hide and dismiss never
     * act.
     */
    private final Lifecycle lifecycle;
    /**
     * Set true when showPlaceholders adds at least one inflated layout. Only clearShimmer sets it
     * back to false; a later call with an empty list leaves it as it was.
     */
    private boolean loading;

    public ShimmerLoadingDialog(Context context, Lifecycle lifecycle) {
        super(context, R.style.DefaultSwimDialogTheme);
        this.lifecycle = lifecycle;
        // Neither the back button nor an outside touch closes it, so only code can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.shimmer_loading_dialog);
        if (getWindow() != null) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private boolean isLifecycleCreated() {
        return lifecycle != null && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

    /**
     * Each lookup allows for a missing view, so this can run whether or not placeholders were ever
     * shown. The loading flag is reset even if no views were found.
     */
    public void clearShimmer() {
        LinearLayout header = (LinearLayout) findViewById(R.id.header);
        if (header != null) {
            header.removeAllViews();
        }

        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view);
        if (shimmerFrameLayout != null) {
            LinearLayout shimmerContent = (LinearLayout) shimmerFrameLayout.findViewById(R.id.shimmer_content);
            if (shimmerContent != null) {
                shimmerContent.removeAllViews();
            }
            shimmerFrameLayout.stopShimmer();
        }
        loading = false;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getLoading() {
        return loading;
    }

    /**
     * Each entry of listShimmerItems is a layout resource that is inflated once. Ids in
     * listShimmerViews get a flat black_38 background and ids in listShimmerItem2s get a circle.
     * Any TextView among them has its text cleared so only the grey shape shows. An id missing
     * from a layout is skipped. Example: two layouts and one view id give two skeleton rows, each
     * with that view greyed. None of the lists may be null.
     */
    public void showPlaceholders(Activity activity,
                                 List<Integer> listShimmerItems,
                                 List<Integer> listShimmerViews,
                                 List<Integer> listShimmerItem2s,
                                 boolean showHeader,
                                 boolean show) {

        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view);
        if (shimmerFrameLayout != null) {
            LinearLayout shimmerContent = (LinearLayout) shimmerFrameLayout.findViewById(R.id.shimmer_content);
            if (shimmerContent != null) {
                // Earlier placeholders are removed first, so repeated calls replace the rows
                // instead of stacking them.
                shimmerContent.removeAllViews();

                for (int item : listShimmerItems) {
                    // With a null parent, the layout_ attributes of the inflated root are not
                    // applied, and addView then uses the container's default layout params.
                    View content = activity.getLayoutInflater().inflate(item, null);
                    if (content != null) {
                        content.setVisibility(View.VISIBLE);
                        View v_toolbar = content.findViewById(R.id.v_toolbar);
                        if (v_toolbar != null) {
                            v_toolbar.setVisibility(View.GONE);
                        }

                        for (int idRes : listShimmerViews) {
                            View view = content.findViewById(idRes);
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                                view.setBackgroundColor(activity.getResources().getColor(R.color.black_38));
                                if (view instanceof TextView) ((TextView) view).setText("");
                            }
                        }

                        for (int idRes : listShimmerItem2s) {
                            View view = content.findViewById(idRes);
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                                view.setBackgroundResource(R.drawable.bg_circle_black38);
                                if (view instanceof TextView) ((TextView) view).setText("");
                            }
                        }

                        shimmerContent.addView(content);
                        loading = true;
                    }
                }
            }
            // Starts even when no layout was inflated or the content container was missing.
            shimmerFrameLayout.startShimmer();
        }

        LinearLayout header = (LinearLayout) findViewById(R.id.header);
        if (header != null) {
            // INVISIBLE keeps the header's space so the rows below stay in place; GONE collapses
            // it.
            header.setVisibility(showHeader ? View.INVISIBLE : View.GONE);
        }

        LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
        if (bottom != null) {
            if (show) {
                bottom.setVisibility(View.VISIBLE);
                // The bar is built over the bottom layout with clicks locked and coloured from the
                // current MainActivity. With no current activity, the bar is shown but left unset.
                MainActivity activity1 = BaseTabFragment.getCurrentActivity();
                if (activity1 != null) {
                    NavigationBar navigationBar = new NavigationBar(bottom);
                    navigationBar.setClicksLocked(true);
                    navigationBar.updateTabColors(activity1);
                }
            } else {
                bottom.setVisibility(View.GONE);
            }
        }
    }

    // dismiss, hide and show only act while the owning lifecycle is at least CREATED
    @Override
    public void dismiss() {
        // The showing check comes first, so a repeated dismiss does nothing whatever the lifecycle
        // state.
        if (!isShowing()) {
            return;
        }
        if (!isLifecycleCreated()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void hide() {
        if (!isShowing()) {
            return;
        }
        if (!isLifecycleCreated()) {
            return;
        }
        super.hide();
    }

    @Override
    public void show() {
        // A second show call while already visible does nothing.
        if (isShowing()) {
            return;
        }
        if (!isLifecycleCreated()) {
            return;
        }
        super.show();
    }
}
