/*
 * Scans external storage for files of at least 20 MiB, lists them with checkboxes, and deletes the
 * checked ones once a video ad has closed and the user confirms. The scan runs only after the
 * all-files storage permission is granted. A worker thread fills largeFiles through readFolder,
 * then hands the list to the adapter on the UI thread, where isEmpty switches between the empty
 * view and the select-all and delete buttons. The select-all button and the adapter listener keep
 * each other in sync. Deletion also runs on a worker thread and removes each row on the UI thread
 * as its file goes.
 */
package com.torteren.clone.clone.activity

import android.graphics.drawable.Drawable
import android.os.Environment
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.clone.clone.R
import com.torteren.clone.clone.ad.AdActivity
import com.torteren.clone.clone.adapter.LargeFileAdapter
import com.torteren.clone.clone.entity.LargeFileModel
import com.torteren.clone.clone.util.FileUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import kotlinx.android.synthetic.main.activity_large_file_cleanup.*

import java.io.File

class LargeFileCleanupActivity : AdActivity() {

    /**
     * Written by readFolder on the scan thread and emptied at the start of every loadFile, so a
     * reload never keeps results from an earlier scan.
     */
    private val largeFiles: ArrayList<LargeFileModel> = ArrayList()

    private lateinit var adapter: LargeFileAdapter

    override fun getContentViewId(): Int = R.layout.activity_large_file_cleanup

    override fun init() {

        topBar.setTitle("大文件清理")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // The adapter starts empty. The listener reports whether every row is checked, so the
        // select-all button's selected state and top icon follow single-row changes.
        adapter = LargeFileAdapter(ArrayList()).setListener(object : LargeFileAdapter.Listener {
            override fun onCheckChange(allCheck: Boolean) {
                qtv_all_check.isSelected = allCheck
                if (qtv_all_check.isSelected) {
                    qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_t), null, null)
                } else {
                    qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_f), null, null)
                }
            }
        })
        recycler_large_file.layoutManager = LinearLayoutManager(this)
        recycler_large_file.adapter = adapter

        // Files load only when onGranted reports all as true. A partial grant or a denial falls
        // through to noPermission, which shows the empty view with a settings button.
        XXPermissions.with(this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                if (all) {
                    loadFile()
                } else {
                    noPermission()
                }
            }

            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                noPermission()
            }
        })

    }

    private fun noPermission() {

        // The button opens the system permission page for the same permission. When the user comes
        // back, turnSystemPermissionBack decides whether to load.
        empty_large_file.show(false, "未授予访问存储权限，无法访问本地存储！", "", "去授权", object : View.OnClickListener {
            override fun onClick(v: View) {
                XXPermissions.startPermissionActivity(
                    this@LargeFileCleanupActivity, arrayOf(
                        Permission.MANAGE_EXTERNAL_STORAGE
                    )
                )
            }
        })

    }

    /**
     * Reloads only if the permission now holds. Otherwise the prompt set by noPermission stays on
     * screen.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            loadFile()
        }
    }

    private fun loadFile() {
        largeFiles.clear()
        // The full recursive scan can take long on large storage, so it stays off the UI thread.
        // Only the adapter update is posted back.
        Thread(object : Runnable {
            override fun run() {
                readFolder(Environment.getExternalStorageDirectory())
                runOnUiThread(object : Runnable {
                    override fun run() {
                        adapter.setNewInstance(largeFiles)
                        isEmpty()
                    }
                })
            }
        }).start()
    }

    /**
     * Reads adapter.itemCount rather than largeFiles, so it reflects rows removed after deletion
     * as well as freshly loaded ones.
     */
    fun isEmpty() {
        if (adapter.itemCount > 0) {
            empty_large_file.hide()
            qtv_all_check.isEnabled = true
            qib_delete.isEnabled = true
        } else {
            empty_large_file.show(false, "暂无可清理的大文件", null, null, null)
            qtv_all_check.isEnabled = false
            qib_delete.isEnabled = false
        }
    }

    /**
     * Walks the tree depth first. file.list() gives null for unreadable folders and for
     * non-directories, and isNullOrEmpty treats that like an empty folder, so such entries add
     * nothing.
     */
    fun readFolder(file: File) {
        val files = file.list()
        if (!files.isNullOrEmpty()) {

            for (fileName in files) {

                val childFile = File(file.absolutePath, fileName)

                //文件对象为隐藏文件跳出本次循环
                if (childFile.isHidden) {
                    continue
                }

                //名称以.开头的文件跳出本次循环
                if (fileName.startsWith(".")) {
                    continue
                }

                // Visible subfolders recurse with no depth limit. Hidden and dot-prefixed folders
                // were already skipped above, so their contents are never scanned.
                if (childFile.isDirectory) {
                    readFolder(childFile)
                } else {

                    val length = childFile.length()
                    // The threshold is 20 × 1024 × 1024 = 20,971,520 bytes. A file of exactly that
                    // length is included, and one byte less is not.
                    if (length >= 20 * 1024 * 1024) {
                        val model = LargeFileModel()
                        model.name = fileName
                        model.path = childFile.absolutePath
                        model.size = FileUtils.convertFileSize(length)
                        largeFiles.add(model)
                    }

                }

            }
        }
    }

    /**
     * Select-all flips its own selected state and pushes the result to every row through allCheck,
     * then swaps the top icon to match.
     */
    fun onBtnClick(v: View) {
        if (v === qtv_all_check) {
            qtv_all_check.isSelected = !qtv_all_check.isSelected
            if (qtv_all_check.isSelected) {
                adapter.allCheck(true)
                qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_t), null, null)
            } else {
                adapter.allCheck(false)
                qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_f), null, null)
            }
        } else if (v === qib_delete) {

            // With nothing checked, a tip is shown instead. Otherwise the ad plays first, and the
            // confirmation happens later in adCloseCallBack.
            if (!adapter.getCheckModels().isEmpty()) {

                showVideoAd()

            } else {
                showNormalTip(topBar, "未选择文件！")
            }

        }

    }

    override fun adCloseCallBack() {
        // The dialog is posted through topBar so it is built from the UI message queue. The file
        // count in the message is taken from the checked models at that moment.
        topBar.post(object : Runnable {
            override fun run() {

                QMUIDialog.MessageDialogBuilder(this@LargeFileCleanupActivity)
                    .setMessage("确定删除这" + adapter.getCheckModels().size + "个文件吗？")
                    .addAction("取消", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                        }
                    })
                    .addAction("确定", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                            showLoadingC("正在删除...")
                            Thread(object : Runnable {
                                override fun run() {
                                    // Each file is deleted on the worker thread, and its row is
                                    // removed on the UI thread, so rows disappear one at a time as
                                    // deletion proceeds.
                                    for (model in adapter.getCheckModels()) {
                                        FileUtils.delFile(model.path)
                                        runOnUiThread(object : Runnable {
                                            override fun run() {
                                                adapter.remove(model)
                                            }
                                        })
                                    }
                                    adapter.getCheckModels().clear()
                                    runOnUiThread(object : Runnable {
                                        override fun run() {
                                            hideLoading()
                                            showSuccessTip(topBar, "删除成功~")
                                            // The select-all icon is reset to the unchecked image.
                                            // isEmpty then disables both buttons if no rows
                                            // remain.
                                            qtv_all_check.setCompoundDrawables(
                                                null, changeBtnTop(R.mipmap.ic_all_check_f), null, null
                                            )
                                            isEmpty()
                                        }
                                    })
                                }
                            }).start()
                        }
                    })
                    .show()
            }
        })
    }


    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set to
     * its minimum size first. A null drawable skips this step and is returned as is.
     */
    protected fun changeBtnTop(resId: Int): Drawable? {
        val drawable: Drawable? = ContextCompat.getDrawable(this, resId)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

}
