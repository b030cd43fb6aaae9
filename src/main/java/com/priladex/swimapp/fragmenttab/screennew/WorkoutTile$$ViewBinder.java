/*
 * Connects a WorkoutTile to its layout. bind looks up each required view under the source and
 * stores it in the tile's fields. It also attaches click listeners that forward to the tile's
 * handler methods, and resolves the color, dimension and string resources the tile reads later.
 * The WorkoutTile constructor reaches this class through ButterKnife.bind(this, root), so every
 * field is set before any other tile method runs. unbind clears the view fields again;
 * WorkoutTile.release reaches it through ButterKnife.unbind, so it must come after bind.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/**
 * The type parameter lets the same binder serve WorkoutTile and any subclass, because every field
 * and handler it touches is declared on WorkoutTile.
 */
public class WorkoutTile$$ViewBinder<T extends WorkoutTile> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view given to ButterKnife.bind, and finder searches below it. Each lookup
   * uses findRequiredView, so a missing id stops the whole bind with an exception whose message
   * carries the quoted field description. Fields assigned before the failing lookup stay set, and
   * later ones stay null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The context and resources are taken once up front and only used for the four resource values
    // at the end of bind.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // A shared local that holds a view long enough to both store it in a field and attach its
    // click listener, so the view is looked up only once.
    View view;
    // castView turns the found View into the field's declared type (ScrollView here). A layout
    // element of another type fails here with the field description, rather than later in the tile
    // code.
    target.svTile = finder.castView((View) finder.findRequiredView(source, R.id.sv_tile, "field 'svTile'"), R.id.sv_tile, "field 'svTile'");
    target.vLoading = (View) finder.findRequiredView(source, R.id.v_loading, "field 'vLoading'");
    target.tvWkOfWeekTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_wk_of_week_title, "field 'tvWkOfWeekTitle'"), R.id.tv_wk_of_week_title, "field 'tvWkOfWeekTitle'");
    target.tvWkOfWeekInfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_wk_of_week_info, "field 'tvWkOfWeekInfo'"), R.id.tv_wk_of_week_info, "field 'tvWkOfWeekInfo'");
    target.tvWkOfWeekDescription = finder.castView((View) finder.findRequiredView(source, R.id.tv_wk_of_week_description, "field 'tvWkOfWeekDescription'"), R.id.tv_wk_of_week_description, "field 'tvWkOfWeekDescription'");
    // The like icon and tv_first_like both get a listener that calls the same onLikeClick, so
    // tapping either one toggles the like on the first full tile.
    view = (View) finder.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onLikeClick'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    // DebouncingOnClickListener drops a click that arrives while a previous click is still being
    // handled, so a fast double tap fires doClick only once. This matters for onLikeClick, where a
    // second tap would send a second request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    target.tvWkAuthor = finder.castView((View) finder.findRequiredView(source, R.id.tv_wk_author, "field 'tvWkAuthor'"), R.id.tv_wk_author, "field 'tvWkAuthor'");
    target.imgWkAuthor = finder.castView((View) finder.findRequiredView(source, R.id.img_wk_author, "field 'imgWkAuthor'"), R.id.img_wk_author, "field 'imgWkAuthor'");
    target.vLikedUsers = (View) finder.findRequiredView(source, R.id.v_liked_users, "field 'vLikedUsers'");
    target.tvTotalLike = finder.castView((View) finder.findRequiredView(source, R.id.tv_total_like, "field 'tvTotalLike'"), R.id.tv_total_like, "field 'tvTotalLike'");
    view = (View) finder.findRequiredView(source, R.id.tv_first_like, "field 'tvFirstLike' and method 'onLikeClick'");
    target.tvFirstLike = finder.castView(view, R.id.tv_first_like, "field 'tvFirstLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_chat_gpt, "field 'ivChatGpt' and method 'onChatGptClick'");
    target.ivChatGpt = finder.castView(view, R.id.iv_chat_gpt, "field 'ivChatGpt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChatGptClick();
      }
    });
    // The six stroke images all forward to onStrokeClick and pass the clicked view. The tile
    // switches on view.getId() to pick the stroke, so each of these ids must also appear as a case
    // there, or it falls into that switch's default.
    view = (View) finder.findRequiredView(source, R.id.iv_breast, "field 'ivBreast' and method 'onStrokeClick'");
    target.ivBreast = finder.castView(view, R.id.iv_breast, "field 'ivBreast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onStrokeClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_fly, "field 'ivFly' and method 'onStrokeClick'");
    target.ivFly = finder.castView(view, R.id.iv_fly, "field 'ivFly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_free, "field 'ivFree' and method 'onStrokeClick'");
    target.ivFree = finder.castView(view, R.id.iv_free, "field 'ivFree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_kick, "field 'ivKick' and method 'onStrokeClick'");
    target.ivKick = finder.castView(view, R.id.iv_kick, "field 'ivKick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_im, "field 'ivIm' and method 'onStrokeClick'");
    target.ivIm = finder.castView(view, R.id.iv_im, "field 'ivIm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    // The distance and quick images have handlers without arguments, because their filters do not
    // depend on which view was tapped.
    view = (View) finder.findRequiredView(source, R.id.iv_distance, "field 'ivDistance' and method 'onDistanceClick'");
    target.ivDistance = finder.castView(view, R.id.iv_distance, "field 'ivDistance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDistanceClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_quick, "field 'ivQuick' and method 'onQuickClick'");
    target.ivQuick = finder.castView(view, R.id.iv_quick, "field 'ivQuick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onQuickClick();
      }
    });
    target.tvChatGptTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_chat_gpt_title, "field 'tvChatGptTitle'"), R.id.tv_chat_gpt_title, "field 'tvChatGptTitle'");
    target.tvChatGptDescription = finder.castView((View) finder.findRequiredView(source, R.id.tv_chat_gpt_description, "field 'tvChatGptDescription'"), R.id.tv_chat_gpt_description, "field 'tvChatGptDescription'");
    target.tvBreastDescription = finder.castView((View) finder.findRequiredView(source, R.id.tv_breast_description, "field 'tvBreastDescription'"), R.id.tv_breast_description, "field 'tvBreastDescription'");
    target.tvBackDescription = finder.castView((View) finder.findRequiredView(source, R.id.tv_back_description, "field 'tvBackDescription'"), R.id.tv_back_description, "field 'tvBackDescription'");
    target.tvFlyDescription = finder.castView((View) finder.findRequiredView(source, R.id.tv_fly_description, "field 'tvFlyDescription'"), R.id.tv_fly_description, "field 'tvFlyDescription'");
    target.tvFreeDescription = finder.castView((View) finder.findRequiredView(source, R.id.tv_free_description, "field 'tvFreeDescription'"), R.id.tv_free_description, "field 'tvFreeDescription'");
    target.tvKickDescription = finder.castView((View) finder.findRequiredView(source, R.id.tv_kick_description, "field 'tvKickDescription'"), R.id.tv_kick_description, "field 'tvKickDescription'");
    target.tvImDescription = finder.castView((View) finder.findRequiredView(source, R.id.tv_im_description, "field 'tvImDescription'"), R.id.tv_im_description, "field 'tvImDescription'");
    target.tvDistanceDescription = finder.castView((View) finder.findRequiredView(source, R.id.tv_distance_description, "field 'tvDistanceDescription'"), R.id.tv_distance_description, "field 'tvDistanceDescription'");
    target.tvQuickDescription = finder.castView((View) finder.findRequiredView(source, R.id.tv_quick_description, "field 'tvQuickDescription'"), R.id.tv_quick_description, "field 'tvQuickDescription'");
    target.tvChatGptCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_chat_gpt_count, "field 'tvChatGptCount'"), R.id.tv_chat_gpt_count, "field 'tvChatGptCount'");
    target.tvBreastCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_breast_count, "field 'tvBreastCount'"), R.id.tv_breast_count, "field 'tvBreastCount'");
    target.tvBackCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_back_count, "field 'tvBackCount'"), R.id.tv_back_count, "field 'tvBackCount'");
    target.tvFlyCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_fly_count, "field 'tvFlyCount'"), R.id.tv_fly_count, "field 'tvFlyCount'");
    target.tvFreeCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_free_count, "field 'tvFreeCount'"), R.id.tv_free_count, "field 'tvFreeCount'");
    target.tvKickCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_kick_count, "field 'tvKickCount'"), R.id.tv_kick_count, "field 'tvKickCount'");
    target.tvImCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_im_count, "field 'tvImCount'"), R.id.tv_im_count, "field 'tvImCount'");
    target.tvDistanceCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_distance_count, "field 'tvDistanceCount'"), R.id.tv_distance_count, "field 'tvDistanceCount'");
    target.tvQuickCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_quick_count, "field 'tvQuickCount'"), R.id.tv_quick_count, "field 'tvQuickCount'");
    // v_wk_of_week has no field on the tile. It is looked up only to attach the listener that
    // opens the first full workout's detail.
    view = (View) finder.findRequiredView(source, R.id.v_wk_of_week, "method 'onWkOfWeekClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWkOfWeekClick();
      }
    });
    // The array keeps the order of the ids iv_stroke_1 to iv_stroke_3. WorkoutTile.bindData pairs
    // index i here with index i of tvStrokes, so both arrays must keep the same order and length.
    target.ivStrokes = ButterKnife.Finder.arrayOf(
        finder.<ImageView>findRequiredView(source, R.id.iv_stroke_1, "field 'ivStrokes'"),
        finder.<ImageView>findRequiredView(source, R.id.iv_stroke_2, "field 'ivStrokes'"),
        finder.<ImageView>findRequiredView(source, R.id.iv_stroke_3, "field 'ivStrokes'"));
    target.tvStrokes = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.tv_stroke_1, "field 'tvStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.tv_stroke_2, "field 'tvStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.tv_stroke_3, "field 'tvStrokes'"));
    // Six avatar slots in id order. The tile passes the whole array to WorkoutLikesHelper, so
    // changing its length changes how many liked users the helper can show.
    target.ivLikedUsers = ButterKnife.Finder.arrayOf(
        finder.<ImageView>findRequiredView(source, R.id.iv_liked_user_1, "field 'ivLikedUsers'"),
        finder.<ImageView>findRequiredView(source, R.id.iv_liked_user_2, "field 'ivLikedUsers'"),
        finder.<ImageView>findRequiredView(source, R.id.iv_liked_user_3, "field 'ivLikedUsers'"),
        finder.<ImageView>findRequiredView(source, R.id.iv_liked_user_4, "field 'ivLikedUsers'"),
        finder.<ImageView>findRequiredView(source, R.id.iv_liked_user_5, "field 'ivLikedUsers'"),
        finder.<ImageView>findRequiredView(source, R.id.iv_liked_user_6, "field 'ivLikedUsers'"));
    // Resource values are resolved once at bind time. A change of theme or configuration after
    // binding is not reflected in these fields until bind runs again.
    target.clLiked = res.getColor(R.color.rosy_pink);
    target.clUnliked = res.getColor(R.color.activity_feed_like_comment_text_color);
    target.radius = res.getDimensionPixelSize(R.dimen.view5);
    target.strSwimComTeam = res.getString(R.string.swim_com_team);
  }

  /**
   * Only view references are cleared. clLiked, clUnliked, radius and strSwimComTeam keep their
   * values, and the listeners set in bind stay attached to the views. A click delivered after
   * unbind can therefore still reach the tile's handlers, whose view fields are null by then.
   */
  @Override public void unbind(T target) {
    target.svTile = null;
    target.vLoading = null;
    target.tvWkOfWeekTitle = null;
    target.tvWkOfWeekInfo = null;
    target.tvWkOfWeekDescription = null;
    target.ivLike = null;
    target.tvWkAuthor = null;
    target.imgWkAuthor = null;
    target.vLikedUsers = null;
    target.tvTotalLike = null;
    target.tvFirstLike = null;
    target.ivChatGpt = null;
    target.ivBreast = null;
    target.ivBack = null;
    target.ivFly = null;
    target.ivFree = null;
    target.ivKick = null;
    target.ivIm = null;
    target.ivDistance = null;
    target.ivQuick = null;
    target.tvChatGptTitle = null;
    target.tvChatGptDescription = null;
    target.tvBreastDescription = null;
    target.tvBackDescription = null;
    target.tvFlyDescription = null;
    target.tvFreeDescription = null;
    target.tvKickDescription = null;
    target.tvImDescription = null;
    target.tvDistanceDescription = null;
    target.tvQuickDescription = null;
    target.tvChatGptCount = null;
    target.tvBreastCount = null;
    target.tvBackCount = null;
    target.tvFlyCount = null;
    target.tvFreeCount = null;
    target.tvKickCount = null;
    target.tvImCount = null;
    target.tvDistanceCount = null;
    target.tvQuickCount = null;
    target.ivStrokes = null;
    target.tvStrokes = null;
    target.ivLikedUsers = null;
  }
}
