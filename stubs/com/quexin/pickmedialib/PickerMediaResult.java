// Stand-in for pickmedialib's picker result.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickerMediaResult {
    private final boolean picker;
    private final int requestCode;
    private final ArrayList<MediaModel> resultData;

    public PickerMediaResult(boolean picker, int requestCode, ArrayList<MediaModel> resultData) {
        this.picker = picker;
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    /** False when the picker was cancelled. */
    public boolean isPicker() {
        return picker;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** The chosen media; empty when cancelled. */
    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
