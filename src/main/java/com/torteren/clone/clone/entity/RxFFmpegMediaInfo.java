/*
 * Reads a media file's bit rate and frame rate once, at construction, by asking RxFFmpeg for its
 * media info string and parsing it. The getters then return the parsed values, or the defaults of
 * 400 and 50 when a key is absent.
 */
package com.torteren.clone.clone.entity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class RxFFmpegMediaInfo {
    private float bitRate = 400;
    private float frameRate = 50;
    private static final String BIT_RATE_TITLE = "videostream_codecpar_bit_rate";//码率
    private static final String FRAME_RATE_TITLE = "videostream_r_frame_rate";//帧率
    private final String path;

    public RxFFmpegMediaInfo(String path) {
        this.path = path;

        String mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(path);
        System.out.println(mediaInfo);
        // The info string is split into semicolon-separated key=value pairs, and pairs without a
        // value are skipped.
        String[] pairs = mediaInfo.split(";");
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            if (keyValue.length > 1) {
                if (keyValue[0].equals(BIT_RATE_TITLE)) {
                    // Keeps the text before the last space of the value, so "400 unit" parses as
                    // 400.0; a value with no space makes substring throw.
                    String number = keyValue[1].substring(0,keyValue[1].lastIndexOf(" "));
                    bitRate = Float.parseFloat(number);
                }
                if (keyValue[0].equals(FRAME_RATE_TITLE)) {
                    String number = keyValue[1].substring(0,keyValue[1].lastIndexOf(" "));
                    frameRate = Float.parseFloat(number);
                }
            }
        }
    }


    public String getPath() {
        return path;
    }

    public float getBitRate() {
        return bitRate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public void print() {
        System.out.println("RxFFmpegMediaInfo{" +
                "bitRate=" + bitRate +
                ", frameRate=" + frameRate +
                '\'' +
                '}');
    }
}
