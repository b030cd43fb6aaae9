/*
 * Wires BaseFilterFragment to its layout. The course and range labels, two range bars and the
 * author and level switches are looked up by id and cast into fields. The result button and the
 * course, level and author rows are routed to the fragment's onClick. The eleven stroke buttons
 * are routed to onStrokeClick and also gathered into the btnStrokes array. Unit, minutes and "any"
 * strings and the selected and unselected colours are read last. Every id is required, so a layout
 * used with this binder or one extending it must hold all of them.
 */
package com.priladex.swimapp.fragmenttab.base.filter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

/**
 * Binds BaseFilterFragment's views, strings, colors and click handlers; screen binders extend it.
 */
public class BaseFilterFragment$$ViewBinder<T extends BaseFilterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair finds the view and then casts it to the
    // field's declared type, throwing if the id is missing or the view has another type.
    View view;
    view = finder.findRequiredView(source, R.id.tv_course, "field 'tvCourse'");
    target.tvCourse = finder.castView(view, R.id.tv_course, "field 'tvCourse'");
    view = finder.findRequiredView(source, R.id.tv_duration_range, "field 'tvDurationRange'");
    target.tvDurationRange = finder.castView(view, R.id.tv_duration_range, "field 'tvDurationRange'");
    view = finder.findRequiredView(source, R.id.tv_distance_range, "field 'tvDistanceRange'");
    target.tvDistanceRange = finder.castView(view, R.id.tv_distance_range, "field 'tvDistanceRange'");
    view = finder.findRequiredView(source, R.id.sb_distance_range, "field 'sbDistanceRange'");
    target.sbDistanceRange = finder.castView(view, R.id.sb_distance_range, "field 'sbDistanceRange'");
    view = finder.findRequiredView(source, R.id.sb_duration_range, "field 'sbDurationRange'");
    target.sbDurationRange = finder.castView(view, R.id.sb_duration_range, "field 'sbDurationRange'");
    view = finder.findRequiredView(source, R.id.sw_author_swim, "field 'swAuthorSwim'");
    target.swAuthorSwim = finder.castView(view, R.id.sw_author_swim, "field 'swAuthorSwim'");
    view = finder.findRequiredView(source, R.id.sw_author_me, "field 'swAuthorMe'");
    target.swAuthorMe = finder.castView(view, R.id.sw_author_me, "field 'swAuthorMe'");
    view = finder.findRequiredView(source, R.id.sw_author_other, "field 'swAuthorOther'");
    target.swAuthorOther = finder.castView(view, R.id.sw_author_other, "field 'swAuthorOther'");
    view = finder.findRequiredView(source, R.id.sw_partner, "field 'swPartner'");
    target.swPartner = finder.castView(view, R.id.sw_partner, "field 'swPartner'");
    view = finder.findRequiredView(source, R.id.sw_beginner, "field 'swBeginner'");
    target.swBeginner = finder.castView(view, R.id.sw_beginner, "field 'swBeginner'");
    view = finder.findRequiredView(source, R.id.sw_intermediate, "field 'swIntermediate'");
    target.swIntermediate = finder.castView(view, R.id.sw_intermediate, "field 'swIntermediate'");
    view = finder.findRequiredView(source, R.id.sw_advance, "field 'swAdvance'");
    target.swAdvance = finder.castView(view, R.id.sw_advance, "field 'swAdvance'");
    view = finder.findRequiredView(source, R.id.sw_expert, "field 'swExpert'");
    target.swExpert = finder.castView(view, R.id.sw_expert, "field 'swExpert'");
    // The result button and the course, level and author rows all share one handler, so onClick
    // has to tell them apart by the id of the view it receives. A new row wired here needs a
    // matching branch there.
    view = finder.findRequiredView(source, R.id.btn_result, "method 'onClick'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still waiting to be re-enabled on the main thread. That waiting state is shared by all of
    // these listeners, so a quick double tap, even on two different buttons, reaches the fragment
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // doClick runs after the debounce check passes and hands the tapped view to the fragment
      // unchanged.
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_course, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_beginner, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_intermediate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_advance, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_expert, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_author_swim, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_author_me, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ln_author_other, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The stroke buttons go to a separate handler, onStrokeClick, which gets the tapped button
    // itself. That lets it match the button against btnStrokes.
    view = finder.findRequiredView(source, R.id.btn_fly, "method 'onStrokeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onStrokeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_breast, "method 'onStrokeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_free, "method 'onStrokeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mixed, "method 'onStrokeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_choice, "method 'onStrokeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_im, "method 'onStrokeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_drill, "method 'onStrokeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_kick, "method 'onStrokeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pull, "method 'onStrokeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rest, "method 'onStrokeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStrokeClick(p0);
      }
    });
    // The same eleven stroke buttons are looked up a second time and stored in this fixed order,
    // fly first and rest last. Code that indexes btnStrokes depends on this order, so adding or
    // reordering a stroke means changing it here and in the listener block above together.
    target.btnStrokes = ButterKnife.Finder.arrayOf(
        finder.<TextView>findRequiredView(source, R.id.btn_fly, "field 'btnStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.btn_back, "field 'btnStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.btn_breast, "field 'btnStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.btn_free, "field 'btnStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.btn_mixed, "field 'btnStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.btn_choice, "field 'btnStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.btn_im, "field 'btnStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.btn_drill, "field 'btnStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.btn_kick, "field 'btnStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.btn_pull, "field 'btnStrokes'"),
        finder.<TextView>findRequiredView(source, R.id.btn_rest, "field 'btnStrokes'"));
    // Resources are read only after every view and handler is bound, using the context resolved
    // from source.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Strings and colours are copied into fields once per bind. They reflect the configuration in
    // force when the view was bound, not later changes, until bind runs again.
    target.strAny = res.getString(R.string.any);
    target.strMeters = res.getString(R.string.meters);
    target.strYards = res.getString(R.string.yards);
    target.strMins = res.getString(R.string.mins_short);
    // Both colours are resolved to plain ARGB ints here: white for a selected item and dark grey
    // blue otherwise.
    target.clSelected = res.getColor(R.color.white);
    target.clUnselected = res.getColor(R.color.dark_grey_blue);
  }

  /**
   * Lateinit view fields can't be set back to null from Java without breaking their contract, so
   * unbinding leaves them as they are.
   */
  @Override public void unbind(T target) {
  }
}
