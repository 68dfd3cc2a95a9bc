/*
 * Collects a picture or video selection, gets the receiver's address by launching ScanActivity,
 * then starts TransmissionActivity with the type, the selection and that address and closes
 * itself. Both result launchers are registered in init. The picker callback fills type and models
 * and then launches turn. The turn callback reads the scanned ipAddress and uses whatever type and
 * models hold at that moment. On start it also checks through reflection whether the device
 * hotspot is on, and shows an advisory dialog if it is not.
 */
package com.torteren.clone.clone.activity

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.torteren.clone.clone.R
import com.torteren.clone.clone.ad.AdActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import java.lang.reflect.Method

class SendMiddleActivity : AdActivity() {

    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null
    private var turn: ActivityResultLauncher<Intent>? = null

    /**
     * The value is copied from the picker's requestCode and passed unchanged to
     * TransmissionActivity.
     */
    private var type = 1                                //  1:图片  2：视频
    /**
     * Cleared and refilled on each successful pick, so only the latest selection is ever sent.
     */
    private val models = arrayListOf<MediaModel>()//数据

    private lateinit var wifiManager: WifiManager

    override fun getContentViewId() = R.layout.activity_send_middle
    override fun init() {

        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("数据选择")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }

        // Launchers must be registered before the activity reaches STARTED, so both are created
        // here in init and not in the click handlers.
        pickerMedia = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isPicker) {
                // The request code set at launch comes back here and selects the type; for
                // example, the picture button's code 1 ends up as type 1.
                when(result.requestCode) {
                    1 -> {
                        type = 1
                        models.clear()
                        models.addAll(result.resultData)
                        turn?.launch(Intent(this, ScanActivity::class.java))
                    }
                    2 -> {
                        type = 2
                        models.clear()
                        models.addAll(result.resultData)
                        turn?.launch(Intent(this, ScanActivity::class.java))
                    }
                    3 -> {
                        type = 3
                        models.clear()
                        models.addAll(result.resultData)
                        turn?.launch(Intent(this, ScanActivity::class.java))
                    }
                }
            }
        }

        // Going back from the scanner gives a non-OK result, and the user then stays on this
        // screen with the selection kept.
        turn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val ipAddress = result.data?.getStringExtra("ipAddress")
                if (!ipAddress.isNullOrEmpty()) {
                    // Closing after the hand-off keeps Back from returning to the selection
                    // screen.
                    TransmissionActivity.show(this, type, models, ipAddress)
                    finish()
                }
            }
        }

        findViewById<ImageView>(R.id.ib_send_pic).setOnClickListener {
            // Up to 50 pictures can be picked in one go, and code 1 marks the result as pictures.
            pickerMedia?.launch(PickerMediaParameter().picture().max(50).requestCode(1))
        }
        findViewById<ImageView>(R.id.ib_send_vid).setOnClickListener {
            pickerMedia?.launch(
                PickerMediaParameter().video().max(50).requestCode(2)
            )
        }
        findViewById<ImageView>(R.id.ib_send_contacts).setOnClickListener {
        }
        // Must be assigned before isApOpen runs, because reading the lateinit field earlier would
        // throw.
        wifiManager = getSystemService(WifiManager::class.java)
        isApOpen()
    }

    private fun isApOpen() {
        // isWifiApEnabled is looked up by reflection. The dialog only advises and does not block
        // selection, so a system that refuses the lookup counts as closed.
        val apOpen = try {
            val method: Method = wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled")
            method.setAccessible(true)
            method.invoke(wifiManager) as Boolean
        } catch (e: Exception) {
            false
        }
        // A hotspot that is on is only logged; in every other case the user is advised to keep
        // both devices on the same network.
        if (apOpen) {
            println("isApOpen")
        } else {
            println("isApClose")
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("请在同一网络下传输数据")
                .addAction("确认") { dialog, index ->
                    dialog.dismiss()
                }
                .show()

        }
    }

    private fun turnTransmission(sendType: Int, sendModels: ArrayList<MediaModel>) {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val ipAddress = result.data?.getStringExtra("ipAddress")
                if (!ipAddress.isNullOrEmpty()) {
                    TransmissionActivity.show(this, sendType, sendModels, ipAddress)
                    finish()
                }
            }
        }.launch(Intent(this, ScanActivity::class.java))
    }

}
