/*
 * Screen with a back button that finishes it and three clickable rows. One row opens
 * FeedbackActivity, and the other two open PrivacyActivity rule pages.
 */
package com.torteren.clone.clone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.clone.clone.R;
import com.torteren.clone.clone.base.BaseActivity;

public class MineActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;

    @Override
    protected void init() {
        // back is wired by hand here; the three rows reach viewClick through the generated
        // binding.
        back.setOnClickListener(v -> finish());
    }

    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        // layoutPrivacy passes 0 and policy passes 1 to PrivacyActivity.showRule. Any other id
        // matches no case and does nothing.
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.showRule(this, 0);
                break;
            case R.id.policy:
                PrivacyActivity.showRule(this, 1);
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine;
    }
}
