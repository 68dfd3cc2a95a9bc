/*
 * Shows a list of image resource ids, one per row; each Integer item is set directly as the
 * drawable of the row's image view.
 */
package com.torteren.clone.clone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.clone.clone.R;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public MineAdapter(List<Integer> data) {
        super(R.layout.item_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(com.mobile.phone.clone.R.id.iv_item, item);
    }
}
