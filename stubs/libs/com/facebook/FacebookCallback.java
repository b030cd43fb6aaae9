/* Stand-in for a sign-in service (Facebook) that cannot run here: it hands the app a signed-in test account. */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
