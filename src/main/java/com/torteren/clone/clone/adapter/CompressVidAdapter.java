/*
 * Binds picked media items into a list of video thumbnails with their durations, and overlays a
 * compression status on at most one row. setCompressPosition records which adapter position is
 * being compressed and its progress, then asks that row to rebind; convert compares each row's
 * position with that field to decide whether to show the status.
 */
package com.torteren.clone.clone.adapter;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.clone.clone.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.MediaModel;

import java.util.List;

public class CompressVidAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row shows a status until setCompressPosition is
     * called.
     */
    private int compressPosition = -1;
    private int compressProgress;

    public CompressVidAdapter(List<MediaModel> data) {
        super(R.layout.item_compress_vid, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 imageView = holder.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(item.getPath()).into(imageView);

        holder.setText(R.id.tv_item1, item.getDuration());

        int position = getItemPosition(item);
        TextView textView = holder.getView(R.id.tv_item2);
        if (position == compressPosition) {
            textView.setVisibility(View.VISIBLE);
            // Progress doubles as a result code: 100 shows the finished text, -100 the failure
            // text, and any other value is shown as a percentage after the in-progress label, e.g.
            // 42 shows 42%.
            if (compressProgress == 100) {
                textView.setText("压缩完成~");
            } else if (compressProgress == -100) {
                textView.setText("压缩失败！");
            } else {
                textView.setText("压缩中 " + compressProgress + "%");
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 正在压缩
     */
    public void setCompressPosition(int compressPosition, int progress) {
        this.compressPosition = compressPosition;
        this.compressProgress = progress;
        notifyItemChanged(compressPosition);
    }
}
