package com.torteren.clone.clone.fragment

import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.torteren.clone.clone.R
import com.torteren.clone.clone.base.BaseFragment

class CompressPicFragment() : BaseFragment() {

    // The path travels in the arguments, so a fragment the system recreates still has it.
    constructor(pic: String) : this() {
        arguments = Bundle().apply { putString("pic", pic) }
    }

    private val pic: String? get() = arguments?.getString("pic")

    override fun getLayoutId(): Int {
        return R.layout.item_compress_pic
    }

    override fun initKotlinWidget() {
        // Binding Glide to this fragment ties the load to its lifecycle, cancelling on destroy.
        Glide.with(this).load(pic).into(requireView().findViewById<ImageView>(R.id.iv_item))
    }
}
