/*
 * Shows the blank layout with a titled top bar.
 */
package com.torteren.clone.clone.fragment

import com.torteren.clone.clone.R
import com.torteren.clone.clone.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class BlankFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_blank
    }

    override fun initKotlinWidget() {
        // requireView throws when no view exists yet, so this must run after inflation.
        val topBar = requireView().findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("Test")
    }
}
