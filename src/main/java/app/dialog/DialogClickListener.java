/*
 * Turns a click on a dialog button into a call to ChallengeDialogs.onPositiveButtonClick. It
 * captures the button, activity, checkbox, dialog and callback when it is built, and passes them
 * on with the clicked view.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.priladex.swimapp.fragmenttab.base.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogClickListener implements View.OnClickListener {

    public final Button button;
    public final MainActivity activity;
    public final CheckBox checkBox;
    public final Dialog dialog;
    public final Function0<Unit> callback;

    public DialogClickListener(Button button, MainActivity activity, CheckBox checkBox, Dialog dialog, Function0<Unit> callback) {
        this.button = button;
        this.activity = activity;
        this.checkBox = checkBox;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // All five captured values are passed on unchanged, together with the clicked view. The
        // listener holds no other state, so the same instance gives the same call on every click.
        ChallengeDialogs.onPositiveButtonClick(button, activity, checkBox, dialog, callback, v);
    }
}
