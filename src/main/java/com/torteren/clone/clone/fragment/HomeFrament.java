/*
 * Home tab that shows a feed ad and, when one of two images is tapped, first shows a video ad and
 * acts only after that ad closes. onClick stores the tapped view's id in clickPos, and
 * fragmentAdClose reads it. It then opens a screen or shows a toast according to the shared
 * sending and receiving state in ThisUtils, and resets clickPos to -1.
 */
package com.torteren.clone.clone.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.clone.clone.R;
import com.torteren.clone.clone.activity.SendMiddleActivity;
import com.torteren.clone.clone.activity.TransmissionActivity;
import com.torteren.clone.clone.activity.WaitingConnectionActivity;
import com.torteren.clone.clone.ad.AdFragment;
import com.torteren.clone.clone.util.ThisUtils;

public class HomeFrament extends AdFragment {
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    private Intent intent;
    /**
     * Id of the last tapped view, or -1 when no tap is pending; it is set before the ad shows and
     * cleared after the ad closes.
     */
    private int clickPos = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
    }

    @OnClick({R.id.iv_new, R.id.iv_old})
    public void onClick(View view) {
        clickPos = view.getId();
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        // Posting to a view queues the decision on the UI thread, where the navigation and toasts
        // run.
        tvTop.post(() -> {
            if (clickPos != -1) {
                if (clickPos == R.id.iv_new) {
                    // A send counts as in progress when both sendModels and sendAddress are
                    // non-empty; in that case the first button only warns and does not start a new
                    // connection.
                    if (!ThisUtils.sendModels.isEmpty() && !ThisUtils.sendAddress.isEmpty()) {
                        Toast.makeText(mContext, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(mContext, WaitingConnectionActivity.class);
                        startActivity(intent);
                    }
                } else if (clickPos == R.id.iv_old) {
                    if (!ThisUtils.sendModels.isEmpty() && !ThisUtils.sendAddress.isEmpty()) {
                        intent = new Intent(mContext, TransmissionActivity.class);
                        startActivity(intent);
                    } else {
                        if (ThisUtils.receiveStatus == 1) {
                            Toast.makeText(mContext, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show();
                        } else {
                            intent = new Intent(mContext, SendMiddleActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
            clickPos = -1;
        });
    }
}
