/*
 * Feedback screen with three text fields and a submit button. The top bar's back button closes the
 * screen. On submit, if at least one field holds non-blank text, a success toast is shown and the
 * screen closes. Otherwise a toast says nothing was entered and the screen stays open.
 */
package com.torteren.clone.clone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.clone.clone.R;
import com.torteren.clone.clone.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends AdActivity {

    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.etContent1)
    EditText etContent1;

    @BindView(R.id.etContent2)
    EditText etContent2;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        this.topBar.setTitle("问题反馈");
        this.topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        // This handler is bound only to btnSubmit, so the id check passes for every click it
        // receives.
        if (view.getId() == R.id.btnSubmit) {
            String content1 = etContent1.getText().toString();
            String content = etContent.getText().toString();
            String content2 = etContent2.getText().toString();
            // The text is trimmed, so whitespace-only input counts as empty. For example, "  " in
            // all three fields leads to the no-content toast, while "a" in any one field leads to
            // a successful submit.
            if (content1.trim().isEmpty() && content.trim().isEmpty() && content2.trim().isEmpty()) {
                Toast.makeText(activity, "未输入内容", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
