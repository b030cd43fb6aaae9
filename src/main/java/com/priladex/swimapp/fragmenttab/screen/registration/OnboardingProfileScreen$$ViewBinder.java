/*
 * Connects OnboardingProfileScreen to its inflated layout. bind looks up each required view by id,
 * stores the view-backed ones in the screen's package-visible fields, and attaches click listeners
 * that all forward to the screen's single onClick(View), which then branches on the view id. After
 * the views, bind reads two colors and a set of strings from the source's resources into the
 * screen's fields, so they are fixed at bind time. unbind must run after bind, and it clears only
 * the view fields, leaving the colors and strings in place.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/**
 * Typed by T so the same binder serves OnboardingProfileScreen and any subclass of it. The
 * suppressed warnings cover the view casts and the deprecated getColor call below.
 */
@SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored", "deprecation", "unused"})
public class OnboardingProfileScreen$$ViewBinder<T extends OnboardingProfileScreen> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each view that both fills a field and takes a listener, so the
        // listener goes on the exact instance just stored in the field.
        View view;
        // The description names both the field and the method that depend on this id; it is the
        // text reported if the layout lacks the view.
        view = finder.findRequiredView(source, R.id.img_photo, "field 'imgPhoto' and method 'onClick'");
        target.imgPhoto = finder.castView(view, R.id.img_photo, "field 'imgPhoto'");

        // The debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled, so a quick double tap on the photo opens the avatar sheet once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // Forwarding the clicked view itself lets onClick tell the photo apart
                        // from the other clickable views by its id.
                        target.onClick(p0);
                    }
                });

        // These views are stored but get no listener; the screen only writes text and colors into
        // them.
        target.tvPhoto = finder.castView(finder.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto'"), R.id.tv_photo, "field 'tvPhoto'");
        target.edtFirstName = finder.castView(finder.findRequiredView(source, R.id.edt_first_name, "field 'edtFirstName'"), R.id.edt_first_name, "field 'edtFirstName'");
        target.edtLastName = finder.castView(finder.findRequiredView(source, R.id.edt_last_name, "field 'edtLastName'"), R.id.edt_last_name, "field 'edtLastName'");

        // Sex, swimmer type and birthday are each both kept in a field and clickable, and each
        // shares onClick with its title label, bound further down.
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onClick'");
        target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");

        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.tv_swimmer_type, "field 'tvSwimmerType' and method 'onClick'");
        target.tvSwimmerType = finder.castView(view, R.id.tv_swimmer_type, "field 'tvSwimmerType'");

        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onClick'");
        target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");

        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        // Email is editable but not clickable; the screen validates its text and compares it with
        // the loaded email on the Next tap.
        target.edtEmail = finder.castView(finder.findRequiredView(source, R.id.edt_email, "field 'edtEmail'"), R.id.edt_email, "field 'edtEmail'");
        target.tvLocation = finder.castView(finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
        target.tvPool = finder.castView(finder.findRequiredView(source, R.id.tv_pool, "field 'tvPool'"), R.id.tv_pool, "field 'tvPool'");
        target.tvGarmin = finder.castView(finder.findRequiredView(source, R.id.tv_garmin, "field 'tvGarmin'"), R.id.tv_garmin, "field 'tvGarmin'");
        target.tvStrava = finder.castView(finder.findRequiredView(source, R.id.tv_strava, "field 'tvStrava'"), R.id.tv_strava, "field 'tvStrava'");
        target.tvSuunto = finder.castView(finder.findRequiredView(source, R.id.tv_suunto, "field 'tvSuunto'"), R.id.tv_suunto, "field 'tvSuunto'");
        target.tvUsms = finder.castView(finder.findRequiredView(source, R.id.tv_usms, "field 'tvUsms'"), R.id.tv_usms, "field 'tvUsms'");
        target.tvWahoo = finder.castView(finder.findRequiredView(source, R.id.tv_wahoo, "field 'tvWahoo'"), R.id.tv_wahoo, "field 'tvWahoo'");
        target.tvCiye = finder.castView(finder.findRequiredView(source, R.id.tv_ciye, "field 'tvCiye'"), R.id.tv_ciye, "field 'tvCiye'");
        target.tvGoogleFit = finder.castView(finder.findRequiredView(source, R.id.tv_google_fit, "field 'tvGoogleFit'"), R.id.tv_google_fit, "field 'tvGoogleFit'");
        // The error view is filled by the screen's validation when the form is rejected, and by a
        // rejected account save.
        target.tvError = finder.castView(finder.findRequiredView(source, R.id.tv_error, "field 'tvError'"), R.id.tv_error, "field 'tvError'");

        ((View) finder.findRequiredView(source, R.id.tv_next, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    // From here on the views get a listener but no field: tv_next, the three title
                    // labels and every ln_ row all route into the same onClick.
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.tv_birthday_title, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.tv_swimmer_type_title, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.tv_sex_title, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.ln_location, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.ln_pool, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.ln_garmin, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.ln_strava, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.ln_suunto, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.ln_usms, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.ln_wahoo, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.ln_ciye, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.ln_google_fit, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });

        // Resources come from the context of the bind source, so the colors and strings follow
        // that context's configuration at the moment of binding.
        Context context = finder.getContext(source);
        Resources res = context.getResources();

        // The screen uses the dark color for values that are set and the cloudy color for
        // placeholder text.
        target.clDark = res.getColor(R.color.dark_grey_blue);
        target.clCloudy = res.getColor(R.color.cloudy_blue);
        // Format strings such as the bad-word messages are stored raw; the screen fills in their
        // argument with String.format.
        target.strLoading = res.getString(R.string.text_loading);
        target.strUploading = res.getString(R.string.text_uploading);
        target.strSelect = res.getString(R.string.select);
        target.strMale = res.getString(R.string.male);
        target.strFemale = res.getString(R.string.female);
        target.strWrongFirstName = res.getString(R.string.message_wrong_first_name_format);
        target.strWrongLastName = res.getString(R.string.message_wrong_last_name_format);
        target.strWrongEmail = res.getString(R.string.message_wrong_email_empty);
        target.strWrongEmailFormat = res.getString(R.string.message_wrong_email_format);
        target.strFirstNameBadWord = res.getString(R.string.message_first_name_bad_word);
        target.strLastNameBadWord = res.getString(R.string.message_last_name_bad_word);
        target.strWrongBirthday = res.getString(R.string.message_wrong_birthdate_format);
    }

    @Override
    public void unbind(T target) {
        // Only the view references are cleared; the color and string fields keep their values, and
        // the click listeners stay attached to the views.
        target.imgPhoto = null;
        target.tvPhoto = null;
        target.edtFirstName = null;
        target.edtLastName = null;
        target.tvSex = null;
        target.tvSwimmerType = null;
        target.tvBirthday = null;
        target.edtEmail = null;
        target.tvLocation = null;
        target.tvPool = null;
        target.tvGarmin = null;
        target.tvStrava = null;
        target.tvSuunto = null;
        target.tvUsms = null;
        target.tvWahoo = null;
        target.tvCiye = null;
        target.tvGoogleFit = null;
        target.tvError = null;
    }
}
