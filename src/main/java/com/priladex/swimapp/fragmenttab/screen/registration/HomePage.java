/*
 * Landing screen that offers Facebook login, Google sign-in, email login and sign-up. Each tap
 * goes through onClick to the current MainActivity, and Facebook results come back through a
 * callback that stores or updates the user profile there. The activity is fetched again on each
 * use, and every path stops quietly when there is none.
 */
package com.priladex.swimapp.fragmenttab.screen.registration;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.MainActivity;

import app.auth.FacebookConnection;
import app.data.model.UserProfile;

public class HomePage extends BaseTabFragment
{

	/**
	 * Held in a field so the same callback serves every Facebook login attempt.
	 */
	private FacebookConnection.FacebookLoginCallback<UserProfile> loginCallback = new FacebookConnection.FacebookLoginCallback<UserProfile>()
	{
		@Override
		public void onSuccess(UserProfile prof)
		{
			MainActivity activity = MainActivity.getInstance();
			if (activity == null)
				return;
			// If the user is already logged in, the existing profile is updated; otherwise the
			// result is stored as a new one.
			if (activity.isLoggedIn())
				activity.updateUserProfile(prof);
			else
				activity.storeUserProfile(prof);
		}

		@Override
		public void onFailure(String errorMsg)
		{
			MainActivity activity = MainActivity.getInstance();
			if (activity == null)
				return;
			activity.showError(errorMsg);
		}
	};

	@OnClick({R.id.btn_facebook, R.id.btn_google, R.id.btn_mail, R.id.btn_sign_up})
	void onClick(View view)
	{
		MainActivity activity = MainActivity.getInstance();
		if (activity == null)
			return;

		switch (view.getId())
		{
			case R.id.btn_facebook:
				// Only Facebook reports back here, because Google sign-in is started with no
				// callback from this fragment.
				activity.facebookHelper.login(loginCallback);
				break;
			case R.id.btn_google:
				activity.googleHelper.signIn();
				break;
			case R.id.btn_mail:
				activity.showScreen(new LoginScreen(), null);
				break;
			case R.id.btn_sign_up:
				activity.showScreen(new SignUp(), null);
				break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		setStatusBarTransparent(true);
	}

	@Override
	protected int getTrackingResId()
	{
		return R.string.ga_screen_login;
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.screen_landing;
	}
}
