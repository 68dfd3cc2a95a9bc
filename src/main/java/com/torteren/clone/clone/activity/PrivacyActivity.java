/*
 * Fetches a policy text from the server and shows it in a WebView. showRule starts the screen with
 * an int type extra, and init reads it (0 when absent), titles the top bar by it and posts
 * channelId and type to the policy endpoint through RxHttp. A success reply, a server message and
 * a network error each end in showHtml, so the page always gets some HTML. RxLife.toMain delivers
 * the result on the main thread and ends the subscription with this screen.
 */
package com.torteren.clone.clone.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.torteren.clone.clone.R;
import com.torteren.clone.clone.base.BaseActivity;
import com.torteren.clone.clone.entity.ApiConfig;
import com.torteren.clone.clone.entity.ChannelIdConfig;
import com.torteren.clone.clone.entity.PolicyInfoModel;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

/**
 * Shows the privacy policy (type 0) or the user agreement (type 1) that the server holds for this
 * channel.
 */
public class PrivacyActivity extends BaseActivity {
    private static final String TYPE = "type";
    private WebView webView;

    public static void showRule(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra(TYPE, type));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        // Any type other than 0 gets the user-agreement title, but the value is sent to the server
        // exactly as given.
        int type = getIntent().getIntExtra(TYPE, 0);
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(type == 0 ? "隐私政策" : "用户协议");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        webView = findViewById(R.id.webView);
        RxHttp.postForm(ApiConfig.getPolicyInfo)
                .add("channelId", ChannelIdConfig.getValue())
                .add("type", type)
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel model) {
                        // Only code 200 counts as success, and getObj is read only in that case,
                        // so a failed reply never reaches getPrivContent.
                        if (model.getCode() == 200) {
                            showHtml(model.getObj().getPrivContent());
                        } else {
                            showHtml("<p>暂无内容：" + model.getMsg() + "</p>");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showHtml("<p>加载失败，请检查网络后重试</p>");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showHtml(String html) {
        // A null base URL with text/html and UTF-8 lets the server's HTML, Chinese text included,
        // render as given.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
