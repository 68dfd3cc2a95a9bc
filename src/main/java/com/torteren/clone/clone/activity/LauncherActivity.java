/*
 * Runs the launch screen: it resets ad display state, fetches ad configuration from the server,
 * initializes the ad and analytics SDKs, can show a splash ad, and then opens MainActivity and
 * finishes itself. init picks one of two config requests. Each request calls showMain after a
 * response, or once its retries run out. showMain waits 500 ms and then either starts the ad SDK
 * or goes straight to goToMainActivity. Results are written into static fields of AdConfig and
 * AdActivity. The SDK init failure, the load and render failures and the ad's close callback each
 * end in goToMainActivity.
 */
package com.torteren.clone.clone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torteren.clone.clone.MainActivity;
import com.torteren.clone.clone.R;
import com.torteren.clone.clone.ad.AdActivity;
import com.torteren.clone.clone.ad.AdConfig;
import com.torteren.clone.clone.ad.TTAdManagerHolder;
import com.torteren.clone.clone.ad.UIUtils;
import com.torteren.clone.clone.base.BaseActivity;
import com.torteren.clone.clone.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {
    /**
     * Passed as the load timeout, in milliseconds, to the splash ad request.
     */
    private final static int AD_TIME_OUT = 5000;

    /**
     * Holds the rendered splash view. It is filled by LauncherActivity_ViewBinding and emptied in
     * goToMainActivity before finishing.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Attempt counter for whichever config request init chose. It starts at 1; errors at 1 and 2
     * bump it and retry, and the error at 3 gives up. At most three requests are sent before
     * showMain runs anyway, and success never resets it.
     */
    private int loadCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A title-less, full-screen window must be requested before content is attached to the
        // window, so these calls come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought
        // forward. Finishing here skips the state reset and the whole ad flow a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        /**
         * 重置广告展示状态
         */
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;
        // An app id of "1" or an empty splash code id sends the request with the fixed key, and
        // that request also fills in the code ids. Otherwise the stored app id is the key, and the
        // code ids already held are kept.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
        } else {
            Log.i("广告TAG", "开始InitAdConfig");
            initAdConfig();
        }
    }

    private void initUmeng() {
        // Analytics is initialized only from showMain's ads-enabled branch, so with ads disabled
        // no start_app event is sent.
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.onEvent(this, "start_app");
    }

    @Override
    public void finish() {
        // Passing 0, 0 right after super.finish removes the exit animation for every finish,
        // including the early one in init and the one in goToMainActivity.
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        Log.i("广告TAG", "showMain--" + AdConfig.adDisable);
        // An empty splash code id disables ads whatever the server flags say, so the SDK is never
        // started without a slot to load.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // The Handler binds to the thread that creates it. showMain is reached from observers
        // delivered through RxLife.toMain, so the delayed block runs on the main thread.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {//是否停用广告
                initUmeng();
                Log.i("广告TAG", "开始初始化");
                // Both outcomes that skip the splash post goToMainActivity through runOnUiThread.
                // loadSplashAd is called directly from the success callback.
                TTAdManagerHolder.init(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        if (AdConfig.isShowSplashAd) {
                            loadSplashAd();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goToMainActivity();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        Log.i("广告TAG", "初始化失败");/**广告初始化失败后进主页，不展示广告*/
                        AdConfig.adDisable = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        });
                    }
                });
            } else {
                goToMainActivity();
            }
        }, 500);
    }

    private void queryAdMethod() {
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "com.mobile.phone.clone")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(LauncherActivity.this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel o) {
                        // Only a 200 code with a non-null obj map updates ids and flags. Any other
                        // response just sets adDisable from closeAd, which can also set it back to
                        // false.
                        if (o.getCode() == 200) {
                            Map<String, String> obj = o.getObj();
                            if (obj != null) {
                                // Server entries fill the app id and the splash, video, dialog,
                                // banner and feed code ids. A missing key passes null to its
                                // setter.
                                AdConfig.setAdAppId(obj.get("appName"));
                                AdConfig.setSplashCodeId(obj.get("huawei"));
                                AdConfig.setVideoCodeId(obj.get("vivo"));
                                AdConfig.setDialogCodeId(obj.get("xiaomi"));
                                AdConfig.setBannerCodeId(obj.get("oppo"));
                                AdConfig.setFeedCodeId(obj.get("three"));
                                // On this branch adDisable is only ever set to true, never
                                // cleared, so a true value from earlier in the process stays.
                                if (o.getCloseAd() == 1) AdConfig.adDisable = true;
                                /**
                                 * 设置对应广告类型
                                 */
                                AdConfig.vacation = o.getVacation();
                                // vacation keeps the model's value unless adMode is exactly "1" to
                                // "5". Any other or missing adMode leaves it as is.
                                String adMode = obj.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.vacation = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.vacation = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.vacation = 5;
                                }
                                /**广告展示时间设置*/
                                String adDelay = obj.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        // adDelay is given in minutes and stored in milliseconds,
                                        // e.g. "3" becomes 3*60*1000 = 180000. Non-numeric text
                                        // leaves the previous AdDelay unchanged.
                                        AdActivity.AdDelay = Integer.parseInt(adDelay) * 60L * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The splash is shown outright when zol is empty and vacation is
                                // not 3; otherwise it follows AdConfig.isHuawei(). Example: zol is
                                // empty but adMode is "3", so vacation is 3, the else branch runs,
                                // and isShowSplashAd becomes the opposite of isHuawei().
                                if (TextUtils.isEmpty(obj.get("zol")) && AdConfig.vacation != 3) {
                                    /**
                                     * isShowSplashAd控制是否展示Splash广告
                                     * true 展示splash， false 不展示;
                                     */
                                    AdConfig.isShowSplashAd = true;
                                } else {
                                    if (AdConfig.isHuawei()) {//华为机型不展示
                                        AdConfig.isShowSplashAd = false;
                                    } else {//非华为机型展示
                                        AdConfig.isShowSplashAd = true;
                                    }
                                }
                            } else {
                                AdConfig.adDisable = o.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = o.getCloseAd() == 1;
                        }
                        // Reached for every response, whatever its code, so the flow always moves
                        // on.
                        showMain();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Each retry calls queryAdMethod again, which subscribes a fresh observer.
                        if (loadCount > 2) {
                            showMain();/**多次请求失败后直接进入后续流程*/
                            return;
                        }
                        loadCount++;
                        queryAdMethod();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initAdConfig() {
        // Records which app id is being queried before that id is sent as the config key.
        MobclickAgent.onEvent(this, "hou_tai", "Appid" + AdConfig.getAdAppId());
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(LauncherActivity.this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel o) {
                        Log.i("广告TAG", "http--" + o.toString());
                        if (o.getCode() == 200) {
                            Map<String, String> obj = o.getObj();
                            if (obj != null) {
                                // Ads are disabled when status is "0" and the value stored under
                                // the key named by this build's channel string equals "1.6", with
                                // case ignored.
                                if ("0".equals(obj.get("status")) && "1.6".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                }
                                // Unlike queryAdMethod, this path leaves all code ids unchanged.
                                // It only updates the disable flag, vacation, the delay and the
                                // splash flag.
                                if (o.getCloseAd() == 1) AdConfig.adDisable = true;
                                /**
                                 * 设置对应广告类型
                                 */
                                AdConfig.vacation = o.getVacation();
                                // Same override as in queryAdMethod: only "1" to "5" replace the
                                // model's vacation.
                                String adMode = obj.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.vacation = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.vacation = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.vacation = 5;
                                }
                                /**广告展示时间设置*/
                                String adDelay = obj.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        // The 60L literal makes the product a long, so a large
                                        // minute count does not overflow int before it is stored.
                                        AdActivity.AdDelay = Integer.parseInt(adDelay) * 60L * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Same splash rule as queryAdMethod: a non-empty zol or a vacation
                                // of 3 defers to AdConfig.isHuawei().
                                if (TextUtils.isEmpty(obj.get("zol")) && AdConfig.vacation != 3) {
                                    /**
                                     * isShowSplashAd控制是否展示Splash广告
                                     * true 展示splash， false 不展示;
                                     */
                                    AdConfig.isShowSplashAd = true;
                                } else {
                                    if (AdConfig.isHuawei()) {//华为机型不展示
                                        AdConfig.isShowSplashAd = false;
                                    } else {//非华为机型展示
                                        AdConfig.isShowSplashAd = true;
                                    }
                                }
                            } else {
                                AdConfig.adDisable = o.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = o.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // After three failed attempts, showMain continues with whatever AdConfig
                        // already holds.
                        if (loadCount > 2) {
                            showMain();/**多次请求失败后直接进入后续流程*/
                            return;
                        }
                        loadCount++;
                        initAdConfig();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {
        Log.i("广告TAG", "开始加载广告" + AdConfig.getSplashCodeId());
        /**获取屏幕宽高（像素pix），单位：像素*/
        int width = UIUtils.getScreenWidthInPx(this);
        // The image size is given in pixels. The template size is in dp: the width is read in dp
        // directly, and the pixel height is converted with px2dip.
        int height = UIUtils.getScreenHeight(this);
        /*获取屏幕宽高（需要px转换为dp） 单位：dp*/
        float screenWidth = UIUtils.getScreenWidthDp(this);
        float screenHeight = UIUtils.px2dip(this, height);
        Log.d("广告TAG", "loadSplashAd--" + screenWidth + "--" + screenHeight + "--" + width + "--" + height);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                //模板广告期望的大小,单位dp
                .setExpressViewAcceptedSize(screenWidth, screenHeight)
                //设置期望的SplashImage图片的长宽单位:px
                .setImageAcceptedSize(width, height)
                /**
                 * 选择加载模式
                 */
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // Sent before the request, so every load attempt is counted whether or not an ad arrives.
        MobclickAgent.onEvent(this, "start_load_splash",
                "广告位:" + AdConfig.getSplashCodeId() + "_模块渲染尺寸：" + screenWidth + "*" + screenHeight + "-Image尺寸" + width + "*" + height);
        //请求广告，对请求回调的广告作渲染处理
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                MobclickAgent.onEvent(LauncherActivity.this, "splash_load_success", "交互类型：" + ad.getInteractionType());
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                MobclickAgent.onEvent(LauncherActivity.this, "splash_load_fail", AdConfig.getSplashCodeId() + "-" + error.getMsg());
                Log.d("广告TAG", "onSplashLoadFail--" + error.getCode() + "--" + error.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                //获取SplashView
                if (ad == null) return;
                // The container is made visible before the SDK attaches its view into it.
                mSplashContainer.setVisibility(View.VISIBLE);
                ad.showSplashView(mSplashContainer);
                //添加开屏广告监听器
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(LauncherActivity.this, "render_success");
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(LauncherActivity.this, "render_click");
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        /**
                         * 开屏广告关闭后进入主页
                         */
                        MobclickAgent.onEvent(LauncherActivity.this, "render_close", "关闭类型:" + closeType);
                        // Among the callbacks set here, closing the ad, with any closeType, is the
                        // only way a displayed splash leads on to MainActivity.
                        goToMainActivity();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                MobclickAgent.onEvent(LauncherActivity.this, "render_fail", error.getCode() + ":" + error.getMsg());
                String errorInfo = "csjAdError-:" + error.getCode() + "---" + error.getMsg();
                Log.d("广告TAG", errorInfo);
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }

    /**
     * 跳转到MainActivity
     */
    final void goToMainActivity() {
        Log.d("广告TAG", "goToMainActivity-:");
        // MainActivity is started first. Then the splash views are removed, and this activity
        // finishes with no exit animation through the finish override.
        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
        startActivity(intent);
        // Read into a local and null-checked because LauncherActivity_ViewBinding.unbind sets the
        // field to null.
        FrameLayout container = mSplashContainer;
        if (container != null) container.removeAllViews();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to the analytics SDK, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }
}
