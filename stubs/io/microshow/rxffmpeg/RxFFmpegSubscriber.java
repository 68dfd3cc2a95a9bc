// Stand-in for RxFFmpeg's subscriber: routes the Flowable's signals to finish/progress/error callbacks.
package io.microshow.rxffmpeg;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {
    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public final void onNext(RxFFmpegProgress p) {
        // Unlike RxFFmpeg, state is ignored: every item goes to onProgress.
        onProgress(p.progress, p.progressTime);
    }

    @Override
    public final void onComplete() {
        onFinish();
    }

    @Override
    public final void onError(Throwable t) {
        onError(t.getMessage());
    }
}
