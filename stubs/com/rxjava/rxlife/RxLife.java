// Stand-in for the RxLife library: delivers on the main thread and disposes when the lifecycle owner is destroyed.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.disposables.Disposable;

public final class RxLife {
    private RxLife() {
    }

    /**
     * Unlike RxLife, whose converter returns its own ObservableLife type, this stub returns a
     * plain Observable, so further Observable operators can still be chained after the conversion.
     */
    public static <T> ObservableConverter<T, Observable<T>> toMain(LifecycleOwner owner) {
        return upstream -> Observable.defer(() -> {
            Watch watch = new Watch(owner.getLifecycle());
            return upstream.observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(watch::start)
                    .doFinally(watch::stop);
        });
    }

    /** Disposes one subscription on ON_DESTROY; lifecycle calls are made on the main thread. */
    private static final class Watch implements LifecycleEventObserver {
        private final Lifecycle lifecycle;
        private volatile Disposable disposable;

        Watch(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        void start(Disposable d) {
            disposable = d;
            onMain(() -> {
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    d.dispose();
                } else {
                    lifecycle.addObserver(this);
                }
            });
        }

        void stop() {
            onMain(() -> lifecycle.removeObserver(this));
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                lifecycle.removeObserver(this);
                disposable.dispose();
            }
        }

        private static void onMain(Runnable r) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                new Handler(Looper.getMainLooper()).post(r);
            }
        }
    }
}
