/*
 * Wires SettingsPrivacyScreen to its layout and resources. bind looks up twelve required views by
 * id and stores each in the matching field of the target. The two row layouts get a click listener
 * and the six switches get a checked-change listener, all forwarding to the screen's onClick and
 * onCheckChanged. It then loads eight strings from the context's resources. unbind clears the
 * twelve view fields but leaves the strings in place.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/**
 * T is bounded by SettingsPrivacyScreen, so bind and unbind can assign the screen's
 * package-private fields directly.
 */
public class SettingsPrivacyScreen$$ViewBinder<T extends SettingsPrivacyScreen> implements ButterKnife.ViewBinder<T> {

    /**
     * Each required lookup fails with an error carrying the description string if the id is absent
     * from the inflated layout, so every id listed here must exist in the screen's layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The same looked-up view is used twice: cast for the field, then given the listener, so
        // the field and the listener always refer to one view.
        View view1 = (View) finder.findRequiredView(source, R.id.lnNewSwims, "field 'lnNewSwims' and method 'onClick'");
        target.lnNewSwims = (LinearLayout) finder.castView(view1, R.id.lnNewSwims, "field 'lnNewSwims'");
        // DebouncingOnClickListener drops a repeated click that arrives before the previous one
        // has been handled, so a quick double tap opens only one picker.
        view1.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                // Both row listeners call the same onClick, which tells the rows apart by view id.
                target.onClick(view);
            }
        });

        View view2 = (View) finder.findRequiredView(source, R.id.lnNewWorkouts, "field 'lnNewWorkouts' and method 'onClick'");
        target.lnNewWorkouts = (LinearLayout) finder.castView(view2, R.id.lnNewWorkouts, "field 'lnNewWorkouts'");
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view3 = (View) finder.findRequiredView(source, R.id.swAtMyPool, "field 'swAtMyPool' and method 'onCheckChanged'");
        // The view is cast to SwitchCompat for the field, and to CompoundButton only to attach the shared
        // check listener.
        target.swAtMyPool = (SwitchCompat) finder.castView(view3, R.id.swAtMyPool, "field 'swAtMyPool'");
        ((CompoundButton) view3).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckChanged(button, isChecked);
            }
        });

        // Like swAtMyPool, every remaining switch feeds the shared onCheckChanged. Because the
        // listener is attached here, any setChecked the screen makes in code also reaches
        // onCheckChanged unless the screen mutes it first.
        View view4 = (View) finder.findRequiredView(source, R.id.swGlobally, "field 'swGlobally' and method 'onCheckChanged'");
        target.swGlobally = (SwitchCompat) finder.castView(view4, R.id.swGlobally, "field 'swGlobally'");
        ((CompoundButton) view4).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckChanged(button, isChecked);
            }
        });

        View view5 = (View) finder.findRequiredView(source, R.id.swHideLocation, "field 'swHideLocation' and method 'onCheckChanged'");
        target.swHideLocation = (SwitchCompat) finder.castView(view5, R.id.swHideLocation, "field 'swHideLocation'");
        ((CompoundButton) view5).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckChanged(button, isChecked);
            }
        });

        View view6 = (View) finder.findRequiredView(source, R.id.swShowLastInitial, "field 'swShowLastInitial' and method 'onCheckChanged'");
        target.swShowLastInitial = (SwitchCompat) finder.castView(view6, R.id.swShowLastInitial, "field 'swShowLastInitial'");
        ((CompoundButton) view6).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckChanged(button, isChecked);
            }
        });

        View view7 = (View) finder.findRequiredView(source, R.id.swAllowFollower, "field 'swAllowFollower' and method 'onCheckChanged'");
        target.swAllowFollower = (SwitchCompat) finder.castView(view7, R.id.swAllowFollower, "field 'swAllowFollower'");
        ((CompoundButton) view7).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckChanged(button, isChecked);
            }
        });

        View view8 = (View) finder.findRequiredView(source, R.id.swPrivateProfile, "field 'swPrivateProfile' and method 'onCheckChanged'");
        target.swPrivateProfile = (SwitchCompat) finder.castView(view8, R.id.swPrivateProfile, "field 'swPrivateProfile'");
        ((CompoundButton) view8).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onCheckChanged(button, isChecked);
            }
        });

        // The four text views are fields only, with no listener; the screen changes their text and
        // alpha itself.
        View view9 = (View) finder.findRequiredView(source, R.id.tvNewSwim, "field 'tvNewSwim'");
        target.tvNewSwim = (TextView) finder.castView(view9, R.id.tvNewSwim, "field 'tvNewSwim'");

        View view10 = (View) finder.findRequiredView(source, R.id.tvNewWorkout, "field 'tvNewWorkout'");
        target.tvNewWorkout = (TextView) finder.castView(view10, R.id.tvNewWorkout, "field 'tvNewWorkout'");

        View view11 = (View) finder.findRequiredView(source, R.id.tvSwimStatus, "field 'tvSwimStatus'");
        target.tvSwimStatus = (TextView) finder.castView(view11, R.id.tvSwimStatus, "field 'tvSwimStatus'");

        View view12 = (View) finder.findRequiredView(source, R.id.tvWorkoutStatus, "field 'tvWorkoutStatus'");
        target.tvWorkoutStatus = (TextView) finder.castView(view12, R.id.tvWorkoutStatus, "field 'tvWorkoutStatus'");

        // Strings are resolved through the context taken from the source, so they follow that
        // context's current locale and configuration.
        Context ctx = finder.getContext(source);
        Resources res = ctx.getResources();
        target.strPrivate = res.getString(R.string.privacy_private);
        target.strPublic = res.getString(R.string.privacy_public);
        target.strWarning = res.getString(R.string.warning);
        target.strWarningNote = res.getString(R.string.warning_note);
        target.strEnablePrivate = res.getString(R.string.enable_private_profile);
        target.strNoThanks = res.getString(R.string.no_thanks);
        target.strYesSure = res.getString(R.string.yes_sure);
        target.strConfirmPrivateProfile = res.getString(R.string.confirm_private_profile);
    }

    /**
     * Only the twelve view fields are nulled; the string fields keep their values after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.lnNewSwims = null;
        target.lnNewWorkouts = null;
        target.swAtMyPool = null;
        target.swGlobally = null;
        target.swHideLocation = null;
        target.swShowLastInitial = null;
        target.swAllowFollower = null;
        target.swPrivateProfile = null;
        target.tvNewSwim = null;
        target.tvNewWorkout = null;
        target.tvSwimStatus = null;
        target.tvWorkoutStatus = null;
    }
}
