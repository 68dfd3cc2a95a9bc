// Stand-in for pickmedialib's activity result contract: opens PickerMediaActivity and reads its answer.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    private int requestCode;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter input) {
        requestCode = input.getRequestCode();
        return new Intent(context, PickerMediaActivity.class)
                .putExtra(PickerMediaActivity.EXTRA_TYPE, input.getType())
                .putExtra(PickerMediaActivity.EXTRA_MAX, input.getMax())
                .putExtra(PickerMediaActivity.EXTRA_REQUEST_CODE, input.getRequestCode());
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, @Nullable Intent intent) {
        int code = requestCode;
        ArrayList<MediaModel> data = null;
        if (intent != null) {
            code = intent.getIntExtra(PickerMediaActivity.EXTRA_REQUEST_CODE, requestCode);
            data = intent.getParcelableArrayListExtra(PickerMediaActivity.EXTRA_RESULT);
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            return new PickerMediaResult(false, code, new ArrayList<>());
        }
        return new PickerMediaResult(true, code, data);
    }
}
