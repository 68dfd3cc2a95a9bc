/*
 * Base class for screens. onCreate sets the layout from getContentViewId and binds views with
 * ButterKnife. It registers with EventBus only when the class has a public @Subscribe method, then
 * sets the status bar style. init is called last, so subclasses can use bound views there. The
 * class also hooks QMUI skinning between onStart and onStop, routes back presses through an
 * overridable method, reports returns from the permission settings page, and holds at most one
 * loading dialog, which is dismissed on destroy.
 */
package com.torteren.clone.clone.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base screen: sets the layout, binds views, registers subscribers with EventBus, then calls init.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected BaseActivity activity;
    private QMUITipDialog loadingDialog;
    private boolean isSubscriber;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        // EventBus refuses to register a class with no @Subscribe method.
        for (Method method : getClass().getMethods()) {
            // getMethods lists only public methods, inherited ones included, so a subscriber
            // method must be public to be found here.
            if (method.isAnnotationPresent(Subscribe.class)) {
                // Remembered so that onDestroy unregisters only an instance that was registered.
                isSubscriber = true;
                EventBus.getDefault().register(this);
                break;
            }
        }
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        // Runs after binding and registration, so init can rely on bound views and on the screen
        // receiving events.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // QMUI widgets, such as the top bar's back button, take their colours from the skin manager.
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        QMUISkinManager.defaultInstance(this).unRegister(this);
        super.onStop();
    }

    /**
     * true gives dark status-bar text for a light bar; override it to return false on dark
     * screens.
     */
    protected boolean isStatusTextBlack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Override point for back handling; calling this base version lets the screen close as usual.
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // XXPermissions.REQUEST_CODE marks a return from the settings page that MyPermissionsUtils
        // opens when permissions are denied.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * Called on return from the system permission page opened by XXPermissions.
     */
    protected void turnSystemPermissionBack() {
    }

    protected void showLoading(String text) {
        showLoading(text, true);
    }

    /**
     * Like showLoading, but the user cannot cancel the dialog.
     */
    protected void showLoadingC(String text) {
        showLoading(text, false);
    }

    private void showLoading(String text, boolean cancelable) {
        // Dismisses an earlier dialog first, so only one loading dialog is held and none is left
        // showing without a reference.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create(cancelable);
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showNormalTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    protected void showSuccessTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    private void showTip(View view, String text, int iconType) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(text)
                .create();
        dialog.show();
        // Posting the dismiss on the view closes the tip after 1500 ms without keeping a field for
        // it.
        view.postDelayed(dialog::dismiss, 1500);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its window.
        hideLoading();
        if (isSubscriber) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
