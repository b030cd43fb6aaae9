/*
 * Callback contract for title changes, dismiss, reset, errors, selections, cancellation, and
 * key/value results and updates.
 */
package app.callback;

public interface ActionCallback {

    void onTitleChanged(String title);

    void onDismiss();

    void onReset();

    void onError(String error);

    void onSelected(String selection);

    void onCancel();

    void onResult(String key, String value);

    void onUpdate(String key, String value);
}
