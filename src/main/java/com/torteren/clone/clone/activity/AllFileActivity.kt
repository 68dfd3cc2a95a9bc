/*
 * A file browser screen that starts at the external storage root and lists one folder at a time in
 * a HomeFileAdapter. mCurrentFile is the shared state: files() reads it, and tapping into a folder
 * or onBack changes it and then reloads the list. Each row's position is pushed onto mPositions
 * when descending, and popped on back so the list scrolls back to where it was. A long press opens
 * a popup to rename, change the suffix, share or delete. Selection mode, toggled by tv_home_check,
 * enables bulk delete and bulk compress; compress copies the selection, calls showVideoAd, and
 * does the zipping later in adCloseCallBack.
 */
package com.torteren.clone.clone.activity

import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.torteren.clone.clone.R
import com.torteren.clone.clone.ad.AdActivity
import com.torteren.clone.clone.adapter.HomeFileAdapter
import com.torteren.clone.clone.entity.HomeFileModel
import com.torteren.clone.clone.util.DecompressionUtils
import com.torteren.clone.clone.util.FileUtils
import com.torteren.clone.clone.util.OpenFileUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import kotlinx.android.synthetic.main.activity_all_file.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

class AllFileActivity : AdActivity() {
    /**
     * Root of navigation. onBack stops here and returns false, so browsing never goes above this
     * path.
     */
    private val absolutePath: String = Environment.getExternalStorageDirectory().getAbsolutePath()
    /**
     * Must be set before files() runs; loadFiles assigns it first, and reading it earlier would
     * throw.
     */
    private lateinit var mCurrentFile: File
    private lateinit var adapter: HomeFileAdapter
    /**
     * Selection-mode flag. Only the tv_home_check click listener flips it, together with the
     * adapter's check state and the bottom operation bar.
     */
    private var isChecked: Boolean = false
    override fun init() {
        tv_home_folder.setText(absolutePath)
        loadFiles()
    }

    /**
     * Zips the models copied into adCheckModels into a randomly named .zip in the current folder.
     * The post puts the work on the UI thread, and the zipping itself runs on a new thread. The
     * Boolean result comes back through handler, which refreshes the list.
     */
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        rl_home_title.post { //压缩文件
            showLoading("正在压缩")
            Thread {
                val files = ArrayList<File?>()
                for (model in adCheckModels) {
                    files.add(model.getFile())
                }
                val filename = FileUtils.getRandomFileName() + ".zip"
                // Uses mCurrentFile as it is when this runs, so the archive lands in whatever
                // folder is open at that moment.
                val zip = File(mCurrentFile.getAbsolutePath() + "/" + filename)
                val flag = DecompressionUtils.zipFiles(files, zip)
                val message = handler.obtainMessage()
                message.obj = flag
                message.what = 10
                handler.sendMessage(message)
            }.start()
            // Runs right away, before the zip thread finishes. Compress is only reachable in
            // selection mode, so this click leaves selection mode.
            tv_home_check.callOnClick()
        }
    }

    /**
     * Zero-padded, fixed-width dates, so sorting the strings puts them in date order, e.g.
     * "2023-09-30" < "2023-10-01". Two items from the same day compare equal.
     */
    private val simpleDateFormat = SimpleDateFormat(
        "yyyy-MM-dd",
        Locale.CHINA
    )

    /**
     * Builds the adapter for the root folder and wires row clicks. Flag 0 marks a folder, so a tap
     * on a folder descends into it and a tap on anything else opens the file.
     */
    private fun loadFiles() {
        mCurrentFile = File(absolutePath)
        adapter = HomeFileAdapter(files())
        adapter.setListener(object : HomeFileAdapter.Listener {
            override fun onItemClick(
                model: HomeFileModel,
                position: Int
            ) {
                if (model.flag == 0) {
                    // Saves the tapped row so onBack can scroll to it again after returning to
                    // this level.
                    mPositions.addLast(position)
                    // The text puts "返回上一级" and the folder path on two lines. Tapping this
                    // title calls onBack.
                    tv_home_folder.setText(
                        "返回上一级\n${model.file.path}"
                    )
                    mCurrentFile = model.getFile()
                    adapter.setList(files())
                    if (adapter.getItemCount() > 0) {
                        recycler_home.scrollToPosition(0)
                    }
                    isEmpty()
                } else {
                    openFile(model)
                }
            }

            override fun onItemLongClick(
                model: HomeFileModel,
                position: Int
            ) {
                itemOpPopup(model, position)
            }
        })
        val layoutManager = LinearLayoutManager(activity)
        recycler_home.setLayoutManager(layoutManager)
        recycler_home.adapter = adapter
        isEmpty()
        initClickListener()
    }

    /**
     * Lists mCurrentFile and skips names starting with "." and any entry named exactly "Android".
     * It returns an empty list when the folder is missing, is not a directory, or list() returns
     * null. The result is sorted with the current sort key.
     */
    fun files(): List<HomeFileModel> {
        val models = ArrayList<HomeFileModel>()
        if (!mCurrentFile.exists()) {
            return models
        }
        if (mCurrentFile.isDirectory) {
            val names = mCurrentFile.list() ?: return models
            for (name in names) {
                if (name.startsWith(".") || "Android" == name) {
                    continue
                }
                val path = mCurrentFile.absolutePath + "/" + name
                val file = File(path)
                if (file.exists()) {
                    models.add(getItemModel(name, file))
                }
            }
        }
        return sort(models)
    }

    private fun getItemModel(
        fileName: String,
        itemFile: File
    ): HomeFileModel {
        val model = HomeFileModel()
        model.fileName = fileName
        model.file = itemFile
        model.folderPath = model.file.absolutePath
        model.time = simpleDateFormat.format(model.file.lastModified())
        // Files get their type flag and icon from setFlagAndIcon. Folders get flag 0 and a child
        // count: a folder with 3 entries shows "3项", and one whose listing fails shows "0项".
        if (model.file.isFile) {
            model.setFlagAndIcon()
        } else {
            val length = model.file.list()
            model.setCount(if (length != null) length.size.toString() + "项" else "0项")
            model.flag = 0
            model.setIcon(R.mipmap.ic_file_folder)
        }
        return model
    }

    /**
     * Sort key: 1 is name, 2 is type flag, 3 is modified date. Any other value falls back to name.
     */
    private var sort = 1
    /**
     * Sorts the given list in place, so it must be mutable (the ArrayList from files() or
     * adapter.data), and returns that same list. Comparisons are ascending and clamped to -1, 0 or
     * 1. Names are compared lower-cased, so "A.pdf" comes before "b.txt". Sorting by type puts
     * folders (flag 0) first, and sorting by date puts the oldest first.
     */
    fun sort(models: List<HomeFileModel>): List<HomeFileModel> {
        Collections.sort(models, Comparator { oldItem, newItem ->
            val result = when (sort) {
                1 -> {
                    val fileName1 = oldItem.getFileName().lowercase(Locale.getDefault())
                    val fileName2 = newItem.getFileName().lowercase(Locale.getDefault())
                    fileName1.compareTo(fileName2)
                }
                2 -> oldItem.flag.compareTo(newItem.flag)
                3 -> oldItem.time.compareTo(newItem.time)
                else -> {
                    val fileName1 = oldItem.getFileName().lowercase(Locale.getDefault())
                    val fileName2 = newItem.getFileName().lowercase(Locale.getDefault())
                    fileName1.compareTo(fileName2)
                }
            }
            if (result > 0) 1 else if (result < 0) -1 else 0
        })
        return models
    }

    /**
     * Shows the empty-state text only when the adapter has no rows.
     */
    fun isEmpty() {
        tv_home_empty.visibility =
            if (adapter.getItemCount() == 0) View.VISIBLE else View.GONE
    }

    /**
     * Pre-checks the radio button for the current key before the change listener is attached, so
     * that initial check does not re-sort. Choosing a key dismisses the popup, re-sorts the
     * adapter's list in place and scrolls to the top.
     */
    private fun sortPopup() {
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_home_sort, null)
        // The last argument makes the popup focusable.
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        when (sort) {
            1 -> view.findViewById<RadioGroup>(R.id.rg_sort).check(R.id.rb_sort_name)
            2 -> view.findViewById<RadioGroup>(R.id.rg_sort).check(R.id.rb_sort_type)
            3 -> view.findViewById<RadioGroup>(R.id.rg_sort).check(R.id.rb_sort_time)
        }
        view.findViewById<RadioGroup>(R.id.rg_sort)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rb_sort_time -> sort = 3
                    R.id.rb_sort_name -> sort = 1
                    R.id.rb_sort_type -> sort = 2
                }
                popupWindow.dismiss()
                val list = sort(adapter.data)
                adapter.setList(list)
                if (adapter.getItemCount() > 0) {
                    recycler_home.scrollToPosition(0)
                }
            }
        // Drops below the sort icon, shifted 20dp left and 10dp down.
        popupWindow.showAsDropDown(
            iv_home_sort,
            -QMUIDisplayHelper.dp2px(activity, 20),
            QMUIDisplayHelper.dp2px(activity, 10)
        )
    }

    private fun itemOpPopup(
        model: HomeFileModel,
        position: Int
    ) {
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_home_item_op, null)
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // One listener serves both the rename button and the suffix button and tells them apart by
        // view identity. The name splits at the last dot: "a.tar.gz" gives "a.tar" and "gz".
        // ".bashrc" (dot at index 0) and "README" keep the whole name with an empty suffix.
        val renameListener = View.OnClickListener { v ->
            val name = model.fileName
            val suffixIndex = name.lastIndexOf(".")
            val suffix: String
            val nameWithoutSuffix: String
            if (suffixIndex > 0) {
                suffix = name.substring(suffixIndex + 1)
                nameWithoutSuffix = name.substring(0, suffixIndex)
            } else {
                suffix = ""
                nameWithoutSuffix = name
            }
            if (v === view.findViewById<View>(R.id.iv_file_update_name)) {
                modifyDialog("修改文件名",
                    "请输入文件名",
                    nameWithoutSuffix,
                    object : ModifyListener {
                        override fun onSure(
                            dialog: QMUIDialog,
                            text: String
                        ) {
                            // Returning before dismiss keeps the dialog open, so the user can edit
                            // again.
                            if (text == nameWithoutSuffix) {
                                Toast.makeText(activity, "没任何做修改！", Toast.LENGTH_LONG).show()
                                return
                            }
                            // With an empty suffix, "notes" becomes "notes." and then "notes", so
                            // no trailing dot is left.
                            val newName = "$text.$suffix".removeSuffix(".")
                            val newFile = FileUtils.renameFile(
                                model.file.absolutePath,
                                "${model.file.parent}/$newName"
                            )
                            // renameFile yields the new File or null. On success the row is
                            // updated, the list is re-sorted, and the view scrolls to the row's
                            // new index, because a new name can move it.
                            if (newFile != null) {
                                model.fileName = newName
                                model.file = newFile
                                adapter.setData(position, model)
                                val list = sort(adapter.data)
                                adapter.setList(list)
                                val newPosition = adapter.getItemPosition(model)
                                if (newPosition >= 0) {
                                    recycler_home.scrollToPosition(newPosition)
                                }
                                Toast.makeText(activity, "修改成功！", Toast.LENGTH_LONG).show()
                            } else {
                                Toast.makeText(activity, "修改失败！", Toast.LENGTH_LONG).show()
                            }
                            dialog.dismiss()
                        }
                    })
            } else if (v === view.findViewById<View>(R.id.iv_file_update_suffix)) {
                val file: File = model.getFile()
                // Folders have no suffix to change, so only a toast is shown.
                if (!file.isFile) {
                    Toast.makeText(activity, "文件夹无后缀可修改！", Toast.LENGTH_LONG).show()
                } else {
                    modifyDialog("修改文件后缀(后缀修改可能导致文件不可用！)",
                        "请输入文件后缀",
                        suffix,
                        object : ModifyListener {
                            override fun onSure(
                                dialog: QMUIDialog,
                                text: String
                            ) {
                                if (text == suffix) {
                                    Toast.makeText(activity, "没任何做修改！", Toast.LENGTH_LONG).show()
                                    return
                                }
                                // A name with no dot keeps its whole name in front, e.g. "README"
                                // with "txt" becomes "README.txt".
                                val newName = "$nameWithoutSuffix.$text"
                                val newFile = FileUtils.renameFile(
                                    model.file.absolutePath,
                                    "${model.file.parent}/$newName"
                                )
                                if (newFile != null) {
                                    model.fileName = newName
                                    model.setFlagAndIcon()
                                    model.file = newFile
                                    adapter.setData(position, model)
                                    val list = sort(adapter.data)
                                    adapter.setList(list)
                                    val newPosition = adapter.getItemPosition(model)
                                    if (newPosition >= 0) {
                                        recycler_home.scrollToPosition(newPosition)
                                    }
                                    Toast.makeText(activity, "修改成功！", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(activity, "修改失败！", Toast.LENGTH_LONG).show()
                                }
                                dialog.dismiss()
                            }
                        })
                }
            }
            // The popup closes as soon as a button is tapped, while the edit dialog stays up
            // independently.
            window.dismiss()
        }
        val shareOrDeleteListener = View.OnClickListener { v ->
            if (v === view.findViewById<View>(R.id.iv_file_share)) {
                val file: File = model.getFile()
                FileUtils.shareFile(activity, file.absolutePath)
            } else if (v === view.findViewById<View>(R.id.iv_file_delete)) {
                // A single delete picks file or recursive directory removal. The row is removed
                // only on success.
                deleteFileOrDirDialog { dialog, index ->
                    dialog.dismiss()
                    val file: File = model.getFile()
                    val flag = if (file.isFile) {
                        FileUtils.delFile(file.absolutePath)
                    } else {
                        FileUtils.deleteDirectory(file.absolutePath)
                    }
                    if (flag) {
                        Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show()
                        adapter.remove(model)
                        isEmpty()
                    } else {
                        Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show()
                    }
                }
            }
            window.dismiss()
        }
        view.findViewById<View>(R.id.iv_file_update_name).setOnClickListener(renameListener)
        view.findViewById<View>(R.id.iv_file_update_suffix).setOnClickListener(renameListener)
        view.findViewById<View>(R.id.iv_file_share).setOnClickListener(shareOrDeleteListener)
        view.findViewById<View>(R.id.iv_file_delete).setOnClickListener(shareOrDeleteListener)
        window.showAtLocation(recycler_home, Gravity.CENTER, 0, 0)
    }

    /**
     * A copy of the selection taken when compress is tapped, read later by adCloseCallBack.
     */
    val adCheckModels: MutableList<HomeFileModel> =
        ArrayList()
    /**
     * Built during construction on the main thread, so messages are handled on the UI thread. It
     * reads msg.obj as a Boolean without checking msg.what, reloads the list on success, and
     * always hides the loading view.
     */
    val handler: Handler = Handler(Handler.Callback { msg ->
        val done = msg.obj as Boolean
        if (done) {
            adapter.setList(files())
            Toast.makeText(mContext, "压缩成功！", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(mContext, "压缩失败！", Toast.LENGTH_LONG).show()
        }
        hideLoading()
        false
    })
    private fun initClickListener() {
        // Tapping the title folder line runs onBack, matching the "返回上一级" prefix set when
        // descending.
        rl_home_title_.setOnClickListener { sortPopup() }
        tv_home_folder.setOnClickListener { onBack() }
        tv_home_back.setOnClickListener { finish() }
        // false.also { isChecked = it } stores the new mode in the field and passes the same value
        // to the adapter in one step.
        tv_home_check.setOnClickListener {
            if (isChecked) {
                ll_home_file_op.visibility = View.GONE
                tv_home_check.setText("选择")
                adapter.setCheck(false.also { isChecked = it })
            } else {
                ll_home_file_op.visibility = View.VISIBLE
                tv_home_check.setText("取消")
                adapter.setCheck(true.also { isChecked = it })
            }
        }
        iv_home_file_compress.setOnClickListener(opListener)
        iv_home_file_delete.setOnClickListener(opListener)
    }

    /**
     * Shared by the compress and delete buttons. An empty selection only shows a toast.
     */
    private val opListener = View.OnClickListener { v ->
        val checkModels = adapter.getCheckModels()
        if (checkModels.size == 0) {
            Toast.makeText(activity, "您还未选择文件或文件夹！", Toast.LENGTH_LONG).show()
            return@OnClickListener
        }
        if (v === iv_home_file_compress) { //压缩
            adCheckModels.clear()
            adCheckModels.addAll(checkModels)
            showVideoAd()
        } else if (v === iv_home_file_delete) { //删除
            // Deletes on the UI thread in selection order and stops at the first failure. Items
            // before the failure are already removed from disk and from the adapter. Selection
            // mode ends only when every delete succeeds.
            deleteFileOrDirDialog { dialog, index ->
                dialog.dismiss()
                showLoading("正在删除...")
                var flag = true
                for (model in checkModels) {
                    val file: File = model.getFile()
                    flag = if (file.isFile) {
                        FileUtils.delFile(file.absolutePath)
                    } else {
                        FileUtils.deleteDirectory(file.absolutePath)
                    }
                    if (flag) {
                        adapter.remove(model)
                        isEmpty()
                    } else {
                        break
                    }
                }
                if (flag) {
                    Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show()
                    tv_home_check.callOnClick()
                } else {
                    Toast.makeText(activity, "删除失败（部分或全部）！", Toast.LENGTH_LONG).show()
                }
                hideLoading()
            }
        }
    }

    /**
     * Confirmation dialog. Cancel dismisses itself, but the confirm listener passed in has to
     * dismiss the dialog on its own.
     */
    fun deleteFileOrDirDialog(listener: QMUIDialogAction.ActionListener) {
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？")
            .addAction("取消") { dialog, index -> dialog.dismiss() }
            .addAction("确定", listener)
            .show()
    }

    /**
     * Stack of row positions, one per folder level entered. onBack pops the last one.
     */
    private val mPositions = LinkedList<Int>()
    /**
     * Returns true when it handled the press. In selection mode it only leaves selection mode. At
     * the root it returns false, and the back press then closes the screen.
     */
    fun onBack(): Boolean {
        // Leaving selection mode takes priority over navigation.
        if (isChecked) {
            tv_home_check.callOnClick()
            return true
        }
        val path = mCurrentFile.absolutePath
        if (path == absolutePath) {
            return false
        } else {
            // The parent comes from cutting at the last "/", e.g.
            // "/storage/emulated/0/DCIM/Camera" becomes "/storage/emulated/0/DCIM". When the
            // parent is the root, the title shows the bare root path with no back prefix.
            val index = path.lastIndexOf("/")
            val parentPath = path.substring(0, index)
            if (parentPath == absolutePath) {
                tv_home_folder.setText(absolutePath)
            } else {
                tv_home_folder.setText("返回上一级\n$parentPath")
            }
            mCurrentFile = File(parentPath)
            adapter.setList(files())
            isEmpty()
            // Guarded because a level entered without a saved position would leave the stack
            // empty.
            if (mPositions.size > 0) {
                recycler_home.scrollToPosition(mPositions.last())
                mPositions.removeLast()
            }
        }
        return true
    }

    /**
     * Receives the dialog, so the callback decides whether to dismiss it.
     */
    interface ModifyListener {
        fun onSure(
            dialog: QMUIDialog,
            text: String
        )
    }

    /**
     * The confirm action passes only non-empty input to the listener. Empty input shows the hint
     * as a toast and keeps the dialog open. Whitespace-only text counts as non-empty.
     */
    fun modifyDialog(
        title: String,
        hint: String,
        text: String,
        listener: ModifyListener
    ) {
        val builder = QMUIDialog.EditTextDialogBuilder(activity)
            .setTitle(title)
            .setPlaceholder(hint)
            .setDefaultText(text)
            .addAction("取消") { dialog, index -> dialog.dismiss() }
        builder.addAction("确定") { dialog, index ->
            val editText = builder.editText
            val s = editText.text.toString()
            if (!TextUtils.isEmpty(s)) {
                listener.onSure(dialog, s)
            } else {
                Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show()
            }
        }
        builder.show()
    }

    /**
     * Does nothing if the file no longer exists. Otherwise it dispatches on the type flag: 1
     * offers extraction, 2 to 9 use the matching OpenFileUtil opener, and anything else goes to
     * the generic opener.
     */
    private fun openFile(model: HomeFileModel) {
        if (model.getFile().exists()) {
            when (model.getFlag()) {
                1 -> {
                    upZip(model)
                }
                2 -> {
                    OpenFileUtil.openPdfFile(activity, model.getFile())
                }
                3 -> {
                    OpenFileUtil.openWordFile(activity, model.getFile())
                }
                4 -> {
                    OpenFileUtil.openPptFile(activity, model.getFile())
                }
                5 -> {
                    OpenFileUtil.openExcelFile(activity, model.getFile())
                }
                6 -> {
                    OpenFileUtil.openVideoFile(activity, model.getFile())
                }
                7 -> {
                    OpenFileUtil.openAudioFile(activity, model.getFile())
                }
                8 -> {
                    OpenFileUtil.openTextFile(activity, model.getFile())
                }
                9 -> {
                    OpenFileUtil.openImageFile(activity, model.getFile())
                }
                else -> {
                    OpenFileUtil.openAllFile(activity, model.getFile())
                }
            }
        }
    }

    /**
     * Asks first, then extracts into a sibling folder named after the file without its suffix,
     * e.g. "/x/a.zip" into "/x/a". The extraction runs on a worker thread, and the list reloads on
     * the UI thread whether it succeeds or fails.
     */
    private fun upZip(model: HomeFileModel) {
        QMUIDialog.MessageDialogBuilder(activity)
            .setMessage("是否需要解压此文件？")
            .addAction("否") { dialog, index -> dialog.dismiss() }
            .addAction("是") { dialog, index ->
                dialog.dismiss()
                val suffixIndex = model.getFileName().lastIndexOf(".")
                val name = model.getFileName().substring(0, suffixIndex)

                val suffix = model.getFileName().substring(suffixIndex)
                // Only a ".zip" suffix, in any case, is extracted.
                if (!suffix.equals(".zip", true)) {
                    Toast.makeText(activity, "暂不支持此类型解压！", Toast.LENGTH_LONG).show()
                } else {
                    showLoading("正在解压...")
                    val folderPath = model.getFile().parent + "/" + name
                    Thread {
                        val flag = DecompressionUtils.upZipFile(
                            model.getFile(),
                            folderPath
                        )
                        runOnUiThread {
                            if (flag) {
                                Toast.makeText(activity, "解压成功！", Toast.LENGTH_LONG).show()
                            } else {
                                Toast.makeText(activity, "解压失败", Toast.LENGTH_LONG).show()
                            }
                            adapter.setList(files())
                            hideLoading()
                        }
                    }.start()
                }
            }
            .show()
    }

    /**
     * Falls back to the default back handling only when onBack did not consume the press, i.e. at
     * the root outside selection mode.
     */
    override fun doOnBackPressed() {
        if (!onBack()) super.doOnBackPressed()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_all_file
    }
}
