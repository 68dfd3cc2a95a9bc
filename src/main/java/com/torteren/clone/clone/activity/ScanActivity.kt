/*
 * Scans a QR code with the camera and hands the decoded text back to the caller, but only when it
 * is a dotted IPv4 address. init checks the camera permission. If it is granted, scanning starts
 * at once. Otherwise an empty view offers a button that opens a dialog, and that dialog asks for
 * the permission through MyPermissionsUtils. When the permission is granted, either the listener
 * or turnSystemPermissionBack calls initCameraScan. mCameraScan is shared by initCameraScan and
 * onDestroy, and both release it before it is replaced or the screen goes away.
 */
package com.torteren.clone.clone.activity

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.camera.view.PreviewView
import com.google.zxing.Result
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.king.zxing.CameraScan
import com.king.zxing.DefaultCameraScan
import com.king.zxing.ViewfinderView
import com.torteren.clone.clone.R
import com.torteren.clone.clone.base.BaseActivity
import com.torteren.clone.clone.util.MyPermissionsUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class ScanActivity : BaseActivity() {

    /**
     * Stays null until initCameraScan first runs, which is why every use goes through the
     * safe-call operator.
     */
    private var mCameraScan: CameraScan? = null

    override fun getContentViewId(): Int = R.layout.activity_scan
    override fun isStatusTextBlack(): Boolean = false

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }

        // Checked on every init, so a permission granted earlier skips the prompt and goes
        // straight to the preview.
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            initCameraScan()
        } else {
            // Here the empty view is shown without a loading spinner, with a message, no detail
            // text and one button whose click opens the explanation dialog.
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(
                false,
                "未授予相机权限，无法进行接收！是否需要去授权？",
                "",
                "去授权",
                {
                    QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("授权提醒：使用该功能需要以下权限：")
                        .setMessage("存储:用于应用传输功能，拍摄二维码")
                        .addAction("取消") { dialog, index -> dialog.dismiss() }
                        .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                            MyPermissionsUtils.requestPermissionsTurn(
                                this,
                                object : MyPermissionsUtils.HavePermissionListener {
                                    // Switches the empty view to its loading state, which
                                    // initCameraScan hides again.
                                    override fun havePermission() {
                                        findViewById<QMUIEmptyView>(R.id.empty_picker_media)
                                            .show(true, "正在加载...", null, null, null)
                                        initCameraScan()
                                    }
                                }, Permission.CAMERA
                            )
                            dialog.dismiss()
                        }
                        .show()
                })
        }
    }

    /**
     * Restarts scanning only when the camera permission reports granted. The loading
     * state shown here is hidden again inside initCameraScan.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(true, "正在加载...", null, null, null)
            initCameraScan()
        }
    }

    private fun noPermission() {
        QMUIDialog.MessageDialogBuilder(mContext)
            .setMessage("未授予相机权限，无法进行扫描！")
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .addAction("去授权") { dialog, _ ->
                dialog.dismiss()
                XXPermissions.startPermissionActivity(activity, Permission.CAMERA)
            }
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .show()
    }

    /**
     * Each call releases mCameraScan and replaces it with a new DefaultCameraScan on preview_view.
     * The viewfinder is shown and the empty view hidden first.
     */
    fun initCameraScan() {
        // The viewfinder is made visible and the empty view hidden before the camera starts, so no
        // earlier prompt or loading state covers the preview.
        findViewById<ViewfinderView>(R.id.vf).visibility = View.VISIBLE
        findViewById<QMUIEmptyView>(R.id.empty_picker_media).hide()
        // Releasing the previous scanner matters because both the permission listener and
        // turnSystemPermissionBack can call this, and the older instance would otherwise stay
        // attached to the camera.
        mCameraScan?.release()
        mCameraScan = DefaultCameraScan(this ,findViewById<PreviewView>(R.id.preview_view))
        // Every decoded code goes through turnResult, which decides whether the activity returns
        // or stays open.
        mCameraScan?.setOnScanResultCallback(CameraScan.OnScanResultCallback { result: Result ->
            turnResult(result.text)
            true
        })
        mCameraScan?.startCamera()
    }

    override fun onDestroy() {
        // Releasing before super.onDestroy frees the camera even if the screen closes without a
        // valid scan.
        mCameraScan?.release()
        super.onDestroy()
    }

    private fun turnResult(result: String) {
        println("result=$result")
        // Accept only a dotted IPv4 address
        if (Regex("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)").matches(result)) {
            // The address goes back under the ipAddress extra, which is the key
            // SendMiddleActivity's launcher reads.
            val intent = Intent()
            intent.putExtra("ipAddress", result)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            // A non-matching code only raises a toast, and the activity stays open so another code
            // can be tried.
            Toast.makeText(this, "未识别的设备！", Toast.LENGTH_SHORT).show()
        }
    }

}
