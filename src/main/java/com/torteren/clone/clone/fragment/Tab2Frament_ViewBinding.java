/*
 * Binds Tab2Frament's text and ad container fields to the inflated layout and attaches debounced
 * listeners on the video and image ids, both forwarding to onClick; unbind releases them.
 */
package com.torteren.clone.clone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.clone.clone.R;

public class Tab2Frament_ViewBinding implements Unbinder {
  private Tab2Frament target;

  private View viewVideo;

  private View viewImg;

  public Tab2Frament_ViewBinding(final Tab2Frament target, View source) {
    this.target = target;

    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    viewVideo = Utils.findRequiredView(source, R.id.video, "method 'onClick'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not trigger onClick
    // twice.
    viewVideo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewImg = Utils.findRequiredView(source, R.id.img, "method 'onClick'");
    viewImg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Tab2Frament target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTop = null;
    target.flFeed = null;

    // Listeners are detached before the views are dropped, so taps after unbind reach nothing.
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewImg.setOnClickListener(null);
    viewImg = null;
  }
}
