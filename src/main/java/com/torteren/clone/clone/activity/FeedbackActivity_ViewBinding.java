/*
 * Binding for FeedbackActivity that assigns its top bar and three EditText fields from a source
 * view and routes submit clicks to onViewClick. unbind clears the fields and removes the click
 * listener.
 */
package com.torteren.clone.clone.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.clone.clone.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;
    /**
     * The submit view is kept so that unbind can remove its listener later.
     */
    private View viewSubmit;

    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.etContent1 = Utils.findRequiredViewAsType(source, R.id.etContent1, "field 'etContent1'", EditText.class);
        target.etContent2 = Utils.findRequiredViewAsType(source, R.id.etContent2, "field 'etContent2'", EditText.class);
        // findRequiredView fails if btnSubmit is missing. The quoted text names the handler method
        // in that error.
        View view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
        this.viewSubmit = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap on
        // submit calls onViewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.topBar = null;
        target.etContent = null;
        target.etContent1 = null;
        target.etContent2 = null;
        // The listener is removed so the button no longer holds the activity through the anonymous
        // click handler.
        this.viewSubmit.setOnClickListener(null);
        this.viewSubmit = null;
    }
}
