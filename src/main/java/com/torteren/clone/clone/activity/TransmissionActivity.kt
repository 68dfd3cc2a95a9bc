/*
 * Shows the progress of sending a batch of picked images or videos to a peer address. On launch,
 * the type, media list and address are copied from the intent into shared ThisUtils fields.
 * ThisUtils.SendFile is then started on a background thread. Rows are redrawn as SendFileEvent
 * messages arrive on the main thread, and a position of -1 marks the end of the batch and opens a
 * closing dialog. If the shared fields already hold models and an address, the intent is skipped
 * and no new send is started.
 */
package com.torteren.clone.clone.activity

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.torteren.clone.clone.R
import com.torteren.clone.clone.ad.AdActivity
import com.torteren.clone.clone.adapter.TransmissionMediaAdapter
import com.torteren.clone.clone.entity.event.SendFileEvent
import com.torteren.clone.clone.entity.event.TransmissionType
import com.torteren.clone.clone.util.ThisUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import kotlinx.android.synthetic.main.activity_transmission.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class TransmissionActivity : AdActivity() {

    override fun init() {
        ThisUtils.isSendDestroy = false
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        recycler_transmission.layoutManager = LinearLayoutManager(this)
        // Disabling change animations stops rows from cross-fading each time the same row is
        // notified again for a progress update.
        val itemAnimator = recycler_transmission.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        val flag = initData()
        // The adapter is created only for types 1 and 2. A send thread starts only when initData
        // returned 0, meaning fresh data came from the intent.
        if (ThisUtils.sendType == 1 || ThisUtils.sendType == 2) {
            mediaAdapter = TransmissionMediaAdapter()
            recycler_transmission.adapter = mediaAdapter
            if (flag == 0) {
                // SendFile runs on a new thread so the long transfer does not block the UI thread.
                thread { ThisUtils.SendFile() }
            }
        }
    }

    // Returns 0 when new data was taken from the intent and sending should start,
    // 1 on invalid input (the activity is finished), 2 when data is already pending.
    private fun initData(): Int {
        // Non-empty models and address mean a previous launch already stored data. Returning 2
        // makes init attach the adapter without starting a second send.
        if (ThisUtils.sendModels.isNullOrEmpty().not() && ThisUtils.sendAddress.isNullOrEmpty()
                .not()
        ) {
            when (ThisUtils.sendType) {
                1 -> topBar.setTitle("图片")
                2 -> topBar.setTitle("视频")
            }
            return 2
        }
        val address = intent.getStringExtra(transmissionAddress)
        if (address.isNullOrEmpty()) {
            Toast.makeText(this, "传输错误！", Toast.LENGTH_SHORT).show()
            finish()
            return 1
        } else {
            ThisUtils.sendAddress = address
        }
        // If the extra is missing, the current shared type is kept. For example, a missing extra
        // with sendType 1 stays 1.
        ThisUtils.sendType = intent.getIntExtra(transmissionType, ThisUtils.sendType)
        when (ThisUtils.sendType) {
            1 -> {
                topBar.setTitle("图片")
                val data = intent.getParcelableArrayListExtra<MediaModel>(transmissionData)
                if (data.isNullOrEmpty()) {
                    Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
                    finish()
                    return 1
                }
                // Clearing first replaces leftover models instead of appending the new list to
                // them.
                ThisUtils.sendModels.clear()
                ThisUtils.sendModels.addAll(data)
                return 0
            }
            2 -> {
                topBar.setTitle("视频")
                val data = intent.getParcelableArrayListExtra<MediaModel>(transmissionData)
                if (data.isNullOrEmpty()) {
                    Toast.makeText(this, "视频错误！", Toast.LENGTH_SHORT).show()
                    finish()
                    return 1
                }
                ThisUtils.sendModels.clear()
                ThisUtils.sendModels.addAll(data)
                return 0
            }
            else -> {
                // Any type other than 1 or 2 closes the screen without a toast, although the
                // address has already been stored in ThisUtils.sendAddress.
                finish()
                return 1
            }
        }
    }

    override fun getContentViewId() = R.layout.activity_transmission

    companion object {
        private const val transmissionType = "transmissionType"
        private const val transmissionData = "transmissionData"
        private const val transmissionAddress = "transmissionAddress"

        @JvmStatic
        fun show(context: Context, type: Int, mediaModels: ArrayList<MediaModel>, address: String) {
            context.startActivity<TransmissionActivity>(
                transmissionType to type,
                transmissionData to mediaModels,
                transmissionAddress to address
            )
        }
    }

    private lateinit var mediaAdapter: TransmissionMediaAdapter

    /**
     * MAIN thread mode lets this handler update views and show dialogs even when the event is
     * posted from the send thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doSendFileEvent(event: SendFileEvent) {
        when (event.type) {
            TransmissionType.SUCCESS -> {
                // Position -1 reports that the whole batch has finished. Any other value is the
                // index of a single row to redraw.
                if (event.position == -1) {
                    // The dialog ignores outside touches and the back key, so its button is the
                    // only exit, and that button also finishes the activity.
                    QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("发送完成！")
                        .addAction("知道了") { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }.setCanceledOnTouchOutside(false).setCancelable(false).show()
                } else {
                    mediaAdapter.notifyItemChanged(event.position)
                }
                return
            }
            TransmissionType.PROGRESS -> {
                mediaAdapter.notifyItemChanged(event.position)
                return
            }
            TransmissionType.SENDING -> {
                mediaAdapter.notifyItemChanged(event.position)
                // SENDING also scrolls the list so the row currently being sent stays visible.
                recycler_transmission.scrollToPosition(event.position)
                return
            }
            else -> {
                // Every other event type is handled as a failure. At -1 a network-error dialog
                // closes the screen; otherwise only that row is redrawn.
                if (event.position == -1) {
                    QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("发送失败！请检查两台设备是否在同一网络下！")
                        .addAction("知道了") { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }.setCanceledOnTouchOutside(false).setCancelable(false).show()
                } else {
                    mediaAdapter.notifyItemChanged(event.position)
                }
                return
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Records in shared state that the screen is gone. init resets the flag to false on the
        // next launch.
        ThisUtils.isSendDestroy = true
    }
}
