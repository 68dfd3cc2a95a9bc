/*
 * Starts shared services when the process starts and gives the rest of the app a static handle to
 * itself. onCreate stores the instance first, so getContext returns null before onCreate runs. The
 * path helpers build and create an app-named folder under a public storage directory.
 */
package com.torteren.clone.clone;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.torteren.clone.clone.ad.AdConfig;
import com.torteren.clone.clone.util.FileUtils;
import com.torteren.clone.clone.util.RxHttpManager;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        LitePal.initialize(this);
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, which comes before onCreate, so classes in
        // secondary dex files can be loaded by the initializers in onCreate.
        MultiDex.install(this);
    }

    /**
     * A new Handler on the main looper gets one empty message, so the toast is always shown on the
     * UI thread, whatever thread calls this.
     */
    public void showToast(final String str) {
        new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Toast.makeText(App.getContext(), str, Toast.LENGTH_SHORT).show();
            }
        }.sendEmptyMessage(0);
    }

    public String getImgPath() {
        // The result of createFolder is only printed, and the path is returned whether or not the
        // folder could be created.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }
}
