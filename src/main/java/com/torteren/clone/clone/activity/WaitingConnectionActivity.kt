/*
 * Shows a receive screen that turns the device's Wi-Fi IPv4 address into a QR code, runs a
 * background loop calling ThisUtils.Receive, and appends progress text from each ReceiveFileEvent
 * to a scrolling log. init checks storage permission first. Only once permission is held does
 * initW run, whether directly, after the dialog flow or on return from the system settings screen.
 * initW gets the WifiManager, draws the code, starts the receive loop, restores earlier progress
 * when ThisUtils.receiveStatus is 1, and registers a connectivity receiver that redraws the code.
 * onDestroy sets ThisUtils.isReceiveDestroy and unregisters that receiver.
 */
package com.torteren.clone.clone.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.king.zxing.util.CodeUtils
import com.torteren.clone.clone.R
import com.torteren.clone.clone.ad.AdActivity
import com.torteren.clone.clone.entity.event.ReceiveFileEvent
import com.torteren.clone.clone.util.MyPermissionsUtils
import com.torteren.clone.clone.util.ThisUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WaitingConnectionActivity : AdActivity() {
    /**
     * Stays null until initW runs; updateQrCode returns early while it is null.
     */
    private var wifiManager: WifiManager? = null
    /**
     * Kept so onDestroy can unregister it; it is still null if initW never ran.
     */
    private var netReceiver: BroadcastReceiver? = null
    private var isShowWaitDialog = false

    //初始化
    override fun init() {
        // Reset to false on each entry so the shared receive state sees a live screen; onDestroy
        // sets it back to true.
        ThisUtils.isReceiveDestroy = false

        //设置标题栏
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.addLeftBackImageButton().setOnClickListener { v: View? -> finish() }

        //检查存储权限，未获取，获取后continue加载
        if (!XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE) && !XXPermissions.isGranted(
                this,
                Permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // Neither storage permission is held, so show an empty view whose button opens an
            // explanation dialog, which in turn requests MANAGE_EXTERNAL_STORAGE.
            findViewById<QMUIEmptyView>(R.id.empty_picker_media)
                .show(false, "未授予访问存储权限，是否去授权", "", "去授权",
                    View.OnClickListener {
                        QMUIDialog.MessageDialogBuilder(this@WaitingConnectionActivity)
                            .setTitle("授权提醒：使用该功能需要以下权限：")
                            .setMessage("存储:用于保存传输的文件")
                            .addAction("取消",
                                QMUIDialogAction.ActionListener { dialog, _ -> dialog.dismiss() })
                            .addAction(0, "授权",
                                QMUIDialogAction.ACTION_PROP_NEGATIVE,
                                QMUIDialogAction.ActionListener { dialog, _ ->
                                    //跳转开启权限的界面
                                    MyPermissionsUtils.requestPermissionsTurn(
                                        this@WaitingConnectionActivity,
                                        object :
                                            MyPermissionsUtils.HavePermissionListener {
                                            // Runs once MyPermissionsUtils reports the permission
                                            // is held; shows the loading state, then builds the
                                            // screen.
                                            override fun havePermission() {
                                                //开启权限后重新加载界面
                                                findViewById<QMUIEmptyView>(R.id.empty_picker_media)
                                                    .show(
                                                        true,
                                                        "正在加载...",
                                                        null,
                                                        null,
                                                        null
                                                    )
                                                initW()
                                            }
                                        },
                                        Permission.MANAGE_EXTERNAL_STORAGE
                                    )
                                    dialog.dismiss()
                                })
                            .show()
                    })
        } else {
            // One of the two storage permissions is already granted, so build the screen right
            // away.
            initW()
        }
    }

    /**
     * Called on return from the system permission screen. Only MANAGE_EXTERNAL_STORAGE is checked
     * here, so initW runs only when that permission was granted.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media)
                .show(true, "正在加载...", null, null, null)
            initW()
        }
    }

    //设置界面
    fun initW() {
        findViewById<View>(R.id.tv_tip).visibility = View.VISIBLE

        //隐藏加载界面
        findViewById<QMUIEmptyView>(R.id.empty_picker_media).hide()

        //获取wifiManager
        wifiManager = getSystemService(
            WifiManager::class.java
        )

        //更新界面二维码
        updateQrCode()

        //开启接收线程
        startReceiveFile()

        //更新传输进度
        if (ThisUtils.receiveStatus == 1 && findViewById<View>(R.id.sl_waiting_connection).visibility != View.VISIBLE) {
            // A transfer is already under way (receiveStatus 1) and the log is not shown yet, so
            // swap the waiting panel for the log and fill it with the saved receiveInfo text.
            findViewById<View>(R.id.ll_waiting_connection).visibility = View.GONE
            findViewById<View>(R.id.sl_waiting_connection).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_waiting_connection).setText(ThisUtils.receiveInfo)
            // Scrolling is posted so it runs after the new text has been laid out; scrolling at
            // once would stop short of the new bottom.
            findViewById<View>(R.id.tv_waiting_connection).post {
                findViewById<ScrollView>(R.id.sl_waiting_connection).fullScroll(View.FOCUS_DOWN)
            }
        }

        //注册网络变化广播接收器
        initReceiver()
    }

    //没有权限处理方法
    private fun noPermission() {
        //弹出授权提示框
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("未授予存储权限，无法进行接收！是否需要去授权？")
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .addAction(
                "取消"
            ) { dialog: QMUIDialog, _: Int ->
                dialog.dismiss()
                finish()
            }
            .addAction(
                "去授权"
            ) { dialog: QMUIDialog, _: Int ->
                dialog.dismiss()
                //跳转开启权限的界面
                XXPermissions.startPermissionActivity(
                    this@WaitingConnectionActivity,
                    Permission.MANAGE_EXTERNAL_STORAGE
                )
            }
            .show()
    }

    //获取wifi二维码并更新界面
    private fun updateQrCode() {
        //如果没有wifiManager则直接return
        if (wifiManager == null) return

        //更新界面的wifi二维码
        val info = wifiManager!!.connectionInfo
        // The Int holds the address with the first octet in its lowest byte. For example,
        // 0x0101A8C0 gives 0xC0=192, 0xA8=168, 0x01=1 and 0x01=1, which reads as 192.168.1.1.
        val ipAddress = info.ipAddress
        val s =
            (ipAddress and 0xFF)
                .toString() + "." +
                    (ipAddress shr 8 and 0xFF) + "." +
                    (ipAddress shr 16 and 0xFF) + "." +
                    (ipAddress shr 24 and 0xFF)
        println("WaitingConnection: $s")
        // The QR code is 800 pixels, drawn in the primary color, and encodes only the dotted
        // address string.
        findViewById<ImageView>(R.id.iv_waiting_connection).setImageBitmap(
            CodeUtils.createQRCode(
                s,
                800,
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
        )
        // All octets are zero only when ipAddress is 0, meaning there is no Wi-Fi address. The
        // dialog warns the user to join the sender's hotspot or the same network.
        if ("0.0.0.0" == s && !isShowWaitDialog) {
            isShowWaitDialog = true
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("请连接发送设备热点或在同一无线网络下，否则无法传输！")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .addAction(
                    "知道了"
                ) { dialog: QMUIDialog, which: Int ->
                    isShowWaitDialog = false
                    dialog.dismiss()
                }
                .show()
        }
    }

    //开启接收文件
    private fun startReceiveFile() {
        // The flag lives in ThisUtils rather than in this activity, so opening the screen again
        // does not start a second loop.
        if (ThisUtils.isStartReceive) return
        ThisUtils.isStartReceive = true
        // The loop has no exit. It calls ThisUtils.Receive back to back, so the thread keeps
        // running after this activity is destroyed.
        object : Thread() {
            override fun run() {
                while (true) {
                    ThisUtils.Receive()
                }
            }
        }.start()
    }

    /**
     * EventBus delivers this on the main thread, which makes the view updates below allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doReceiveFileEvent(event: ReceiveFileEvent) {
        // The first event switches from the waiting panel to the log and clears it; later events
        // only append to it.
        if (findViewById<View>(R.id.sl_waiting_connection).visibility != View.VISIBLE) {
            findViewById<View>(R.id.ll_waiting_connection).visibility = View.GONE
            findViewById<View>(R.id.sl_waiting_connection).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_waiting_connection).text = ""
        }
        findViewById<TextView>(R.id.tv_waiting_connection).append(event.info)
        findViewById<View>(R.id.tv_waiting_connection).post {
            findViewById<ScrollView>(R.id.sl_waiting_connection).fullScroll(View.FOCUS_DOWN)
        }
    }

    private fun initReceiver() {
        netReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only connectivity changes redraw the code, since the address may have changed.
                if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                    updateQrCode()
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(netReceiver, intentFilter)
    }

    override fun onDestroy() {
        // Set before super so the shared receive state marks the screen as gone.
        ThisUtils.isReceiveDestroy = true
        super.onDestroy()
        // Skips unregistering when initW never ran, because unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver)
            netReceiver = null
        }
    }

    /**
     * The base AdActivity takes its layout from this id.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_waiting_connection
    }
}
