/*
 * Acts as the role-selection hub of a phone-to-phone transfer, sending the user to the receiving
 * or sending flow. The choice depends on shared state in ThisUtils. A send counts as in progress
 * only when both sendModels and sendAddress are non-empty. receiveStatus 1 marks a receive in
 * progress. Those flags either block a new session with a toast or reopen the running transfer.
 */
package com.torteren.clone.clone.activity

import android.widget.Toast
import com.torteren.clone.clone.R
import com.torteren.clone.clone.ad.AdActivity
import com.torteren.clone.clone.util.ThisUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class TransMidActivity : AdActivity() {
    override fun getContentViewId() = R.layout.activity_trans_mid
    override fun init() {

        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("换机")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }

        findViewById<QMUIAlphaImageButton>(R.id.ibNew).setOnClickListener {
            // If either value is null or empty, no send is running, so this phone may go on to
            // wait for a connection as receiver.
            if (ThisUtils.sendModels.isNullOrEmpty() || ThisUtils.sendAddress.isNullOrEmpty()) {
                startActivity<WaitingConnectionActivity>()
            } else {
                Toast.makeText(mContext, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.ibOld).setOnClickListener {
            if (ThisUtils.sendModels.isNullOrEmpty() || ThisUtils.sendAddress.isNullOrEmpty()) {
                // With no send running, only receiveStatus 1 blocks starting a new send; any other
                // value opens the selection screen.
                if (ThisUtils.receiveStatus == 1) {
                    Toast.makeText(mContext, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show()
                } else {
                    startActivity<SendMiddleActivity>()
                }
            } else {
                // A send already has models and an address, so this reopens the running transfer
                // instead of starting another.
                startActivity<TransmissionActivity>()
            }
        }

    }
}
