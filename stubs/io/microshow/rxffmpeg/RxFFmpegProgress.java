// Stand-in for RxFFmpeg's progress item.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;

    public final int state;
    /** 0..100. */
    public final int progress;
    /** Position reached in the input, microseconds. */
    public final long progressTime;

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
