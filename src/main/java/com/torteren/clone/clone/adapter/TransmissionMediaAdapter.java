/*
 * Shows the progress of each media item being sent. The rows are the shared ThisUtils.sendModels
 * list, and each row's state comes from ThisUtils.statusModels at the same position, so whoever
 * updates them must keep both aligned before asking the adapter to rebind.
 */
package com.torteren.clone.clone.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.clone.clone.R;
import com.torteren.clone.clone.entity.TransmissionStatusModel;
import com.torteren.clone.clone.util.FileUtils;
import com.torteren.clone.clone.util.ThisUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.MediaModel;

public class TransmissionMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public TransmissionMediaAdapter() {
        super(R.layout.item_transmission_media, ThisUtils.sendModels);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 imageView = helper.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(item.getPath()).into(imageView);

        ProgressBar progressBar = helper.getView(R.id.pb_item);
        // The bar's maximum is the item size, so progress values are in the same unit as getSizeV,
        // which is also why they are formatted with convertFileSize.
        progressBar.setMax((int) item.getSizeV());

        TextView statusTv = helper.getView(R.id.tv_item1);
        TextView pgTv = helper.getView(R.id.tv_item2);
        TransmissionStatusModel statusModel = ThisUtils.statusModels.get(getItemPosition(item));
        // A null status means the transfer has not started: the waiting label, an empty bar and a
        // zero size are shown.
        if (statusModel != null) {
            switch (statusModel.getType()) {
                case SENDING:
                case PROGRESS:
                    statusTv.setText(R.string.transmission2);
                    progressBar.setProgress(statusModel.getProgress());
                    pgTv.setText(FileUtils.convertFileSize(statusModel.getProgress()));
                    break;
                // On success the bar is forced full and the total size is shown, whatever the last
                // reported progress was.
                case SUCCESS:
                    statusTv.setText(R.string.transmission3);
                    progressBar.setProgress(progressBar.getMax());
                    pgTv.setText(item.getSize());
                    break;
                // Any other status type shows the transmission4 label and keeps the last reported
                // progress on the bar and in the text.
                default:
                    statusTv.setText(R.string.transmission4);
                    progressBar.setProgress(statusModel.getProgress());
                    pgTv.setText(FileUtils.convertFileSize(statusModel.getProgress()));
                    break;
            }
        } else {
            statusTv.setText(R.string.transmission1);
            progressBar.setProgress(0);
            pgTv.setText(R.string._0kb);
        }

        helper.setText(R.id.tv_item3, item.getSize());

        TextView durationTv = helper.getView(R.id.tv_item4);
        // flag 2 marks a video, which shows its duration
        if (item.getFlag() == 2) {
            durationTv.setVisibility(View.VISIBLE);
            durationTv.setText(item.getDuration());
        } else {
            durationTv.setVisibility(View.GONE);
        }
    }
}
