/*
 * Looks up the back image and the three row views for MineActivity and routes each row's clicks to
 * viewClick. The row views are kept in fields so unbind can detach their listeners.
 */
package com.torteren.clone.clone.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.clone.clone.R;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  private View viewFeedback;

  private View viewPolicy;

  private View viewPrivacy;

  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // Each row view is required. A missing id throws, and the message names viewClick as the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    viewFeedback = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still
    // pending, so a quick double tap runs viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    viewPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineActivity target = this.target;
    // Calling unbind twice throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released activity.
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
