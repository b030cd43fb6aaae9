/* Stand-in for a sign-in service (Facebook) that cannot run here: it lets the app's code run. */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
