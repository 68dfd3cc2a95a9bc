/*
 * Settings screen that sets the title, shows the personalised-recommendation switch stored by
 * TTAdManagerHolder as an icon, shows the provider text when it is non-empty, and loads a feed ad.
 * Clicks on four views go through viewClick. That method opens the policy or privacy page, opens
 * feedback, or flips the recommendation setting.
 */
package com.torteren.clone.clone.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.clone.clone.R;
import com.torteren.clone.clone.activity.FeedbackActivity;
import com.torteren.clone.clone.activity.PrivacyActivity;
import com.torteren.clone.clone.ad.AdFragment;
import com.torteren.clone.clone.ad.TTAdManagerHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends AdFragment {

    @BindView(com.mobile.phone.clone.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.tv_provider)
    TextView tvProvider;

    /**
     * A non-empty value makes the provider label visible with this text; an empty one hides the
     * label.
     */
    private String provider = "粤ICP备2023059117号-39A";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("个人中心");
        // The icon is chosen from the stored state on each init, so it matches the saved setting
        // whenever the view is recreated.
        if (TTAdManagerHolder.getNoticeState()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }

        if (TextUtils.isEmpty(provider)) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setVisibility(View.VISIBLE);
            tvProvider.setText(provider);
        }
        showFeedAd(flFeed);
    }

    @OnClick({R.id.policy, R.id.qib_user_notice, R.id.layoutPrivacy, R.id.feedback})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.policy:
                // showRule takes 1 for the row with id policy and 0 for the row with id
                // layoutPrivacy.
                PrivacyActivity.showRule(getContext(), 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.showRule(getContext(), 0);
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.qib_user_notice:
                // Toggles by reading the stored state, not the icon: the icon, the stored flag and
                // the toast all switch to the opposite of what getNoticeState returned.
                if (TTAdManagerHolder.getNoticeState()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
