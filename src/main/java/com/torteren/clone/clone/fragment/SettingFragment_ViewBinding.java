/*
 * Wires SettingFragment to its inflated layout. The constructor assigns the top bar, switch icon,
 * ad container and provider label fields. It attaches debounced click listeners on four ids that
 * all forward to viewClick, whose switch tells them apart by view id. unbind clears those fields
 * and listeners and may be called only once.
 */
package com.torteren.clone.clone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.phone.clone.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View viewUserNotice;

  private View viewFeedback;

  private View viewPolicy;

  private View viewPrivacy;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an exception when its id is missing from the layout, so the
    // layout must contain every id bound here.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    // The switch icon is looked up once as a plain View for its listener and then cast to
    // ImageView for the field, so one view serves both roles.
    viewUserNotice = Utils.findRequiredView(source, com.torteren.clone.clone.R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    target.qib_user_notice = Utils.castView(viewUserNotice, com.torteren.clone.clone.R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    viewUserNotice.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.flFeed = Utils.findRequiredViewAsType(source, com.torteren.clone.clone.R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.tvProvider = Utils.findRequiredViewAsType(source, com.torteren.clone.clone.R.id.tv_provider, "field 'tvProvider'", TextView.class);
    viewFeedback = Utils.findRequiredView(source, com.torteren.clone.clone.R.id.feedback, "method 'viewClick'");
    viewFeedback.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    viewPolicy = Utils.findRequiredView(source, com.torteren.clone.clone.R.id.policy, "method 'viewClick'");
    viewPolicy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    viewPrivacy = Utils.findRequiredView(source, com.torteren.clone.clone.R.id.layoutPrivacy, "method 'viewClick'");
    viewPrivacy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // Clearing target first means a repeated unbind throws instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.qib_user_notice = null;
    target.flFeed = null;
    target.tvProvider = null;

    // Each listener is detached before its view reference is dropped, so later taps cannot reach
    // the released fragment.
    viewUserNotice.setOnClickListener(null);
    viewUserNotice = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
