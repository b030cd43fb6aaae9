/*
 * Connects the four support buttons to SettingsSupportScreen: each is found by id, stored in its
 * matching Button field and given a listener that forwards clicks to the target's onClick. unbind
 * clears those four fields again so the screen holds no views after unbinding.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priladex.swimapp.R;

public class SettingsSupportScreen$$ViewBinder<T extends com.priladex.swimapp.fragmenttab.screennew.SettingsSupportScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_knowledge_base, "field 'btKnowledgeBase' and method 'onClick'");
    // castView fails with an exception if the view with this id is not a Button, so the layout
    // element type must stay compatible with the field.
    target.btKnowledgeBase = finder.<Button>castView(view, R.id.btn_knowledge_base, "field 'btKnowledgeBase'");
    // The same view object receives the listener, so the field and the click handler refer to one
    // button.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_contact_us, "field 'btContactUs' and method 'onClick'");
    target.btContactUs = finder.<Button>castView(view, R.id.btn_contact_us, "field 'btContactUs'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_my_tickets, "field 'btMyTicket' and method 'onClick'");
    target.btMyTicket = finder.<Button>castView(view, R.id.btn_my_tickets, "field 'btMyTicket'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rate_the_app, "field 'btRate' and method 'onClick'");
    target.btRate = finder.<Button>castView(view, R.id.btn_rate_the_app, "field 'btRate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the released views be garbage collected; code that reads them after
    // unbind sees null.
    target.btKnowledgeBase = null;
    target.btContactUs = null;
    target.btMyTicket = null;
    target.btRate = null;
  }
}
