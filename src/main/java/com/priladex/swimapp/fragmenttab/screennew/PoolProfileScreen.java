/*
 * Shows one pool's profile: its name, address, a static map image, a home-pool toggle, a like
 * toggle, and leaderboard and website links. onViewCreated sets up the toolbar and a loading
 * shimmer. initViews then reads the pool id from the arguments, and loadPoolDetail either restores
 * a Pool that onDestroyView saved in the arguments or fetches it from the server, caching the JSON
 * through SwimDbHelper. populateViews renders the shared pool field. Tapping home pool or like
 * sends a request, and its callback flips the matching flag on the local Pool only when the reply
 * carries the expected success code.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;

import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.BaseTabFragment;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.customviews.CustomToolbar;
import com.priladex.swimapp.fragmenttab.utils.SwimDbHelper;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.api.SwimApplication;
import app.club.data.Pool;
import app.club.data.PoolAddress;
import app.model.AnimationDirection;
import app.model.response.ValueHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements View.OnClickListener so the four tappable text views all route to the single onClick
 * switch.
 */
public class PoolProfileScreen extends BaseTabFragment implements View.OnClickListener {

	@Bind(R.id.sv_pool_profile) ScrollView sv_pool_profile;
	@Bind(R.id.ln_pool_profile) LinearLayout ln_pool_profile;
	@Bind(R.id.tv_name) TextView tv_name;
	@Bind(R.id.tv_like) TextView tv_like;
	@Bind(R.id.tv_location) TextView tv_location;
	@Bind(R.id.img_location) ImageView img_location;
	@Bind(R.id.img_marker) ImageView img_marker;
	@Bind(R.id.tv_default_pool) TextView tv_default_pool;
	@Bind(R.id.view_default_pool) View view_default_pool;
	@Bind(R.id.view_website) View view_website;
	@Bind(R.id.tv_leaderboard) TextView tv_leaderboard;
	@Bind(R.id.tv_website) TextView tv_website;

	/**
	 * The like label is coloured rosy pink when liked and cloudy blue otherwise; the two strings
	 * are the two states of the home-pool label.
	 */
	@BindColor(R.color.rosy_pink) int cl_rosy_pink;
	@BindColor(R.color.cloudy_blue) int cl_cloudy_blue;
	@BindString(R.string.make_default) String str_make_default;
	@BindString(R.string.default_pool) String str_default_pool;

	/**
	 * Kept as the string from the arguments; it is parsed to int for the leaderboard and to long
	 * for the detail request, so those paths expect a numeric id.
	 */
	private String poolId;
	/**
	 * Raw pool JSON, kept so the home-pool callback can update it and save it back to the local
	 * cache.
	 */
	private JSONObject poolDetail = null;
	/**
	 * Stays null until it is restored from the arguments or built from the server reply;
	 * populateViews and the click handlers read it.
	 */
	private Pool pool;

	@Override
	protected int getLayoutResId() {
		return R.layout.screen_pool_profile;
	}

	public PoolProfileScreen(){
		super(false);
	}

	public PoolProfileScreen(boolean managesFragment) {
		super(managesFragment);
	}

	/**
	 * When the screen manages its own fragment and has arguments, the tracking id comes from
	 * KEY_TRACKING_ID, which defaults to 0 if absent; otherwise the pool-profile tracking string
	 * resource is used.
	 */
	@Override
	protected int getTrackingResId() {
		if (getManagesFragment() && getArguments() != null) {
			return getArguments().getInt("KEY_TRACKING_ID", 0);
		}
		return R.string.ga_screen_pool_profile;
	}

	/**
	 * Stores the id under KEY_POOLID, the key that initViews reads back.
	 */
	public static PoolProfileScreen newInstance(String poolId, boolean managesFragment) {
		Bundle args = new Bundle();
		args.putString("KEY_POOLID", poolId);
		PoolProfileScreen fragment = new PoolProfileScreen(managesFragment);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Held in a field because Picasso keeps only a weak reference to a Target, so an inline
	 * anonymous target could be collected before loading finishes. The marker is shown only when a
	 * bitmap arrives; a failure leaves the map empty and the marker hidden.
	 */
	private Target bitmapCallback = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			if (bitmap != null) {
				img_location.setImageBitmap(bitmap);
				img_marker.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onBitmapFailed(Exception e, Drawable errorDrawable) {}
		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {}
	};

	/**
	 * Navigates back and returns true; the toolbar's back button also calls this.
	 */
	@Override
	public boolean hasContent() {
		getOrCreateActivity().goBack(AnimationDirection.NEXT);
		return true;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.tv_default_pool:

				// Only the non-home case acts, and the request always asks for true. The label and
				// marker change before the request is sent, while pool's own flag changes later in
				// the setHomePool callback.
				if (!pool.isHomePool()) {
					// set home pool
					tv_default_pool.setText(str_default_pool);
					view_default_pool.setVisibility(View.VISIBLE);
					setHomePool(poolId, true);
				}
				break;

			case R.id.tv_leaderboard:
				Bundle args = new Bundle();
				// LeaderboardScreen gets the id as an int under the same KEY_POOLID key, whereas
				// this screen stores it as a string.
				args.putInt("KEY_POOLID", Integer.parseInt(poolId));
				LeaderboardScreen leaderboardScreen = new LeaderboardScreen();
				leaderboardScreen.setArguments(args);
				getOrCreateActivity().openFragment(leaderboardScreen, AnimationDirection.PREVIOUS);
				break;

			case R.id.tv_website:
				app.ext.ContextExtKt.openWebsite(getOrCreateActivity(), pool.getLocation().getWebsite());
				break;

			case R.id.tv_like:
				// Asks for the opposite of the current like state; the local flag and the label
				// colour change only after the server confirms.
				updateLike(poolId, !pool.isLikePlace());
				break;
		}
	}

	@Override
	public void onDestroyView() {

		// Wraps the current pool, together with the scroll position, so that loadPoolDetail can
		// rebuild the view without a request when it is created again.
		ValueHolder<Pool> _poolValueHolder = new ValueHolder<>();
		_poolValueHolder.setValue(pool);

		if (getArguments() != null) {
			getArguments().putSerializable("KEY_CLUB_PROFILE_DATA", _poolValueHolder);
			// Stored as a float; the restore path casts it back to int.
			getArguments().putFloat("KEY_CLUB_PROFILE_DATA_POS", sv_pool_profile.getScrollY());
		}

		// update pool profile data to search pool
		if (!getManagesFragment() && MainActivity.getInstance().getFragmentArgs().size() >= 2) {

			// Runs only in the main stack with at least two saved argument bundles. It finds the
			// first fragment class whose name contains SearchPoolsScreen and gives that screen the
			// same holder under KEY_POOL_DETAIL. getFragmentClasses and getFragmentArgs are read
			// with the same index.
			for (int i = 0; i < MainActivity.getInstance().getFragmentClasses().size(); i++) {
				Class<?> screen = MainActivity.getInstance().getFragmentClasses().get(i);
				if (screen.getName().contains("SearchPoolsScreen")) {
					Bundle searchPoolFragment = MainActivity.getInstance().getFragmentArgs().get(i);
					searchPoolFragment.putSerializable("KEY_POOL_DETAIL", _poolValueHolder);
					break;
				}
			}
		}

		// Hides any shimmer still showing if the view is torn down before loading ends.
		MainActivity mainActivity = getCurrentActivity();
		if (mainActivity != null) {
			mainActivity.hideShimmer();
		}

		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Only the variant that does not manage its own fragment makes the status bar transparent.
		if (!getManagesFragment()) {
			setStatusBarTransparent(true);
		}

		CustomToolbar customToolbar = new CustomToolbar(view);
		customToolbar.setTitle(R.string.pool_profile);
		customToolbar.setLeftButton(R.drawable.ic_toolbar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hasContent();
			}
		});
		customToolbar.setRightButton(R.drawable.ic_share, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// The share text is the pool name, or empty if the pool has not loaded yet,
				// followed by a link ending in poolId.
				String shareBody = (pool == null?"":pool.getName()) + " https://www.poolapp.example/pools/pool-"+poolId;
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share using"));
			}
		});

		// The shimmer must be shown before initViews, because loadPoolDetail hides it either at
		// once on restore or in the request callbacks.
		showShimmer();
		initViews();
	}

	private void showShimmer() {

		MainActivity _mainActivity = getCurrentActivity();
		if (_mainActivity != null) {
			// Places the pool-profile shimmer over the name, location and home-pool label, with no
			// extra ids and both flags false.
			_mainActivity.showShimmer(
					Collections.singletonList(R.layout.shimmer_pool_profile),
					Arrays.asList(R.id.tv_name, R.id.tv_location, R.id.tv_default_pool),
					new ArrayList<Integer>(), false, false);
		}
	}

	void initViews() {

		tv_default_pool.setOnClickListener(this);
		tv_like.setOnClickListener(this);
		tv_leaderboard.setOnClickListener(this);
		tv_website.setOnClickListener(this);
		// The marker and the whole profile block start hidden; populateViews reveals the block,
		// and the map callback reveals the marker.
		img_marker.setVisibility(View.GONE);
		ln_pool_profile.setVisibility(View.GONE);
		// If the arguments or the key are missing, poolId stays empty.
		String poolId = "";

		if (getArguments() != null)
			poolId = getArguments().getString("KEY_POOLID", "");
		this.poolId = poolId;

		loadPoolDetail(poolId);
	}

	private void loadPoolDetail(final String poolId) {

		// Restore path: taken only when onDestroyView saved a holder in the arguments earlier.
		if (getArguments() != null && getArguments().containsKey("KEY_CLUB_PROFILE_DATA")) {

			//noinspection unchecked
			ValueHolder<Pool> _poolHolder = (ValueHolder<Pool>) getArguments().getSerializable("KEY_CLUB_PROFILE_DATA");
			if (_poolHolder != null) {
				this.pool = _poolHolder.getValue();
			}

			// Reloads the cached JSON so later home-pool changes can be saved on top of it; a
			// parse error is only logged and leaves poolDetail unchanged.
			try {
				final String jsonPoolDetail = SwimDbHelper.getInstance().loadRecord(poolId, "TABLE_POOL");
				poolDetail = new JSONObject(jsonPoolDetail);
			} catch (JSONException e) {
				DebugLog.error("getPoolDetail get jsonPoolDetail data error: " + e.getMessage());
			}

			// If the holder contained a pool, the view is filled at once and no server request is
			// made.
			if (this.pool != null) {
				populateViews();
				BaseTabFragment.getOrCreateActivity().hideShimmer();

				// The scroll is posted so it runs after layout, once the ScrollView has measured
				// its content; removing the saved position afterwards means it is applied only
				// once.
				sv_pool_profile.post(new Runnable() {
					@Override
					public void run() {
						if (getArguments() != null) {
							float scrollY = getArguments().getFloat("KEY_CLUB_PROFILE_DATA_POS", 0);
							sv_pool_profile.scrollTo(0, (int)scrollY);
							getArguments().remove("KEY_CLUB_PROFILE_DATA_POS");
						}
					}
				});

				// Removing the holder makes this restore one-shot; onDestroyView puts a fresh one
				// back.
				getArguments().remove("KEY_CLUB_PROFILE_DATA");
				return;
			}
		}

		// DO SERVER CALL

		final SwimApplication app = MainActivity.getInstance().getSwimApplication();
		// Without an application, or when sending requests is not allowed, nothing is fetched and
		// the profile block stays hidden.
		if(app != null && app.canSendRequests()) {

			final MainActivity activity = BaseTabFragment.getOrCreateActivity();
			activity.showLoading();

			Callback<String> getPoolDetailCallback = new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, retrofit2.Response<String> response) {

					// The reply may arrive after the screen has gone; a null current activity ends
					// the callback before it touches any views.
					final MainActivity activity = getCurrentActivity();
					if (activity == null) return;

					DebugLog.info("getPoolDetailCallback body: " + response.body());

					try {
						if (response.body() != null && !response.body().isEmpty()) {

							JSONObject responseJson = new JSONObject(response.body());

							String code = responseJson.getJSONObject("meta").getString("code");
							// On the success code, the data object is cached under poolId, parsed
							// into pool and shown; any other code shows the message from meta.
							if (code.equals("36_1_s")) {
								poolDetail = responseJson.getJSONObject("data");
								SwimDbHelper.getInstance().saveRecord(poolId, "TABLE_POOL", poolDetail.toString());
								setPoolData(poolDetail);

								populateViews();

							} else {
								String msgError = responseJson.getJSONObject("meta").getString("message");
								activity.showMessage(msgError);
							}
						}
					} catch (Exception ex) {
						DebugLog.error("getPoolDetailCallback error: " + ex.getMessage());
					} finally {
						activity.hideLoading();
						activity.hideShimmer();
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {

					final MainActivity activity = BaseTabFragment.getCurrentActivity();
					if (activity == null) return;

					DebugLog.error("getPoolDetailCallback onFailure: " + t.getMessage());
					activity.hideLoading();
					activity.hideShimmer();
				}
			};

			// poolId is parsed as a long here; for example "123" is sent as 123L.
			app.swimApi.getPoolDetail(null, Long.valueOf(poolId)).enqueue(getPoolDetailCallback);
		}
	}

	/**
	 * Expects pool and its location to be set. It fills the text fields, sets the visibility of
	 * each section and starts the map load.
	 */
	private void populateViews() {

		ln_pool_profile.setVisibility(View.VISIBLE);
		tv_name.setText(pool.getName());

		if (pool.isHomePool()) {
			view_default_pool.setVisibility(View.VISIBLE);
			tv_default_pool.setText(str_default_pool);
		} else {
			view_default_pool.setVisibility(View.GONE);
			tv_default_pool.setText(str_make_default);
		}

		PoolAddress poolAddress = pool.getLocation();

		// The leaderboard link shows only when the pool's total distance is non-zero.
		if (pool.getTotalDistances() == 0) {
			tv_leaderboard.setVisibility(View.GONE);
		} else {
			tv_leaderboard.setVisibility(View.VISIBLE);
		}

		// The website divider shows only when both the website link and the leaderboard link are
		// visible. For example, a pool with a website and total distance 0 shows the link but no
		// divider.
		if (poolAddress.getDomainWebsite().isEmpty()) {
			tv_website.setVisibility(View.GONE);
			view_website.setVisibility(View.GONE);
		} else {
			tv_website.setVisibility(View.VISIBLE);
			if (pool.getTotalDistances() == 0) {
				view_website.setVisibility(View.GONE);
			} else {
				view_website.setVisibility(View.VISIBLE);
			}
		}

		// Used when there is no full location string: address, newline, city, then state and zip
		// (with ", " only if the city is set), then newline and phone. For example, address "A",
		// empty city, state "S", zip "Z" and phone "P" give "A\nS Z\nP".
		String sFullAddress = poolAddress.getLocationFull();
		if (TextUtils.isEmpty(sFullAddress)) {
			sFullAddress = poolAddress.getAddress();
			sFullAddress += (sFullAddress.isEmpty() ? "" : "\n");
			sFullAddress += poolAddress.getCity();
			sFullAddress += ((poolAddress.getZip().isEmpty() && poolAddress.getState().isEmpty()) ? "" : ((poolAddress.getCity().isEmpty() ? "" : ", ") + poolAddress.getState() + " " + poolAddress.getZip()));
			sFullAddress += (poolAddress.getPhone().isEmpty() ? "" : "\n" + poolAddress.getPhone());
		}

		tv_location.setText(sFullAddress);

		// Builds the map URL from an API key string resource and the pool's coordinates; the image
		// is delivered to bitmapCallback.
		Picasso.get()
			.load(SwimUtils.buildStaticMapUrl(getOrCreateActivity().getString(R.string.google_api_key), poolAddress.getLatitude(), poolAddress.getLongitude()))
			.into(bitmapCallback);

		tv_like.setTextColor(pool.isLikePlace() ? cl_rosy_pink : cl_cloudy_blue);
	}

	/**
	 * Builds pool from the data object, then overrides its place id with the numeric poolId.
	 */
	private void setPoolData(JSONObject poolDetail) throws JSONException {
		this.pool = new Pool(poolDetail);
		this.pool.setPlaceId(Integer.valueOf(poolId));
	}

	/**
	 * Sends the home-pool request. On the success code it toggles pool's flag, writes it to
	 * poolDetail under isHomePool and saves the JSON back to the cache. Other codes show the
	 * server message, JSON errors are logged, and loading is hidden on every reply or failure.
	 */
	private void setHomePool(final String poolId, final boolean isHomePool) {

		final SwimApplication app = MainActivity.getInstance().getSwimApplication();
		if(app != null && app.canSendRequests()) {
			BaseTabFragment.getOrCreateActivity().showLoading();

		Callback<String> setPoolCallback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, retrofit2.Response<String> response) {

				DebugLog.info("setHomePoolCallback body: " + response.body());

				try {
					if (response.body() != null && !response.body().isEmpty()) {

						JSONObject responseJson = new JSONObject(response.body());

						String code = responseJson.getJSONObject("meta").getString("code");
						if (code.equals("36_2_s")) {
							// Toggled instead of set to isHomePool; onClick calls this only when
							// the flag was false, so it ends up true.
							pool.setHomePool(!pool.isHomePool());
							poolDetail.put("isHomePool", pool.isHomePool());

							SwimDbHelper.getInstance().saveRecord(poolId, "TABLE_POOL", poolDetail.toString());

						} else {
							String msgError = responseJson.getJSONObject("meta").getString("message");
							BaseTabFragment.getOrCreateActivity().showMessage(msgError);
						}
					}
				} catch (JSONException ex) {
					DebugLog.error("setHomePoolCallback error: " + ex.getMessage());
				} finally {
					BaseTabFragment.getOrCreateActivity().hideLoading();
				}

			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {

				DebugLog.error("setHomePoolCallback onFailure: " + t.getMessage());
				BaseTabFragment.getOrCreateActivity().hideLoading();
			}
		};

		app.swimApi.setHomePool(poolId, isHomePool).enqueue(setPoolCallback);
	}
	}

	/**
	 * Sends 1 or 0 for the like state, with the current time in milliseconds. On the success code
	 * it toggles the like flag and recolours the label; other codes show the server message.
	 */
	private void updateLike(final String poolId, final boolean isLike) {

		final SwimApplication app = MainActivity.getInstance().getSwimApplication();
		if(app != null && app.canSendRequests()) {
			BaseTabFragment.getOrCreateActivity().showLoading();

		Callback<String> setPoolCallback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, retrofit2.Response<String> response) {

				DebugLog.info("updateLikeCallback body: " + response.body());

				try {
					if (response.body() != null && !response.body().isEmpty()) {

						JSONObject responseJson = new JSONObject(response.body());

						String code = responseJson.getJSONObject("meta").getString("code");
						if (code.equals("47_1_s")) {
							// The toggle matches the request, because isLike was the negation of
							// the flag at click time.
							pool.setLikePlace(!pool.isLikePlace());
							tv_like.setTextColor(pool.isLikePlace() ? cl_rosy_pink : cl_cloudy_blue);

						} else {
							String msgError = responseJson.getJSONObject("meta").getString("message");
							BaseTabFragment.getOrCreateActivity().showMessage(msgError);
						}
					}
				} catch (JSONException ex) {
					DebugLog.error("updateLikeCallback error: " + ex.getMessage());
				} finally {
					BaseTabFragment.getOrCreateActivity().hideLoading();
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {

				DebugLog.error("updateLikeCallback onFailure: " + t.getMessage());
				BaseTabFragment.getOrCreateActivity().hideLoading();
			}
		};

		app.swimApi.updatePlaceLike(poolId, isLike ? 1 : 0, System.currentTimeMillis()).enqueue(setPoolCallback);
	}
	}
}
