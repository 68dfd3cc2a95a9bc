// Stand-in for pickmedialib's MediaModel: one picked picture or video.
package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaModel implements Parcelable {
    private String path;
    private int width;
    private int height;
    private String size;
    private long sizeV;
    private String duration;
    private long durationV;
    private int flag;

    public MediaModel() {
    }

    protected MediaModel(Parcel in) {
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readString();
        sizeV = in.readLong();
        duration = in.readString();
        durationV = in.readLong();
        flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(size);
        dest.writeLong(sizeV);
        dest.writeString(duration);
        dest.writeLong(durationV);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Size as text, e.g. "1.2MB". */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /** Size in bytes. */
    public long getSizeV() {
        return sizeV;
    }

    public void setSizeV(long sizeV) {
        this.sizeV = sizeV;
    }

    /** Duration as "mm:ss". */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** Duration in milliseconds. */
    public long getDurationV() {
        return durationV;
    }

    public void setDurationV(long durationV) {
        this.durationV = durationV;
    }

    /** 1 picture, 2 video. */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
