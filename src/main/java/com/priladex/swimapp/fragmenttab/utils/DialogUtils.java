/*
 * Builds and shows the app's modal dialogs, and holds a few small UI helpers. Every show method
 * builds its dialog through createDialog, which applies the shared style and the status bar setup;
 * each caller then quietly returns when that gives null. In the alert and confirmation dialogs,
 * the button handlers dismiss the dialog before running the caller's listener. The other helpers
 * launch the image cropper from the running activity, wrap text in HTML tags, pick an empty-list
 * message for a club, read the status bar height and hit-test a point against a view.
 */
package com.priladex.swimapp.fragmenttab.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.adapter.RewardsAdapter;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.LifecycleDialog;
import com.priladex.swimapp.shared.utils.PreferencesUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.model2.WhatsNew;
import app.club.data.Club;

public class DialogUtils {
    // Returns null when the lifecycle has not reached CREATED
    private static LifecycleDialog createDialog(Context context, Lifecycle lifecycle, int layoutId) {
        if (!lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            return null;
        }

        // The lifecycle is passed into the dialog as well, and setCancelable(true) lets the back
        // button close it.
        LifecycleDialog dialog = new LifecycleDialog(context, R.style.CustomDialogNoAnim, lifecycle);
        dialog.setTitle("");
        dialog.setContentView(layoutId);
        dialog.setCancelable(true);

        // The translucent-status flag needs KITKAT and setStatusBarColor needs LOLLIPOP, so each
        // step is gated on its own API level. getWindow can return null, so it is checked before
        // either step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
        return dialog;
    }

    /**
     * Does nothing when no activity is running. The source uri and the options go into an inner
     * Bundle, which is attached to the intent under one extra. The crop result comes back to that
     * activity's onActivityResult with request code 203.
     */
    public static void startCropActivity(Uri uri) {
        FragmentActivity activity = MainActivity.getRunningActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);

            CropImageOptions cropImageOptions = new CropImageOptions();
            // RESIZE_INSIDE scales the output to fit within 200 by 200 and keeps its proportions.
            // The fixed 1:1 ratio with the oval shape gives a round crop.
            cropImageOptions.outputRequestWidth = 200;
            cropImageOptions.outputRequestHeight = 200;
            cropImageOptions.outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE;
            cropImageOptions.cropMenuCropButtonTitle = "Choose";
            cropImageOptions.cropShape = CropImageView.CropShape.OVAL;
            cropImageOptions.guidelines = CropImageView.Guidelines.OFF;
            cropImageOptions.aspectRatioX = 1;
            cropImageOptions.aspectRatioY = 1;
            cropImageOptions.fixAspectRatio = true;
            cropImageOptions.T = false;
            cropImageOptions.S = false;
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);

            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            activity.startActivityForResult(intent, 203);
        }
    }

    /**
     * The title is joined in as it is, so any markup inside it stays live, and a null title
     * becomes the text "null".
     */
    public static String wrapColorFont(String title) {
        return "<font color='#334e6f'>" + title + "</font>";
    }

    public static String wrapItalic(String content) {
        return "<i>" + content + "</i>";
    }

    /**
     * The checks run in order. A club with zero members gets the no-member message even if a
     * request exists. Otherwise getIsRequested picks between the two no-result messages. The club
     * must not be null.
     */
    public static String getEmptyMessage(Context context, Club club) {
        if (club.getTotalMember() == 0) {
            return context.getString(R.string.message_no_member_club);
        }
        if (club.getIsRequested()) {
            return context.getString(R.string.message_no_result_joined_club);
        }
        return context.getString(R.string.message_no_result_no_join_club);
    }

    /**
     * Looks up the platform's status_bar_height dimen by name. The result stays 0 when there is no
     * current activity, no resources, or no identifier, because getIdentifier returns 0 when the
     * name is not found.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        AppCompatActivity activity = BaseTabFragment.getCurrentActivity();
        if (activity != null) {
            Resources resources = activity.getResources();
            if (resources != null) {
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = resources.getDimensionPixelSize(resourceId);
                }
            }
        }
        return result;
    }

    /**
     * Tests in the parent's coordinates: the layout bounds are shifted by the translation, which
     * is rounded by adding 0.5 and truncating. Scale and rotation are ignored, and every edge
     * counts as inside. Example: left 10, right 110 and translationX 20.4 give an offset of 20 and
     * bounds 30 to 130, so x of 130 is inside and 131 is not.
     */
    public static boolean isPointInView(View view, int x, int y) {
        int viewX = (int) (view.getTranslationX() + 0.5f);
        int viewY = (int) (view.getTranslationY() + 0.5f);
        int viewLeft = view.getLeft();
        int viewRight = view.getRight();
        int viewTop = view.getTop();
        int viewBottom = view.getBottom();

        int marginLeft = viewX + viewLeft;
        int marginRight = viewX + viewRight;
        int marginTop = viewY + viewTop;
        int marginBottom = viewY + viewBottom;

        return x >= marginLeft && x <= marginRight && y >= marginTop && y <= marginBottom;
    }

    /**
     * One-button dialog. The listener may be null, and when it is set it receives the button view
     * after the dismiss.
     */
    public static void showAlertDialog(Context context, Lifecycle lifecycle, String title, String message, String btnText, View.OnClickListener onClickListener) {
        LifecycleDialog dialog = createDialog(context, lifecycle, R.layout.club_alert_dialog);
        if (dialog == null) {
            return;
        }

        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);

        TextView btnPositive = dialog.findViewById(R.id.btnPositive);
        btnPositive.setText(btnText);
        btnPositive.setOnClickListener(v -> {
            dialog.dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });

        dialog.show();
    }

    public static void showConfirmationDialog(Context context, Lifecycle lifecycle, String title, String message, String btnDiscardText, String btnCancelText, View.OnClickListener onClickListener) {
        LifecycleDialog dialog = createDialog(context, lifecycle, R.layout.club_confirmation_dialog);
        if (dialog == null) {
            return;
        }

        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);

        // Both buttons share this handler and both dismiss the dialog. The listener can only tell
        // them apart by the id of the view it receives (btnPositive or btnNegative).
        View.OnClickListener btnHandler = v -> {
            dialog.dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        };

        TextView btnPositive = dialog.findViewById(R.id.btnPositive);
        btnPositive.setText(btnDiscardText);
        btnPositive.setOnClickListener(btnHandler);

        TextView btnNegative = dialog.findViewById(R.id.btnNegative);
        btnNegative.setText(btnCancelText);
        btnNegative.setOnClickListener(btnHandler);

        dialog.show();
    }

    /**
     * Tapping the outer layout dismisses the dialog, and so does the close button. The OK button
     * opens a fixed web page through SwimUtils.openUrl and leaves the dialog open.
     */
    public static void showClaimClubDialog(Context context, Lifecycle lifecycle) {
        LifecycleDialog dialog = createDialog(context, lifecycle, R.layout.view_claim_club);
        if (dialog == null) {
            return;
        }

        LinearLayout ln_claim_club = dialog.findViewById(R.id.ln_claim_club);
        ln_claim_club.setVisibility(View.VISIBLE);

        ln_claim_club.setOnClickListener(v -> dialog.dismiss());
        ((TextView) dialog.findViewById(R.id.tv_claim_club_title)).setText(R.string.ms_edit_club_usms_title);
        ((ImageView) dialog.findViewById(R.id.img_claim_club_usms)).setBackgroundResource(R.drawable.ic_usms_large);
        ((TextView) dialog.findViewById(R.id.tv_claim_club_content)).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.tv_member_usms_content)).setText(R.string.ms_edit_club_usms_content);

        TextView btnOk = dialog.findViewById(R.id.tv_claim_club_ok);
        btnOk.setText(R.string.edit_on_usms);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwimUtils.openUrl(context, "https://www.usms.org/club-central/club-dashboard");
            }
        });

        TextView btnCancel = dialog.findViewById(R.id.tv_claim_club_cancel);
        btnCancel.setText(R.string.close);
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        // Consumes clicks so taps on the content do not reach the dismissing background
        LinearLayout btnContent = dialog.findViewById(R.id.ln_claim_club_content);
        btnContent.setBackgroundResource(R.color.white);
        btnContent.setOnClickListener(v -> {
        });

        dialog.show();
    }

    /**
     * Uses the activity's own lifecycle, so the result is null until that activity is at least
     * CREATED. The dialog is returned so the caller can keep a reference and dismiss it later.
     */
    public static LifecycleDialog showStrokeTypesDialog(MainActivity activity) {
        LifecycleDialog dialog = createDialog(activity, activity.getLifecycle(), R.layout.stroke_types_dialog);
        if (dialog == null) {
            return null;
        }

        dialog.findViewById(R.id.btnGotIt).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * Returns null without showing anything when whatsNew is null. The heading shows whatsNew's
     * version name, while the versionName argument is used only as the preference key.
     */
    public static LifecycleDialog showWhatsNewDialog(MainActivity activity, WhatsNew whatsNew, String versionName) {
        if (whatsNew == null) {
            return null;
        }
        LifecycleDialog dialog = createDialog(activity, activity.getLifecycle(), R.layout.whats_new_dialog);
        if (dialog == null) {
            return null;
        }

        ((TextView) dialog.findViewById(R.id.tvVersionName)).setText("Version " + whatsNew.getVersionName());
        RecyclerView recyclerView = dialog.findViewById(R.id.rvWhatsNew);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets its rows after it is attached, from whatsNew's row list, and each row
        // uses the large row layout.
        RewardsAdapter adapter = new RewardsAdapter(R.layout.item_row_data_big);
        recyclerView.setAdapter(adapter);
        adapter.setRewards(whatsNew.getListWSRowData());

        // Only "Got it" writes false under versionName in the NAME_APP preferences. The remind
        // button just dismisses and leaves that stored value as it was.
        dialog.findViewById(R.id.btnGotIt).setOnClickListener(v -> {
            dialog.dismiss();
            PreferencesUtils.putBoolean("NAME_APP", versionName, false, activity.getSwimApplication());
        });
        dialog.findViewById(R.id.btnRemind).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }
}
