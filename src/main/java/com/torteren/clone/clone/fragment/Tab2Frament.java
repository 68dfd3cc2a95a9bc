/*
 * Tab offering picture and video compression. Tapping either button stores its id and shows a
 * video ad, and when the ad closes the matching media picker is launched. The picker launcher is
 * registered in onAttach. Its callback uses the request code to send the picked items to the
 * picture or the video compression screen.
 */
package com.torteren.clone.clone.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.clone.clone.R;
import com.torteren.clone.clone.activity.CompressPicActivity;
import com.torteren.clone.clone.activity.CompressVidActivity;
import com.torteren.clone.clone.ad.AdFragment;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

public class Tab2Frament extends AdFragment {

    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;
    private int clickPos = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens in onAttach, before the fragment is started, as the activity result
        // API requires.
        pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicker()) {
                int requestCode = result.getRequestCode();
                // Request code 1 comes from the picture launch below and 2 from the video launch;
                // other codes, and results where isPicker is false, are ignored.
                if (requestCode == 1) {
                    CompressPicActivity.Companion.show(mContext, result.getResultData());
                } else if (requestCode == 2) {
                    CompressVidActivity.Companion.show(mContext, result.getResultData());
                }
            }
        });
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
    }

    @OnClick({R.id.img, R.id.video})
    public void onClick(View view) {
        clickPos = view.getId();
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        tvTop.post(() -> {
            if (clickPos != -1) {
                if (clickPos == R.id.img) {
                    // A single pick is limited to 50 pictures or 5 videos.
                    pickerMedia.launch(new PickerMediaParameter().picture().max(50).requestCode(1));
                } else if (clickPos == R.id.video) {
                    pickerMedia.launch(new PickerMediaParameter().video().max(5).requestCode(2));
                }
            }
            clickPos = -1;
        });
    }
}
