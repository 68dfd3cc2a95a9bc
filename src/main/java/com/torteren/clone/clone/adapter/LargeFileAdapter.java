/*
 * Lists large files with a per-row check button and a details sheet. The adapter registers itself
 * as the row click listener, so tapping a row opens a bottom sheet with the file's name and path,
 * while tapping the check button toggles membership in checkModels. After each toggle the Listener
 * learns whether every item is now checked, which lets a caller keep a select-all control in step;
 * allCheck sets the whole selection at once.
 */
package com.torteren.clone.clone.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torteren.clone.clone.R;
import com.torteren.clone.clone.entity.LargeFileModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.ArrayList;
import java.util.List;

public class LargeFileAdapter extends BaseQuickAdapter<LargeFileModel, BaseViewHolder> implements OnItemClickListener {
    private final ArrayList<LargeFileModel> checkModels = new ArrayList<>();

    public LargeFileAdapter(List<LargeFileModel> data) {
        super(R.layout.item_large_file, data);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, LargeFileModel item) {
        helper.setText(R.id.tv_item1, item.getName());
        helper.setText(R.id.tv_item2, item.getSize());

        QMUIAlphaImageButton button = helper.getView(R.id.qib_item);
        // The icon is set on every bind because row views are recycled and may still show another
        // item's check state.
        if (checkModels.contains(item)) {
            button.setImageResource(R.mipmap.ic_large_file_check_t);
        } else {
            button.setImageResource(R.mipmap.ic_large_file_check_f);
        }

        button.setOnClickListener(v -> {
            if (checkModels.contains(item)) {
                checkModels.remove(item);
                button.setImageResource(R.mipmap.ic_large_file_check_f);

                // Removing any item means not all are checked, so false is reported without
                // counting.
                if (mListener != null) mListener.onCheckChange(false);
            } else {
                checkModels.add(item);
                button.setImageResource(R.mipmap.ic_large_file_check_t);

                // After an add, true only if the selection now covers every row, e.g. checking the
                // third of three items gives size 3 equal to count 3.
                if (mListener != null)
                    mListener.onCheckChange(checkModels.size() == getItemCount());
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        LargeFileModel largeFileModel = getItem(position);

        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_large_file);

        TextView nameTv = dialog.findViewById(R.id.tv_name);
        // Each view lookup is null-checked because findViewById on the dialog returns null if the
        // layout lacks that id.
        if (nameTv != null) nameTv.setText(largeFileModel.getName());

        TextView pathTv = dialog.findViewById(R.id.tv_path);
        if (pathTv != null) {
            pathTv.setText("路径：\n");
            pathTv.append(largeFileModel.getPath());
        }

        TextView knowTv = dialog.findViewById(R.id.tv_know);
        if (knowTv != null) knowTv.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    public void allCheck(boolean isCheck) {
        checkModels.clear();
        // Selecting all copies the current data in; deselecting leaves the list empty, and then
        // every row rebinds to show the new icons.
        if (isCheck) checkModels.addAll(getData());
        notifyDataSetChanged();
    }

    public ArrayList<LargeFileModel> getCheckModels() {
        return checkModels;
    }

    public LargeFileAdapter setListener(Listener mListener) {
        this.mListener = mListener;
        return this;
    }

    private Listener mListener;

    public interface Listener {
        void onCheckChange(boolean isCheck);
    }
}
