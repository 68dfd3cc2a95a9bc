package com.torteren.clone.clone.fragment

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.torteren.clone.clone.R
import com.torteren.clone.clone.base.BaseFragment

class CompressPicFragment(private val pic: String) : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.item_compress_pic
    }

    override fun initKotlinWidget() {
        // Binding Glide to this fragment ties the load to its lifecycle, cancelling on destroy.
        Glide.with(this).load(pic).into(requireView().findViewById<ImageView>(R.id.iv_item))
    }
}
