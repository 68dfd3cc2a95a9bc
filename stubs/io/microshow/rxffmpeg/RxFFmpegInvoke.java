// Stand-in for RxFFmpeg's invoker: runs the system ffmpeg/ffprobe binaries as processes.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final File DEV_NULL = new File("/dev/null");

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the command (command[0] is "ffmpeg") on an IO thread; progress comes from its "time=" lines against
     * the input's "Duration:". Completes on exit code 0, errors otherwise; cancelling kills the process.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> run(command, emitter), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) {
        try {
            Process process = new ProcessBuilder(command)
                    .redirectInput(DEV_NULL)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            emitter.setCancellable(process::destroy);
            Deque<String> tail = new ArrayDeque<>();
            long durationUs = 0;
            // ffmpeg ends its progress lines with '\r'.
            Scanner lines = new Scanner(process.getErrorStream(), StandardCharsets.UTF_8).useDelimiter("[\\r\\n]+");
            while (lines.hasNext()) {
                String line = lines.next();
                tail.addLast(line);
                if (tail.size() > 5) tail.removeFirst();
                Matcher m = DURATION.matcher(line);
                if (durationUs == 0 && m.find()) {
                    durationUs = micros(m);
                    continue;
                }
                m = TIME.matcher(line);
                if (m.find()) {
                    long timeUs = micros(m);
                    int progress = durationUs > 0 ? (int) Math.min(100, timeUs * 100 / durationUs) : 0;
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING, progress, timeUs));
                }
            }
            int code = process.waitFor();
            if (code == 0) {
                emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISHED, 100, durationUs));
                emitter.onComplete();
            } else {
                emitter.tryOnError(new IOException("ffmpeg exited with " + code + ": " + String.join("\n", tail)));
            }
        } catch (Exception e) {
            // After a cancel nobody listens any more; tryOnError drops it then.
            emitter.tryOnError(e);
        }
    }

    private static long micros(Matcher m) {
        double seconds = Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Double.parseDouble(m.group(3));
        return (long) (seconds * 1_000_000);
    }

    /**
     * Media info from ffprobe as "key=value;" pairs, e.g. "videostream_codecpar_bit_rate=1200 kb/s;" and
     * "videostream_r_frame_rate=25.00 fps;". "" when ffprobe fails or the file is unreadable.
     */
    public String getMediaInfo(String path) {
        if (path == null || !new File(path).canRead()) return "";
        String out;
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_streams", "-show_format", path)
                    .redirectInput(DEV_NULL)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) return "";
        } catch (IOException | InterruptedException e) {
            return "";
        }
        String section = "";
        boolean video = false;
        boolean seenVideo = false;
        long streamBitRate = 0;
        long formatBitRate = 0;
        String width = null;
        String height = null;
        String frameRate = null;
        for (String line : out.split("\n")) {
            line = line.trim();
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line;
                video = false;
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String key = line.substring(0, eq);
            String value = line.substring(eq + 1);
            if (section.equals("[STREAM]")) {
                if (key.equals("codec_type") && value.equals("video") && !seenVideo) {
                    video = true;
                    seenVideo = true;
                }
                if (!video) continue;
                if (key.equals("width")) width = value;
                if (key.equals("height")) height = value;
                if (key.equals("bit_rate")) streamBitRate = number(value);
                if (key.equals("r_frame_rate")) frameRate = rate(value);
            } else if (section.equals("[FORMAT]") && key.equals("bit_rate")) {
                formatBitRate = number(value);
            }
        }
        // This stub writes only four video keys: width, height, bit rate and frame rate. The real
        // library's info string carries more fields, such as format and audio-stream values.
        StringBuilder info = new StringBuilder();
        if (width != null) info.append("videostream_codecpar_width=").append(width).append(";");
        if (height != null) info.append("videostream_codecpar_height=").append(height).append(";");
        long bitRate = streamBitRate > 0 ? streamBitRate : formatBitRate;
        if (seenVideo && bitRate > 0) info.append("videostream_codecpar_bit_rate=").append(Math.round(bitRate / 1000.0)).append(" kb/s;");
        if (frameRate != null) info.append("videostream_r_frame_rate=").append(frameRate).append(" fps;");
        return info.toString();
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "30000/1001" as "29.97"; null when not a usable rate. */
    private static String rate(String text) {
        String[] parts = text.split("/");
        try {
            double num = Double.parseDouble(parts[0]);
            double den = parts.length > 1 ? Double.parseDouble(parts[1]) : 1;
            return num > 0 && den > 0 ? String.format(Locale.US, "%.2f", num / den) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
