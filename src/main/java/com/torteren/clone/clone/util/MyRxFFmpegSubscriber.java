/*
 * Adapts RxFFmpeg's callbacks to a smaller Listener. The setters chain, so callers attach the
 * listener and the output path before subscribing. Each callback forwards only while the activity
 * exists and is not destroyed and a listener is set. The activity is held weakly, so a running
 * command does not keep it in memory.
 */
package com.torteren.clone.clone.util;

import android.app.Activity;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.lang.ref.WeakReference;

/**
 * Hands one ffmpeg run's end to a Listener with the output path, while its screen is still open.
 */
public class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {
    private final WeakReference<Activity> activity;
    private Listener listener;
    private String outputPath;

    public MyRxFFmpegSubscriber(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public MyRxFFmpegSubscriber setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public MyRxFFmpegSubscriber setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    /**
     * True when forwarding must stop: the activity was collected or destroyed, or no listener is
     * set.
     */
    private boolean isGone() {
        Activity a = activity.get();
        return a == null || a.isDestroyed() || listener == null;
    }

    @Override
    public void onFinish() {
        if (!isGone()) listener.onSuccess(outputPath);
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        if (!isGone()) listener.onProgress(progress);
    }

    @Override
    public void onCancel() {
        // A cancel is reported as a failure with its own message, together with the output path.
        if (!isGone()) listener.onFail("已取消", outputPath);
    }

    @Override
    public void onError(String message) {
        if (!isGone()) listener.onFail(message, outputPath);
    }

    public interface Listener {
        void onSuccess(String outputPath);

        void onFail(String errorMsg, String outputPath);

        default void onProgress(int progress) {
        }
    }
}
