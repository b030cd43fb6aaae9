/*
 * Drives the workout tile screen inside root. It loads a list of full-view workouts and a list of
 * half-view tiles from the server. It shows the first full workout with its stroke chips and like
 * state, and fills each half tile's description and count. Tapping a tile opens either a filtered
 * workout list or a workout's detail. loadFullTiles and loadHalfTiles share the pendingRequests
 * counter, and only the request that brings it below one hides the loading view and calls
 * bindData, unless setDestroyed(true) was called. setData restores both lists and the scroll
 * offset without a network call, saveState writes them into the constructor's Bundle, and release
 * must be the last call because it unbinds every view field.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.priladex.swimapp.R;
import com.priladex.swimapp.fragmenttab.base.DebugLog;
import com.priladex.swimapp.fragmenttab.base.MainActivity;
import com.priladex.swimapp.fragmenttab.utils.SwimUtils;
import com.priladex.swimapp.fragmenttab.utils.WorkoutLikesHelper;
import com.priladex.swimapp.fragmenttab.utils.analytics.AnalyticsHelper;
import com.priladex.swimapp.shared.utils.JsonUtils;

import app.callback.OnFinishCallback;
import app.data.workout.Interval;
import app.data.workout.Workout;
import app.data.workout.WorkoutSearchFilter;
import app.model.AnimationDirection;
import app.model.SwimStroke;
import app.api.SwimApplication;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends WorkoutDetailNavigator, from which navigateToWorkoutDetail and getLoading are inherited.
 * The fade animations check getLoading before they change visibility.
 */
public class WorkoutTile extends WorkoutDetailNavigator {

    @Bind(R.id.sv_tile)
    ScrollView svTile;
    @Bind(R.id.v_loading)
    View vLoading;
    @Bind(R.id.tv_wk_of_week_title)
    TextView tvWkOfWeekTitle;
    @Bind(R.id.tv_wk_of_week_info)
    TextView tvWkOfWeekInfo;
    @Bind(R.id.tv_wk_of_week_description)
    TextView tvWkOfWeekDescription;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.tv_wk_author)
    TextView tvWkAuthor;
    @Bind(R.id.img_wk_author)
    ImageView imgWkAuthor;
    @Bind(R.id.v_liked_users)
    View vLikedUsers;
    @Bind({R.id.iv_liked_user_1, R.id.iv_liked_user_2, R.id.iv_liked_user_3, R.id.iv_liked_user_4, R.id.iv_liked_user_5, R.id.iv_liked_user_6})
    ImageView[] ivLikedUsers;
    @Bind(R.id.tv_total_like)
    TextView tvTotalLike;
    @Bind(R.id.tv_first_like)
    TextView tvFirstLike;
    @Bind(R.id.iv_chat_gpt)
    ImageView ivChatGpt;
    @Bind(R.id.iv_breast)
    ImageView ivBreast;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_fly)
    ImageView ivFly;
    @Bind(R.id.iv_free)
    ImageView ivFree;
    @Bind(R.id.iv_kick)
    ImageView ivKick;
    @Bind(R.id.iv_im)
    ImageView ivIm;
    @Bind(R.id.iv_distance)
    ImageView ivDistance;
    @Bind(R.id.iv_quick)
    ImageView ivQuick;
    @Bind(R.id.tv_chat_gpt_title)
    TextView tvChatGptTitle;
    @Bind(R.id.tv_chat_gpt_description)
    TextView tvChatGptDescription;
    @Bind(R.id.tv_breast_description)
    TextView tvBreastDescription;
    @Bind(R.id.tv_back_description)
    TextView tvBackDescription;
    @Bind(R.id.tv_fly_description)
    TextView tvFlyDescription;
    @Bind(R.id.tv_free_description)
    TextView tvFreeDescription;
    @Bind(R.id.tv_kick_description)
    TextView tvKickDescription;
    @Bind(R.id.tv_im_description)
    TextView tvImDescription;
    @Bind(R.id.tv_distance_description)
    TextView tvDistanceDescription;
    @Bind(R.id.tv_quick_description)
    TextView tvQuickDescription;
    @Bind(R.id.tv_chat_gpt_count)
    TextView tvChatGptCount;
    @Bind(R.id.tv_breast_count)
    TextView tvBreastCount;
    @Bind(R.id.tv_back_count)
    TextView tvBackCount;
    @Bind(R.id.tv_fly_count)
    TextView tvFlyCount;
    @Bind(R.id.tv_free_count)
    TextView tvFreeCount;
    @Bind(R.id.tv_kick_count)
    TextView tvKickCount;
    @Bind(R.id.tv_im_count)
    TextView tvImCount;
    @Bind(R.id.tv_distance_count)
    TextView tvDistanceCount;
    @Bind(R.id.tv_quick_count)
    TextView tvQuickCount;
    /**
     * bindData reads index 0 to 2 of both arrays together, so each needs at least three entries in
     * matching order.
     */
    @Bind({R.id.iv_stroke_1, R.id.iv_stroke_2, R.id.iv_stroke_3})
    ImageView[] ivStrokes;
    @Bind({R.id.tv_stroke_1, R.id.tv_stroke_2, R.id.tv_stroke_3})
    TextView[] tvStrokes;
    /**
     * Both colors go to WorkoutLikesHelper on every bind and every toggle, and the helper picks
     * between them by like state.
     */
    @BindColor(R.color.rosy_pink)
    int clLiked;
    @BindColor(R.color.activity_feed_like_comment_text_color)
    int clUnliked;
    /**
     * Pixel radius for the Glide RoundedCorners transform that both image loaders apply to every
     * tile image.
     */
    @BindDimen(R.dimen.view5)
    int radius;
    /**
     * Shown as the author name of the first full workout, together with a fixed logo. The
     * workout's own author data is not used.
     */
    @BindString(R.string.swim_com_team)
    String strSwimComTeam;

    private final View root;
    /**
     * Bundle supplied and kept by the caller. saveState writes into it, and onWkOfWeekClick hands
     * it to navigateToWorkoutDetail.
     */
    private final Bundle savedState;

    /**
     * Both lists stay null until a load or setData supplies them. bindData swaps null for an empty
     * list before reading.
     */
    private ArrayList<Workout> fullTiles, halfTiles;
    private WorkoutSearchFilter filter;

    /**
     * Read once in the constructor, so later profile changes are not picked up. Both values feed
     * the half-tile request and the author flag of the stroke, distance and quick filters.
     */
    private final boolean isUsms;
    private final int userId;
    /**
     * Number of network loads still in flight. Each load adds one before it enqueues, and
     * onRequestFinished subtracts one.
     */
    private int pendingRequests;
    /**
     * Set from outside through setDestroyed. When true, a finishing request still runs its
     * callback but no longer touches the views.
     */
    private boolean destroyed;

    public WorkoutTile(View root, Bundle savedState) {
        this.root = root;
        this.savedState = savedState;

        // With no current activity or no profile, the tile falls back to user id 0 and isUsms
        // false, and those values are sent with the half-tile request.
        MainActivity activity = MainActivity.getCurrentActivity();
        if (activity != null && activity.userProfile != null) {
            userId = activity.userProfile.getUserId();
            isUsms = activity.userProfile.isUserUsms();
        } else {
            userId = 0;
            isUsms = false;
        }

        ButterKnife.bind(this, root);
    }
    
    /**
     * Renders whatever the two lists hold and can be called any number of times. An empty full
     * list leaves the first-workout views as they were. An empty half list leaves the counts and
     * descriptions unchanged. The tile images are reloaded on every call.
     */
    private void bindData() {
        if (fullTiles == null) {
            fullTiles = new ArrayList<>();
        }

        if (halfTiles == null) {
            halfTiles = new ArrayList<>();
        }

        // Workout of the week
        if (!fullTiles.isEmpty()) {
            // Only the first full workout is shown; any further entries in fullTiles are kept, but
            // nothing on screen shows them.
            Workout workout = fullTiles.get(0);
            tvWkOfWeekTitle.setText(workout.getComposerTitle());
            tvWkOfWeekInfo.setText(workout.getWorkoutInfoFormatted());
            tvWkAuthor.setText(strSwimComTeam);
            imgWkAuthor.setImageResource(R.drawable.ic_blue_logo);

            String desc = workout.getDescriptionString();
            // An empty or null description hides the view entirely rather than leaving a blank
            // line.
            if (TextUtils.isEmpty(desc)) {
                tvWkOfWeekDescription.setVisibility(View.GONE);
            } else {
                tvWkOfWeekDescription.setVisibility(View.VISIBLE);
                tvWkOfWeekDescription.setText(desc);
            }

            ArrayList<Interval> intervals = workout.getWsIntervals();
            // Always fills three slots. With five intervals, the first three strokes are shown.
            // With one interval, slot 0 is shown and slots 1 and 2 are hidden. With none, all
            // three are hidden.
            for (int i = 0; i < 3; i++) {
                ImageView iv = ivStrokes[i];
                TextView tv = tvStrokes[i];
                if (i < intervals.size()) {
                    // stroke icon from interval
                    Interval interval = intervals.get(i);
                    // The stroke's getColor value is used as a drawable resource id for the icon.
                    iv.setImageResource(SwimStroke.fromId(interval.getStrokeTypeId()).getColor());
                    iv.setVisibility(View.VISIBLE);

                    // get stroke text
                    tv.setText(interval.getStrokeTypeFormat());
                    tv.setVisibility(View.VISIBLE);
                } else {
                    // hide stroke icon and text
                    iv.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                }
            }
            
            // bind like/unlike state
            WorkoutLikesHelper.Companion.toggleLike(workout, workout.isFavourite(), workout.getTotalLike(),
                    clLiked, clUnliked, ivLike, vLikedUsers, ivLikedUsers, tvTotalLike, tvFirstLike);
        }
        
        // bind images
        final MainActivity activity = MainActivity.getCurrentActivity();
        // Glide.with needs a live activity. When none is current, the tile images are not loaded
        // and keep whatever they showed before.
        if (activity != null) {
            loadChatGptImage(activity, ivChatGpt, R.drawable.bg_tile_chat_gpt);
            loadTileImage(activity, ivBreast, R.drawable.bg_tile_breast);
            loadTileImage(activity, ivBack, R.drawable.bg_tile_back);
            loadTileImage(activity, ivFly, R.drawable.bg_tile_fly);
            loadTileImage(activity, ivFree, R.drawable.bg_tile_free);
            loadTileImage(activity, ivKick, R.drawable.bg_tile_kick);
            loadTileImage(activity, ivIm, R.drawable.bg_tile_im);
            loadTileImage(activity, ivDistance, R.drawable.bg_tile_distance);
            loadTileImage(activity, ivQuick, R.drawable.bg_tile_quick);
        }

        // bind half tiles data
        if (!halfTiles.isEmpty()) {
            // A half tile with tile id 9 goes to the featured views. Every other half tile is
            // matched by its name.
            for (Workout tile : halfTiles) {
                // check if chat gpt tile
                if (tile.getTileId() == 9) {
                    bindFeaturedTile(tvChatGptTitle, tvChatGptDescription, tvChatGptCount, tile);
                    continue;
                }

                // bind stroke info
                switch (tile.getTileName()) {
                    // Names not listed are ignored. If two tiles share a name, the later one
                    // overwrites the same views.
                    case "Breast":
                        bindTileCount(tvBreastDescription, tvBreastCount, tile);
                        break;
                    case "Backstroke":
                        bindTileCount(tvBackDescription, tvBackCount, tile);
                        break;
                    case "Butterfly":
                        bindTileCount(tvFlyDescription, tvFlyCount, tile);
                        break;
                    case "Freestyle":
                        bindTileCount(tvFreeDescription, tvFreeCount, tile);
                        break;
                    case "Kick":
                        bindTileCount(tvKickDescription, tvKickCount, tile);
                        break;
                    case "IM":
                        bindTileCount(tvImDescription, tvImCount, tile);
                        break;
                    case "Distance":
                        bindTileCount(tvDistanceDescription, tvDistanceCount, tile);
                        break;
                    case "Quick swim":
                        bindTileCount(tvQuickDescription, tvQuickCount, tile);
                        break;
                }
            }
        }
    }

    // region [Link to workout list screen]
    private void openFilteredList(MainActivity activity, WorkoutSearchFilter filter) {
        // The list opens with KEY_CAN_FILTER false, so it is built from this preset filter. The
        // filter travels as a Serializable in the fragment arguments.
        Bundle args = new Bundle();
        args.putSerializable("KEY_FILTER_LIST", filter);
        args.putBoolean("KEY_CAN_FILTER", false);

        Fragment fragment = new WorkoutListScreen();
        fragment.setArguments(args);
        activity.openFragment(fragment, AnimationDirection.PREVIOUS);
    }
    // endregion

    // region [Helpers]
    private void onRequestFinished(OnFinishCallback callback) {
        // Called once per finished request, success or failure. If both loads start together, the
        // counter goes 2 → 1 → 0: the first finish only decrements, and the second hides the
        // loading view and binds both lists at once.
        pendingRequests--;
        if (pendingRequests < 1 && !destroyed) {
            vLoading.setVisibility(View.GONE);
            bindData();
        }

        // The callback runs for every finished request, even when binding was skipped because
        // other requests are pending or the tile is destroyed.
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void scrollToPosition(int pos) {
        svTile.scrollTo(0, pos);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are cut from the cropped bitmap and
     * stay visible at the view's edges. The other tiles are only rounded.
     */
    private void loadChatGptImage(MainActivity activity, ImageView view, int resId) {
        Glide.with(activity)
                .asBitmap()
                .load(resId)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(view);
    }

    private void loadTileImage(MainActivity activity, ImageView view, int resId) {
        Glide.with(activity)
                .asBitmap()
                .load(resId)
                .transform(new RoundedCorners(radius))
                .into(view);
    }

    /**
     * Flips the like state relative to the workout's current flag. For example, favourite false
     * with 4 likes becomes liked with 5, and favourite true with 5 becomes unliked with 4.
     * onLikeClick calls it once before the request and again to revert on failure.
     */
    private void toggleLikeState(Workout workout) {
        boolean isLike = !workout.isFavourite();
        int totalLike = workout.getTotalLike() + (isLike ? 1 : -1);

        WorkoutLikesHelper.Companion.toggleLike(workout, isLike, totalLike,
                clLiked, clUnliked, ivLike, vLikedUsers, ivLikedUsers, tvTotalLike, tvFirstLike);
    }

    /**
     * Unlike the stroke tiles, the featured tile also takes its title from the tile name.
     */
    private void bindFeaturedTile(TextView tvTitle, TextView tvDescription, TextView tvCount, Workout workout) {
        tvTitle.setText(workout.getTileName());
        bindTileCount(tvDescription, tvCount, workout);
    }

    private void bindTileCount(TextView tvDescription, TextView tvCount, Workout workout) {
        tvDescription.setText(workout.getDescription());
        // The count is the formatted total followed by the literal " Workouts".
        tvCount.setText(SwimUtils.formatWholeOrDecimal(workout.getTotal()) + " Workouts");
    }
    // endregion

    // region [Load data]
    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Returns before the counter is raised when the user is not logged in or there is no
     * application. In that case the callback is never called and the loading view is not shown.
     */
    void loadFullTiles(@Nullable final OnFinishCallback callback) {
        MainActivity activity = MainActivity.getInstance();
        if (!activity.isLoggedIn()) return;

        SwimApplication application = activity.getSwimApplication();
        if (application == null) return;
        
        pendingRequests++;
        vLoading.setVisibility(View.VISIBLE);

        // fullTiles is replaced only when the body parses, meta.code equals "13_1_s" and data is
        // non-empty. Otherwise the previous list is kept, and the bind that follows shows the old
        // content.
        application.swimApi.getFullViewTiles().enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> arg0,
                                   @NonNull Response<String> response) {
                DebugLog.info("getFullTilesCallback body: " + response.body());
                try {
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject result = new JSONObject(response.body());
                        String code = result.getJSONObject("meta").getString("code");
                        if (code.equals("13_1_s")) {
                            String data = result.getString("data");
                            if (data != null && !data.isEmpty()) {
                                fullTiles = JsonUtils.fromJsonArray(Workout[].class, data);
                            }
                        }
                    }
                } catch (Exception e) {
                    DebugLog.error("getFullTilesCallback error: " + e.getMessage());
                } finally {
                    // Runs in finally so that a parse exception still lowers the counter. Without
                    // it, the loading view would stay visible and later loads would never reach
                    // zero.
                    onRequestFinished(callback);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                DebugLog.error("getFullTilesCallback onFailure: " + t.getMessage());
                onRequestFinished(callback);
            }
        });
    }

    void loadHalfTiles(WorkoutSearchFilter filter, @Nullable final OnFinishCallback callback) {
        MainActivity activity = MainActivity.getInstance();
        if (!activity.isLoggedIn()) return;

        SwimApplication application = activity.getSwimApplication();
        if (application == null) return;
        
        pendingRequests++;
        vLoading.setVisibility(View.VISIBLE);
        // The filter is stored even though the half-tile request does not send it. The request
        // sends userId and isUsms instead.
        this.filter = filter;

        application.swimApi.getHalfViewTiles(userId, isUsms, true).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> arg0,
                                   @NonNull Response<String> response) {
                DebugLog.info("getHalfTilesCallback body: " + response.body());
                try {
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject result = new JSONObject(response.body());
                        String code = result.getJSONObject("meta").getString("code");
                        if (code.equals("13_1_s")) {
                            String data = result.getString("data");
                            if (data != null && !data.isEmpty()) {
                                halfTiles = JsonUtils.fromJsonArray(Workout[].class, data);
                            }
                        } else {
                            // Unlike the full-tile load, any other code shows the server's
                            // meta.message to the user. The old halfTiles list is kept.
                            MainActivity.getInstance().showMessage(result.getJSONObject("meta").getString("message"));
                        }
                    }
                } catch (Exception e) {
                    DebugLog.error("getHalfTilesCallback error: " + e.getMessage());
                } finally {
                    onRequestFinished(callback);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                DebugLog.error("getHalfTilesCallback onFailure: " + t.getMessage());
                onRequestFinished(callback);
            }
        });
    }
    // endregion
    
    // region [State]
    public void hide() {
        root.setVisibility(View.GONE);
    }

    /**
     * Guards the bind in onRequestFinished. Set it before release, so that a response arriving
     * afterwards does not touch unbound views.
     */
    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * The animation is cancelled before unbinding, so a pending fade does not keep running against
     * a root whose view fields have just been set to null.
     */
    public void release() {
        root.animate().cancel();
        ButterKnife.unbind(this);
    }

    /**
     * Replaces each list only when a non-null value is given, so passing null keeps the current
     * data. The unchecked casts expect ArrayList<Workout>, as written by saveState. After binding,
     * the scroll to scrollPosition is posted with a 69 ms delay, so it runs after this call
     * returns rather than on the view as it stands now.
     */
    public void setData(WorkoutSearchFilter filter, Serializable fullTiles, Serializable halfTiles, int scrollPosition) {
        this.filter = filter;

        // bind tile data
        if (fullTiles != null) {
            this.fullTiles = (ArrayList<Workout>) fullTiles;
        }

        if (halfTiles != null) {
            this.halfTiles = (ArrayList<Workout>) halfTiles;
        }

        // update view
        bindData();

        // go to current position
        svTile.postDelayed(() -> scrollToPosition(scrollPosition), 69);
    }

    /**
     * Stores the scroll offset and both lists under fixed keys; setData takes the same three kinds
     * of value back.
     */
    public void saveState() {
        // save tile
        savedState.putInt("KEY_STATE_TILE", svTile.getScrollY());
        savedState.putSerializable("KEY_FULL_TILE_DATA", fullTiles);
        savedState.putSerializable("KEY_HALF_TILE_DATA", halfTiles);
    }
    // endregion

    // region [Animations]
    public void animateHide() {
        // Fades out over 345 ms only when the root is visible. At the end, the root is set to GONE
        // unless getLoading is true, in which case it stays VISIBLE at zero alpha.
        if (root.getVisibility() == View.VISIBLE) {
            root.animate()
                    .alpha(0f)
                    .setDuration(345)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getLoading()) return;
                            root.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Visibility is set before the 690 ms fade-in starts, so the alpha change can be seen. Each
     * switch from not visible to visible also logs one screen-open event.
     */
    public void animateShow() {
        if (root.getVisibility() != View.VISIBLE) {
            root.setVisibility(View.VISIBLE);
            root.animate()
                    .alpha(1f)
                    .setDuration(690)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getLoading()) return;
                            root.setVisibility(View.VISIBLE);
                        }
                    });
            String screenName = MainActivity.getInstance().getString(R.string.ga_screen_workout_tile_view);
            // A non-positive user id is reported as an empty string.
            String userId = MainActivity.getInstance().userProfile.getUserId() > 0 ?
                    String.valueOf(MainActivity.getInstance().userProfile.getUserId()) : "";
            AnalyticsHelper.trackScreenOpened(MainActivity.getInstance().getApplicationContext(), screenName, userId);
        }
    }
    // endregion

    // region [Click events]
    @OnClick(R.id.v_wk_of_week)
    void onWkOfWeekClick() {
        // With no full tiles loaded, the tap does nothing.
        if (fullTiles == null || fullTiles.isEmpty()) return;
        navigateToWorkoutDetail(fullTiles.get(0).getId(), savedState);
    }

    @OnClick({R.id.iv_like, R.id.tv_first_like})
    void onLikeClick() {
        // The like is applied on screen first, and then the request is sent. Any outcome other
        // than a body whose meta.code equals "47_1_s" flips the state back with a second
        // toggleLikeState. The sent value comes from isFavourite after the local toggle.
        MainActivity activity = MainActivity.getCurrentActivity();
        if (activity == null) return;
        
        SwimApplication application = activity.getSwimApplication();
        // Likes are sent only when canSendRequests() is true; otherwise the tap does nothing.
        if (application == null || !application.canSendRequests()) return;
        // Only the first full workout can be liked, the same one bindData shows.
        if (fullTiles == null || fullTiles.isEmpty()) return;
        
        final Workout workout = fullTiles.get(0);
        toggleLikeState(workout);
        
        // send request
        application.swimApi.updateWorkoutComposerLike(
                workout.getId(),
                workout.isFavourite() ? 1 : 0, 
                System.currentTimeMillis())
                .enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> arg0, 
                                   @NonNull Response<String> response) {
                DebugLog.info("updateWorkoutComposerLikeCallback body: " + response.body());
                try {
                    if (response.body() != null && !response.body().isEmpty()) {
                        JSONObject result = new JSONObject(response.body());
                        String code = result.getJSONObject("meta").getString("code");
                        // Any other code reverts the local toggle, and so does an empty body or a
                        // parse error below.
                        if (!code.equals("47_1_s")) {
                            toggleLikeState(workout);
                        }
                    } else {
                        toggleLikeState(workout);
                    }
                } catch (Exception e) {
                    DebugLog.error("updateWorkoutComposerLikeCallback error: " + e.getMessage());
                    toggleLikeState(workout);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                DebugLog.error("updateWorkoutComposerLikeCallback onFailure: " + t.getMessage());
                // A network failure also reverts, so the screen returns to the state it had before
                // the tap.
                toggleLikeState(workout);
            }
        });
    }

    @OnClick(R.id.iv_chat_gpt)
    void onChatGptClick() {
        // Opens a fixed filter: no stroke restriction, difficulty "1,3,4", a distance of 0 to 5000
        // and a duration of 0 to 120. Only the dedicated author flag is set; the system, me and
        // usms author flags are not touched.
        MainActivity activity = MainActivity.getCurrentActivity();
        if (activity == null) return;

        WorkoutSearchFilter filter = new WorkoutSearchFilter(false);
        filter.setStrokeTypes("");
        filter.setStrokeTypesIncluded("");
        filter.setStrokeTypesExcluded("");
        filter.setDifficulty("1,3,4");
        filter.setAuthorChatGpt(true);
        filter.setSearchType(-1);
        filter.setFromDistance(0);
        filter.setToDistance(5000);
        filter.setFromDuration(0);
        filter.setToDuration(120);
        filter.setTitle("");
        filter.setTitleHeader("ChatGPT\u2019s Workouts");
        openFilteredList(activity, filter);
    }

    @OnClick(R.id.iv_distance)
    void onDistanceClick() {
        MainActivity activity = MainActivity.getCurrentActivity();
        if (activity == null) return;
        // Needs loaded half tiles, because the distance range comes from the first tile named
        // "Distance". If there is no such tile, nothing opens.
        if (halfTiles == null || halfTiles.isEmpty()) return;

        Workout workout = null;
        // get current distance from half tiles
        for (Workout tile : halfTiles) {
            if ("Distance".equals(tile.getTileName())) {
                workout = tile;
                break;
            }
        }

        if (workout != null) {
            WorkoutSearchFilter filter = new WorkoutSearchFilter(false);
            filter.setStrokeTypes("");
            filter.setStrokeTypesIncluded("");
            filter.setStrokeTypesExcluded("");
            filter.setDifficulty("1,3,4");
            filter.setAuthorSystem(true);
            filter.setAuthorMe(true);
            filter.setAuthorUsms(isUsms);
            filter.setAuthorOtherSwimmers(false);
            filter.setAuthorFollowing(false);
            // Unlike the other presets, this filter uses search type 1 and sets the distance flag,
            // so the tile's own distance range is applied.
            filter.setSearchType(1);
            filter.setDistance(true);
            // The double bounds are cast to int, which drops any fraction, so 1500.9 becomes 1500.
            filter.setFromDistance((int) workout.getFromDistance());
            filter.setToDistance((int) workout.getToDistance());
            filter.setFromDuration(0);
            filter.setToDuration(120);
            filter.setTitle("");
            filter.setTitleHeader("Distance Workouts");
            openFilteredList(activity, filter);
        }
    }

    @OnClick(R.id.iv_quick)
    void onQuickClick() {
        // Same author and difficulty preset as the stroke tiles, but with no stroke restriction
        // and the duration capped at 30 instead of 120.
        MainActivity activity = MainActivity.getCurrentActivity();
        if (activity == null) return;

        WorkoutSearchFilter filter = new WorkoutSearchFilter(false);
        filter.setStrokeTypes("");
        filter.setStrokeTypesIncluded("");
        filter.setStrokeTypesExcluded("");
        filter.setDifficulty("1,3,4");
        filter.setAuthorSystem(true);
        filter.setAuthorMe(true);
        filter.setAuthorUsms(isUsms);
        filter.setAuthorOtherSwimmers(false);
        filter.setAuthorFollowing(false);
        filter.setSearchType(-1);
        filter.setFromDistance(0);
        filter.setToDistance(5000);
        filter.setFromDuration(0);
        filter.setToDuration(30);
        filter.setTitle("");
        filter.setTitleHeader("Quick Swim Workouts");
        openFilteredList(activity, filter);
    }

    @OnClick({R.id.iv_breast, R.id.iv_back, R.id.iv_fly, R.id.iv_free, R.id.iv_kick, R.id.iv_im})
    void onStrokeClick(View view) {
        // Maps the tapped view's id to one stroke id and a header title, then opens the shared
        // preset with that single stroke.
        MainActivity activity = MainActivity.getCurrentActivity();
        if (activity == null) return;
        
        // set search parameter each view
        int id;
        String title;
        switch (view.getId()) {
            case R.id.iv_breast:
                id = SwimStroke.Breast.getId();
                title = "Breast";
                break;
            case R.id.iv_back:
                id = SwimStroke.Back.getId();
                title = "Backstroke";
                break;
            case R.id.iv_fly:
                id = SwimStroke.Fly.getId();
                title = "Butterfly";
                break;
            case R.id.iv_free:
                id = SwimStroke.Free.getId();
                title = "Freestyle";
                break;
            case R.id.iv_kick:
                id = SwimStroke.Kick.getId();
                title = "Kick";
                break;
            // Any id not listed, iv_im included, falls through to IM. A new stroke view therefore
            // needs its own case, or it opens the IM list.
            default: // includes R.id.iv_im
                id = SwimStroke.IM.getId();
                title = "IM";
                break;
        }

        WorkoutSearchFilter filter = new WorkoutSearchFilter(false);
        // A single stroke id as a string. The included and excluded lists stay empty, so the match
        // is on that stroke alone.
        filter.setStrokeTypes(String.valueOf(id));
        filter.setStrokeTypesIncluded("");
        filter.setStrokeTypesExcluded("");
        filter.setDifficulty("1,3,4");
        filter.setAuthorSystem(true);
        filter.setAuthorMe(true);
        filter.setAuthorUsms(isUsms);
        filter.setAuthorOtherSwimmers(false);
        filter.setAuthorFollowing(false);
        filter.setSearchType(-1);
        filter.setFromDistance(0);
        filter.setToDistance(5000);
        filter.setFromDuration(0);
        filter.setToDuration(120);
        filter.setTitle("");
        filter.setTitleHeader(title + " Workouts");
        openFilteredList(activity, filter);
    }
    // endregion
}
