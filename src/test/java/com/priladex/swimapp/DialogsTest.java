/*
 * Drives DialogHelper's wheel picker and confirm dialog on a launched MainActivity under
 * Robolectric, and records every callback's which value in one list so each test can assert
 * exactly which choices reached the caller, if any. Each test takes its dialog from ShadowDialog's
 * latest dialog, clicks a button, then idles the main looper so posted callbacks and the dismissal
 * run before the assertions. The backend is started once for the class, and the app is finished
 * after every test.
 */
package com.priladex.swimapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.aigestudio.wheelpicker.WheelPicker;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.DialogHelper;

/** The shared dialogs and pickers hand the user's choice to the caller, and only while the screen lives. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Holds the which argument of every callback in call order. JUnit builds a new test instance
     * per test, so the list starts empty each time, and an empty list proves no callback fired.
     */
    private final List<Integer> chosen = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        TestApp.init();
    }

    @After
    public void closeApp() {
        TestApp.finish();
    }

    @Test
    public void wheelPickerGivesTheChosenRowToTheCaller() {
        MainActivity activity = TestApp.launch().get();
        DialogHelper.getInstance().showWheelPicker(activity, activity.getLifecycle(), "Course",
                Arrays.asList("25 Yards", "25 Meters", "50 Meters"), 0, 60, (dialog, which) -> chosen.add(which));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((WheelPicker) dialog.findViewById(R.id.wp_data)).setSelectedItemPosition(2);
        dialog.findViewById(R.id.btn_ok).performClick();
        // Click handlers may post their work to the main thread; idling the looper runs the
        // callback and the dismissal before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        // The wheel was moved to row 2 ("50 Meters"), and the callback gets the row index 2, not
        // the label.
        assertEquals(Arrays.asList(2), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelledWheelPickerTellsNobody() {
        MainActivity activity = TestApp.launch().get();
        DialogHelper.getInstance().showWheelPicker(activity, activity.getLifecycle(), "Course",
                Arrays.asList("25 Yards", "50 Meters"), 1, 60, (dialog, which) -> chosen.add(which));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The cancel button closes the picker without calling the listener at all.
        assertTrue(chosen.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogReportsTheButtonAndNeedsALiveScreen() {
        ActivityController<MainActivity> controller = TestApp.launch();
        MainActivity activity = controller.get();
        DialogHelper.getInstance().showConfirmDialog(activity, activity.getLifecycle(), "Reset Password", "Send the email?",
                "OK", "Cancel", (dialog, which) -> chosen.add(which));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), chosen);

        // Clears the recorded latest dialog, so the null check below can only see a dialog shown
        // after the activity is destroyed.
        ShadowDialog.reset();
        // Takes the activity through pause, stop and destroy, so its lifecycle is DESTROYED by the
        // time of the second call; the helper then shows no dialog.
        controller.pause().stop().destroy();
        DialogHelper.getInstance().showConfirmDialog(activity, activity.getLifecycle(), "Reset Password", "Send the email?",
                "OK", "Cancel", (d, which) -> chosen.add(which));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
