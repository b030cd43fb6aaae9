/*
 * Builds and shows the app's dialogs through one shared helper: alerts, confirms with two or three
 * buttons, list sheets, single-choice lists, date pickers, a number entry box, a checkbox prompt
 * and wheel pickers. Each builder first returns early unless the given Lifecycle is at least
 * CREATED. It then dismisses whatever dialog the shared field holds, builds the new one and stores
 * it there, so one tracked dialog is open at a time. Button handlers check the lifecycle again
 * before calling the caller's listener, which usually learns the choice through the which
 * argument. Convenience overloads fill in defaults and delegate to a few general builders.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.screennew.adapter.holder.CourseHolder;
import com.priladex.swimapp.fragmenttab.screennew.adapter.CourseAdapter;
import com.priladex.swimapp.fragmenttab.utils.DateUtils;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;

import app.model.TrainingFocus;
import app.callback.ValueCallback;
import app.callback.RecyclerTouchListener;
import app.data.model.QuickAction;
import app.data.model.QuickActionPopup;

import com.aigestudio.wheelpicker.IWheelPicker;

import java.util.Arrays;
import java.util.List;

public class DialogHelper {

    /**
     * Shared helper. It is created on the first getInstance call and reused by every later call.
     */
    private static DialogHelper instance;
    /**
     * The one dialog this helper tracks. Builders overwrite it after dismissing the previous one,
     * and dismissal, isDialogShowing and the delayed dismiss all read it. It stays null until the
     * first dialog is built.
     */
    private Dialog dialog;

    /**
     * Dismisses the tracked dialog only while the owner is at least CREATED. An exception from
     * dismiss is swallowed, so a failed dismiss never reaches the caller.
     */
    private void dismissIfCreated(Lifecycle owner) {
        if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates the helper on the first call and returns that same object afterward, so every caller
     * shares one tracked dialog.
     */
    public static DialogHelper getInstance() {
        if (instance == null)
            instance = new DialogHelper();
        return instance;
    }

    // Back key closes the edit dialog and reports it to the cancel listener
    private boolean onBackKey(
            Lifecycle owner,
            DialogInterface.OnClickListener listener,
            DialogInterface dialog,
            int keyCode,
            KeyEvent event) {
        // Returning true consumes the back key, so the dialog's default cancel does not also run.
        // The cancel listener gets which set to 0, the same value the OK path sends for an entry
        // of zero. The method dismisses and reports the shared field rather than its dialog
        // argument. Any other key, or a lifecycle below CREATED, returns false and leaves default
        // handling in place.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            this.dialog.dismiss();
            if (listener != null)
                listener.onClick(this.dialog, 0);
            return true;
        }
        return false;
    }

    /**
     * Cancel handler for wheel pickers. It closes the sheet without calling any listener, so the
     * caller hears nothing on cancel.
     */
    private void onCancelClick(Lifecycle owner, View v) {
        if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            dialog.dismiss();
    }

    /**
     * OK handler for wheel pickers. It dismisses first, then hands the wheel's current index to
     * the listener as which, so picking the third entry arrives as 2.
     */
    private void onOkClick(
            Lifecycle owner,
            DialogInterface.OnClickListener listener,
            IWheelPicker wheelPicker,
            View v) {
        if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            dialog.dismiss();
            if (listener != null)
                listener.onClick(dialog, wheelPicker.getCurrentItemPosition());
        }
    }

    /**
     * Cancelable single-button alert. It delegates with needCancel set to true.
     */
    public void showAlert(
            Context context, Lifecycle owner,
            String title, String messge,
            String buttonName,
            final DialogInterface.OnClickListener listener) {
        showCancelableAlert(context, owner, true, title, messge, buttonName, listener);
    }

    /**
     * needCancel feeds setCancelable. With false, the back key and outside taps cannot close the
     * alert, and pressing the neutral button is left as the way to close it.
     */
    public void showCancelableAlert(
            Context context, Lifecycle owner,
            boolean needCancel, String title, String messge,
            String buttonName,
            final DialogInterface.OnClickListener listener) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        // Closes the previously tracked dialog before the field is overwritten. Without this, the
        // older dialog would stay on screen with nothing tracking it.
        dismissNow(owner);
        dialog = new AlertDialog.Builder(context)
                .setCancelable(needCancel)
                .setTitle(title)
                .setMessage(messge)
                .setNeutralButton(buttonName, (dialog, which) -> {
                    // The lifecycle is checked again at click time because the owner may have
                    // dropped below CREATED while the alert was open. The listener is optional
                    // here.
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        if (listener != null)
                            listener.onClick(dialog, which);
                    }
                })
                .create();
        dialog.show();
        // AlertDialog creates its buttons during show, so the tint is applied afterward. getButton
        // may still return null, hence the check.
        Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
        if (button != null)
            button.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
    }

    /**
     * Bottom sheet that lists names in a RecyclerView through CourseAdapter, with selectedIndex
     * handed to the adapter. A tap dismisses the sheet and forwards the view and position to the
     * listener, while long taps do nothing. The listener is called without a null check, so
     * callers must pass one.
     */
    public void showListDialog(
            Context context, Lifecycle owner,
            String title,
            List<String> names,
            int selectedIndex,
            final RecyclerTouchListener.ItemClickListener listener) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        dismissNow(owner);
        dialog = new BottomSheetDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Inflates with MainActivity's inflater rather than one from context, so
        // MainActivity.getInstance must return an activity when this runs.
        View view = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.activity_couse_recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        RecyclerView.Adapter<CourseHolder> adapter = new CourseAdapter(names, selectedIndex);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    dialog.dismiss();
                    listener.onItemClick(v, position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        dialog.setContentView(view);
        dialog.show();
        adapter.notifyDataSetChanged();
    }

    /**
     * Array form of showListDialog. Arrays.asList wraps the array without copying, so the list
     * reflects the caller's array.
     */
    public void showArrayListDialog(
            Context context, Lifecycle owner,
            String title,
            String[] names,
            int selectedIndex,
            final RecyclerTouchListener.ItemClickListener listener) {
        showListDialog(context, owner, title, Arrays.asList(names), selectedIndex, listener);
    }

    /**
     * Delete confirmation with fixed text, built on MainActivity as context. Both buttons report
     * to the same listener, which tells them apart by which: DialogInterface.BUTTON_POSITIVE means
     * delete and BUTTON_NEGATIVE means cancel.
     */
    public void showDeleteConfirm(Lifecycle owner, final DialogInterface.OnClickListener listener) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        dismissNow(owner);
        Context context = MainActivity.getInstance();
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage("This workout will be permanently deleted. It will be removed from any swims it is associated with. Do you want to continue?")
                .setPositiveButton(R.string.message_delete, (dialog, which) -> {
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        if (listener != null)
                            listener.onClick(dialog, which);
                    }
                })
                .setNegativeButton(R.string.message_cancel, (dialog, which) -> {
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        if (listener != null)
                            listener.onClick(dialog, which);
                    }
                })
                .create();
        dialog.show();
        Button deleteButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (deleteButton != null)
            deleteButton.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        Button cancelButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancelButton != null) {
            cancelButton.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
            // The cancel label is made bold using the delete button's typeface, so it changes only
            // when both buttons exist.
            if (deleteButton != null)
                cancelButton.setTypeface(deleteButton.getTypeface(), Typeface.BOLD);
        }
    }

    /**
     * Two-button dialog with both labels in dark_grey_blue. It delegates with
     * positiveButtonColored set to false.
     */
    public void showTwoButtonDialog(
            Context context, Lifecycle owner,
            String title, String message,
            String positiveButtonName, String negativeButtonName,
            final DialogInterface.OnClickListener listener) {
        showTwoButtonDialogColored(context, owner, title, message, positiveButtonName, negativeButtonName, false, listener);
    }

    /** A list of choices with the given one checked; the listener gets the position tapped. */
    public void showSingleChoiceDialog(
            Context context, Lifecycle owner,
            String title, String[] items, int checkedItem,
            final DialogInterface.OnClickListener listener) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        dismissNow(owner);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checkedItem, (dialog, which) -> {
                    // Tapping a row dismisses the dialog at once and passes that row's index as
                    // which. There are no buttons, so a tap is how a choice is made; checkedItem
                    // only sets the initial mark.
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        dialog.dismiss();
                        if (listener != null)
                            listener.onClick(dialog, which);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Same as showTwoButtonDialog with the same arguments.
     */
    public void showConfirmDialog(
            Context context, Lifecycle owner,
            String title, String message,
            String positiveButtonName, String negativeButtonName,
            final DialogInterface.OnClickListener listener) {
        showTwoButtonDialog(context, owner, title, message, positiveButtonName, negativeButtonName, listener);
    }

    /**
     * Lets the positive label be red and keeps the negative label uncolored, by delegating with
     * negativeButtonColored set to false.
     */
    public void showTwoButtonDialogColored(
            Context context, Lifecycle owner,
            String title, String message,
            String positiveButtonName, String negativeButtonName,
            boolean positiveButtonColored,
            final DialogInterface.OnClickListener listener) {
        showTwoButtonDialogColors(context, owner, title, message, positiveButtonName, negativeButtonName, positiveButtonColored, false, listener);
    }

    /**
     * General two-button builder. Both buttons share one listener, which sees BUTTON_POSITIVE or
     * BUTTON_NEGATIVE as which. Each colored flag gives its label red_redesign instead of
     * dark_grey_blue.
     */
    public void showTwoButtonDialogColors(
            Context context, Lifecycle owner,
            String title, String message,
            String positiveButtonName, String negativeButtonName,
            boolean positiveButtonColored,
            boolean negativeButtonColored,
            final DialogInterface.OnClickListener listener) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        dismissNow(owner);
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonName, (dialog, which) -> {
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        if (listener != null)
                            listener.onClick(dialog, which);
                    }
                })
                .setNegativeButton(negativeButtonName, (dialog, which) -> {
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        if (listener != null)
                            listener.onClick(dialog, which);
                    }
                })
                .create();
        dialog.show();
        Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            if (positiveButtonColored)
                positiveButton.setTextColor(context.getResources().getColor(R.color.red_redesign));
            else
                positiveButton.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        }
        Button negativeButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            if (negativeButtonColored)
                negativeButton.setTextColor(context.getResources().getColor(R.color.red_redesign));
            else
                negativeButton.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        }
    }

    /**
     * Discard prompt with fixed text and Continue and Cancel buttons, styled like
     * showDeleteConfirm. Continue reports BUTTON_POSITIVE, Cancel reports BUTTON_NEGATIVE, and the
     * Cancel label is drawn bold.
     */
    public void showDiscardChanges(Lifecycle owner, final DialogInterface.OnClickListener listener) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        dismissNow(owner);
        Context context = MainActivity.getInstance();
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage("You have changes that will be lost if you leave this screen. Discard your changes?")
                .setPositiveButton("Continue", (dialog, which) -> {
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        if (listener != null)
                            listener.onClick(dialog, which);
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        if (listener != null)
                            listener.onClick(dialog, which);
                    }
                })
                .create();
        dialog.show();
        Button deleteButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (deleteButton != null)
            deleteButton.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        Button cancelButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancelButton != null) {
            cancelButton.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
            if (deleteButton != null)
                cancelButton.setTypeface(deleteButton.getTypeface(), Typeface.BOLD);
        }
    }

    /**
     * Three-button variant. The listener sees BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL
     * as which. Only the positive label can be red; the other two always get dark_grey_blue.
     */
    public void showThreeButtonDialog(
            Context context, Lifecycle owner,
            String title, String message,
            String positiveButtonName, String negativeButtonName, String neutralButtonName,
            boolean positiveButtonColored,
            final DialogInterface.OnClickListener listener) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        dismissNow(owner);
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonName, (dialog, which) -> {
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        if (listener != null)
                            listener.onClick(dialog, which);
                    }
                })
                .setNegativeButton(negativeButtonName, (dialog, which) -> {
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        if (listener != null)
                            listener.onClick(dialog, which);
                    }
                })
                .setNeutralButton(neutralButtonName, (dialog, which) -> {
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        if (listener != null)
                            listener.onClick(dialog, which);
                    }
                })
                .create();
        dialog.show();
        Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            if (positiveButtonColored)
                positiveButton.setTextColor(context.getResources().getColor(R.color.red_redesign));
            else
                positiveButton.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        }
        Button negativeButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        }
        Button neutralButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
        if (neutralButton != null) {
            neutralButton.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        }
    }

    /**
     * Platform date picker that starts at year, month and day as DatePickerDialog takes them, with
     * the month counted from 0. minTime and maxTime are epoch milliseconds as DatePicker expects,
     * and either may be null.
     */
    public void showDatePicker(
            Context context, Lifecycle owner,
            int year, int month, int day,
            Long minTime, Long maxTime,
            DatePickerDialog.OnDateSetListener listener) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        dismissNow(owner);
        // The listener goes straight to DatePickerDialog, so a picked date reaches it without the
        // lifecycle recheck the other builders do.
        dialog = new DatePickerDialog(context, listener, year, month, day);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (minTime != null)
            ((DatePickerDialog) dialog).getDatePicker().setMinDate(minTime.longValue());
        // The upper bound is applied only when it lies after minTime or no minimum is set. For
        // example, minTime 2000 with maxTime 1000 leaves the maximum unset rather than creating an
        // empty range; equal values are skipped too.
        if ((maxTime != null) && ((minTime == null) || (maxTime.longValue() > minTime.longValue())))
            ((DatePickerDialog) dialog).getDatePicker().setMaxDate(maxTime.longValue());
        dialog.show();
    }

    /**
     * Splits timeMillis into year, month and day with DateUtils and forwards them, so
     * DateUtils.getMonth's result reaches DatePickerDialog unchanged.
     */
    public void showDatePickerFromMillis(
            Context context, Lifecycle owner,
            long timeMillis,
            Long minTime, Long maxTime,
            DatePickerDialog.OnDateSetListener listener) {
        int year = DateUtils.getYear(timeMillis);
        int month = DateUtils.getMonth(timeMillis);
        int day = DateUtils.getDayOfMonth(timeMillis);
        showDatePicker(context, owner, year, month, day, minTime, maxTime, listener);
    }

    /**
     * Single-field entry dialog with only an OK button, which routes the number typed in. Above
     * zero goes to saveListener; zero or below goes to cancelListener. Each listener receives the
     * number as which: typing 12 calls saveListener with 12, and typing 0 calls cancelListener
     * with 0.
     */
    public void showEditTextDialog(
            Context context, Lifecycle owner,
            String title, String message, String defaultText,
            final DialogInterface.OnClickListener saveListener,
            final DialogInterface.OnClickListener cancelListener) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        dismissNow(owner);
        View view = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.popup_edit, null);
        EditText editText = view.findViewById(R.id.tv_text);
        editText.setText(defaultText);
        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .setView(view)
                .setPositiveButton(context.getString(R.string.text_ok), (dialog, which) -> {
                    // Starts as the save listener and is swapped for the cancel listener when the
                    // parsed value is not positive.
                    DialogInterface.OnClickListener listener = saveListener;
                    if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        dialog.dismiss();
                        int value = SwimUtils.parseIntSafe(editText.getText().toString());
                        if (value <= 0)
                            listener = cancelListener;
                        if (listener != null)
                            listener.onClick(dialog, value);
                    }
                })
                .create();
        dialog.show();
        // Outside taps cannot close the dialog silently. It closes through OK or through the back
        // key handled below, and both of those notify a listener.
        dialog.setCanceledOnTouchOutside(false);
        // Registered after show. Each back key press while the owner is at least CREATED goes to
        // onBackKey, which closes the dialog and calls cancelListener.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            return onBackKey(owner, cancelListener, dialog, keyCode, event);
        });
        Button cancelButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (cancelButton != null)
            cancelButton.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
    }

    /**
     * Wheel picker over the gender_array resource, titled Sex, at default height. position picks
     * the starting row, and out-of-range values fall back to the first row.
     */
    public void showGenderPicker(Context context, Lifecycle owner, int position, DialogInterface.OnClickListener listener) {
        String[] genders = context.getResources().getStringArray(R.array.gender_array);
        showArrayWheelPickerDefaultHeight(context, owner, "Sex", genders, position, listener);
    }

    /**
     * Adds a QuickAction with id 1, built from name, description and action, to menuPopup and
     * shows it anchored at view. It leaves the tracked dialog untouched, so dismissNow and
     * isDialogShowing do not see this popup.
     */
    public void showSnackbar(View view, Lifecycle owner, QuickActionPopup menuPopup, String name, String description, String action) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        QuickAction menuActionItem = new QuickAction(1, name, description, action);
        menuPopup.addItem(menuActionItem);
        menuPopup.showAt(view);
    }

    /**
     * Wheel picker that keeps the layout's own OK label by passing null as buttonText.
     */
    public void showWheelPicker(Context context, Lifecycle owner, String text, List<String> data, int currentPosition, int itemDimension, DialogInterface.OnClickListener listener) {
        showWheelPickerWithButton(context, owner, text, data, currentPosition, itemDimension, null, listener);
    }

    /**
     * General wheel picker in a bottom sheet. It sizes the wheel around itemDimension, shows five
     * rows, and starts at currentPosition. OK reports the wheel's index to listener as which,
     * while Cancel closes without a callback.
     */
    public void showWheelPickerWithButton(Context context, Lifecycle owner, String text, List<String> data, int currentPosition, int itemDimension, String buttonText, DialogInterface.OnClickListener listener) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;

        dismissNow(owner);

        try {
            dialog = new BottomSheetDialog(context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();

            View view = inflater.inflate(R.layout.wheel_string, null);
            RelativeLayout wheelPickerLayout = view.findViewById(R.id.wheel_picker_layout);
            LinearLayout.LayoutParams wpp = (LinearLayout.LayoutParams) wheelPickerLayout.getLayoutParams();
            // Picker height grows by 1.5x the extra item height beyond the default row size
            int h = context.getResources().getDimensionPixelSize(R.dimen.view160);
            // For example, with view160 at 160 px, view32 at 32 px and itemDimension 48, the
            // height is 160 + 1.5 × 16 = 184. An itemDimension below view32 shrinks the wheel, and
            // the int cast drops any fraction.
            wpp.height = (int) (h + 1.5 * (itemDimension - context.getResources().getDimensionPixelSize(R.dimen.view32)));
            RelativeLayout wheelPickerSelectedItemLayout = view.findViewById(R.id.wheel_picker_selected_item_layout);
            RelativeLayout.LayoutParams selectedItemParams = (RelativeLayout.LayoutParams) wheelPickerSelectedItemLayout.getLayoutParams();
            // The band behind the selected row is kept the same height as one item.
            selectedItemParams.height = itemDimension;

            TextView title = view.findViewById(R.id.tv_title);
            title.setText(text);
            IWheelPicker wheelPicker = view.findViewById(R.id.wp_data);
            wheelPicker.setVisibleItemCount(5);
            wheelPicker.setTypeface(MainActivity.getInstance().typeface);
            wheelPicker.setItemTextSize(context.getResources().getDimensionPixelSize(R.dimen.text24));
            wheelPicker.setItemTextColor(context.getResources().getColor(R.color.wheel_text));
            wheelPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.dark_grey_blue));
            wheelPicker.setCurved(true);
            wheelPicker.setData(data);
            // Out-of-range starts fall back to row 0: with three items, 5 and -1 both start at 0.
            // With an empty list, every position falls back to 0.
            wheelPicker.setSelectedItemPosition(((currentPosition < 0) || (currentPosition > (data.size() - 1))) ? 0 : currentPosition);
            wheelPicker.setItemAlign(0);

            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClick(owner, v));
            TextView okButton = view.findViewById(R.id.btn_ok);
            // TextUtils.isEmpty is true for null as well as empty text, so either one keeps the
            // layout's OK label.
            if (!TextUtils.isEmpty(buttonText))
                okButton.setText(buttonText);
            okButton.setOnClickListener(v -> onOkClick(owner, listener, wheelPicker, v));

            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
            // Any failure while building closes whatever the tracked field then holds, if it is
            // showing. The exception is not passed on to the caller.
            dismissNow(owner);
        }
    }

    /**
     * Uses view32 as the item height, which cancels the extra term, so the wheel is exactly
     * view160 tall.
     */
    public void showWheelPickerDefaultHeight(Context context, Lifecycle owner, String text, List<String> data, int currentPosition, DialogInterface.OnClickListener listener) {
        showWheelPicker(context, owner, text, data, currentPosition, context.getResources().getDimensionPixelSize(R.dimen.view32), listener);
    }

    /**
     * Array form of showWheelPicker, using the caller's item height.
     */
    public void showArrayWheelPicker(Context context, Lifecycle owner, String text, String[] strings, int currentPosition, int itemDimension, DialogInterface.OnClickListener listener) {
        showWheelPicker(context, owner, text, Arrays.asList(strings), currentPosition, itemDimension, listener);
    }

    public void showArrayWheelPickerDefaultHeight(Context context, Lifecycle owner, String text, String[] strings, int currentPosition, DialogInterface.OnClickListener listener) {
        showWheelPickerDefaultHeight(context, owner, text, Arrays.asList(strings), currentPosition, listener);
    }

    /**
     * Array form with the default item height and a custom OK label.
     */
    public void showArrayWheelPickerWithButton(Context context, Lifecycle owner, String text, String[] strings, int currentPosition, String buttonText, DialogInterface.OnClickListener listener) {
        showWheelPickerWithButton(context, owner, text, Arrays.asList(strings), currentPosition, context.getResources().getDimensionPixelSize(R.dimen.view32), buttonText, listener);
    }

    /**
     * Wheel picker titled Swimmer Type, with rows from TrainingFocus.getFilterNames.
     */
    public void showSwimmerTypePicker(Context context, Lifecycle owner, int position, DialogInterface.OnClickListener listener) {
        showArrayWheelPickerDefaultHeight(context, owner, "Swimmer Type", TrainingFocus.getFilterNames(), position, listener);
    }

    /**
     * Wheel picker over unit_array, titled Unit, at default height.
     */
    public void showUnitPicker(Context context, Lifecycle owner, int position, DialogInterface.OnClickListener listener) {
        String[] units = context.getResources().getStringArray(R.array.unit_array);
        showArrayWheelPickerDefaultHeight(context, owner, "Unit", units, position, listener);
    }

    /**
     * Nothing happens unless a dialog is showing at call time. A millis of 0 or less dismisses
     * now; otherwise the dismiss runs after millis on a Handler bound to the calling thread's
     * Looper. The delayed run reads the field when it fires, so it closes whatever dialog is
     * tracked then, after rechecking the lifecycle.
     */
    public void scheduleDismiss(long millis, Lifecycle owner) {
        if (isDialogShowing()) {
            if (millis > 0L) {
                new Handler().postDelayed(() -> {
                    dismissIfCreated(owner);
                }, millis);
            } else
                dismissIfCreated(owner);
        }
    }

    /**
     * Immediate dismissal that each builder calls before replacing the field. It does nothing
     * below CREATED or when no dialog is showing.
     */
    public void dismissNow(Lifecycle owner) {
        if (owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            scheduleDismiss(0L, owner);
    }

    /**
     * Checkbox prompt whose callback fires on each tap of the box with its new checked state, not
     * when the dialog closes. The positive button has no listener, so pressing it only closes the
     * dialog. Outside taps are turned off after show.
     */
    public void showCheckboxDialog(Context context, Lifecycle owner, String title, final ValueCallback callback) {
        if (!owner.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        dismissNow(owner);

        LayoutInflater inflater = MainActivity.getInstance().getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_checkbox, null);
        CheckBox checkbox = view.findViewById(R.id.checkbox);

        dialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(title)
                .setView(view)
                .setPositiveButton(context.getString(R.string.ms_positive_name_scaled_sets), null)
                .show();

        checkbox.setOnClickListener(view1 ->
                callback.accept(checkbox.isChecked()));

        dialog.setCanceledOnTouchOutside(false);
        Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null)
            positiveButton.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
    }

    /**
     * False before any dialog has been built and once the tracked dialog is closed.
     */
    public boolean isDialogShowing() {
        return (dialog != null) && dialog.isShowing();
    }
}
