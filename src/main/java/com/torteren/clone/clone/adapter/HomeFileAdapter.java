/*
 * Binds file entries for a home list, with a selection mode in which rows toggle check marks
 * instead of reporting clicks. checkModels holds the selected items and is shared by convert, the
 * click handler, setCheck and checkAll; each bulk change clears or refills it and then rebinds all
 * rows. Outside selection mode, taps and long presses go to the registered Listener with the
 * item's current position.
 */
package com.torteren.clone.clone.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.clone.clone.R;
import com.torteren.clone.clone.entity.HomeFileModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFileAdapter extends BaseQuickAdapter<HomeFileModel, BaseViewHolder> {
    private final ArrayList<HomeFileModel> checkModels = new ArrayList<>();
    private boolean isCheck;
    private Listener listener;

    public HomeFileAdapter(List<HomeFileModel> data) {
        super(R.layout.item_home_file, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeFileModel item) {
        holder.setText(R.id.tv_item_home_file_name, item.getFileName());
        holder.setText(R.id.tv_item_home_file_time, item.getTime());

        ImageView imageView = holder.getView(R.id.iv_item_home_file);
        // Flag 9 entries are loaded from their file by Glide as a centre-cropped image; all other
        // flags show their fixed icon resource.
        if (item.getFlag() != 9) {
            imageView.setImageResource(item.getIcon());
        } else {
            Glide.with(getContext())
                    .load(item.getFile())
                    .placeholder(R.color.default_bg)
                    .apply(new RequestOptions().centerCrop())
                    .into(imageView);
        }

        TextView textView = holder.getView(R.id.tv_item_home_file_des);
        // An empty or null count hides the description line entirely.
        if (TextUtils.isEmpty(item.getCount())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getCount());
        }

        ImageView checkIv = holder.getView(R.id.iv_item_home_file_check);
        if (isCheck) {
            checkIv.setVisibility(View.VISIBLE);
            // Level 1 is the unchecked look and level 2 the checked look of the check drawable;
            // the click handler below reads this level back to learn the current state.
            checkIv.setImageLevel(checkModels.contains(item) ? 2 : 1);
        } else {
            checkIv.setVisibility(View.GONE);
        }

        holder.getView(R.id.ll_item_home_file).setOnClickListener(v -> {
            if (isCheck) {
                // The state is taken from the displayed drawable level, which stays in step with
                // checkModels because convert set that level from the list.
                int level = checkIv.getDrawable().getLevel();
                level = level == 1 ? 2 : 1;
                checkIv.setImageLevel(level);
                if (level == 2) {
                    checkModels.add(item);
                } else {
                    checkModels.remove(item);
                }
            } else if (listener != null) listener.onItemClick(item, getItemPosition(item));
        });

        holder.getView(R.id.ll_item_home_file).setOnLongClickListener(v -> {
            if (listener != null) listener.onItemLongClick(item, getItemPosition(item));
            // Returning true consumes the long press so the ordinary click handler does not also
            // run.
            return true;
        });
    }

    public void setCheck(boolean selection) {
        isCheck = selection;
        // Entering or leaving selection mode always starts with nothing selected.
        checkModels.clear();
        notifyDataSetChanged();
    }

    public void checkAll(boolean isAllCheck) {
        checkModels.clear();
        if (isAllCheck) {
            checkModels.addAll(getData());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that modifies it changes the
     * selection.
     */
    public ArrayList<HomeFileModel> getCheckModels() {
        return checkModels;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onItemClick(HomeFileModel item, int position);

        void onItemLongClick(HomeFileModel item, int position);
    }
}
