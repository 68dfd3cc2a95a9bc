// Stand-in for pickmedialib's picker request: media type, maximum count and request code.
package com.quexin.pickmedialib;

public class PickerMediaParameter {
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;

    private int type = TYPE_PICTURE;
    private int max = 1;
    private int requestCode;

    public PickerMediaParameter picture() {
        type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter video() {
        type = TYPE_VIDEO;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
