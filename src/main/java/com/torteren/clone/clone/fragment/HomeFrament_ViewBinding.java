/*
 * Connects HomeFrament to its inflated layout. The constructor looks up the text and ad container
 * views and attaches debounced click listeners on the two image ids that forward to onClick;
 * unbind reverses this.
 */
package com.torteren.clone.clone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.clone.clone.R;

public class HomeFrament_ViewBinding implements Unbinder {
  private HomeFrament target;

  private View viewNew;

  private View viewOld;

  public HomeFrament_ViewBinding(final HomeFrament target, View source) {
    this.target = target;

    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    viewNew = Utils.findRequiredView(source, R.id.iv_new, "method 'onClick'");
    viewNew.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewOld = Utils.findRequiredView(source, R.id.iv_old, "method 'onClick'");
    viewOld.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFrament target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTop = null;
    target.flFeed = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released fragment.
    viewNew.setOnClickListener(null);
    viewNew = null;
    viewOld.setOnClickListener(null);
    viewOld = null;
  }
}
