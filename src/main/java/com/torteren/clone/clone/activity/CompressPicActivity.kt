/*
 * Shows a swipeable preview of a list of pictures passed in through the Intent and compresses all
 * of them to new files using a user-chosen scale, quality and format. show() packs the list under
 * a key, and init() reads it back, finishing at once when it is null or empty, then builds one
 * page per picture and keeps the index and info labels in step with the pager. Slider and radio
 * listeners only write the pixel, quality, format and suffix fields. save() disables the sliders
 * and the save button, then reads those fields on a background thread for every picture. A
 * permission dialog comes first when neither storage permission is granted.
 */
package com.torteren.clone.clone.activity

import android.content.Context
import android.graphics.Bitmap
import android.widget.SeekBar
import android.widget.Toast

import com.torteren.clone.clone.R
import com.torteren.clone.clone.ad.AdActivity
import com.torteren.clone.clone.adapter.FragmentAdapter2
import com.torteren.clone.clone.base.BaseFragment
import com.torteren.clone.clone.fragment.CompressPicFragment
import com.torteren.clone.clone.App
import com.torteren.clone.clone.util.FileUtils
import com.torteren.clone.clone.util.MyPermissionsUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.ImageUtils
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils

import kotlinx.android.synthetic.main.activity_compress_pic.*

import org.jetbrains.anko.internals.AnkoInternals

class CompressPicActivity : AdActivity() {
    /**
     * Assigned in init() only after the non-empty check, so pictures[0] in updateInfo always
     * exists.
     */
    private lateinit var pictures: ArrayList<MediaModel>
    /**
     * Scale factor handed to ImageUtils.compress; the slider maps progress p to (p+10)/100, so
     * progress 40 gives 0.5.
     */
    var pixel = 0.5F
    /**
     * Quality percentage; the slider maps progress p to p+10.
     */
    var quality = 50
    var format = Bitmap.CompressFormat.JPEG
    /**
     * Kept paired with format by the radio listener; both defaults match the JPEG button.
     */
    var suffix = ".jpg"

    companion object {
        //传递图片列表所用的Intent键
        private const val paramsPics = "PICS"

        //伴生对象中的方法类似于Java中的static静态方法
        fun show(context: Context?, pics: ArrayList<MediaModel>) {
            context?.let {
                // Starts the activity with the list stored as an extra under the PICS key, which
                // init() reads back.
                AnkoInternals.internalStartActivity(it, CompressPicActivity::class.java, arrayOf(paramsPics to pics))
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_compress_pic

    override fun init() {
        topBar.setTitle("图片压缩")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        //接收外面界面传来的图片
        val list = intent.getParcelableArrayListExtra<MediaModel>(paramsPics)
        //用于数据预判断
        if (list.isNullOrEmpty()) {
            Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        pictures = list

        val fragments = arrayListOf<BaseFragment>()
        pictures.forEach {
            // Pages are added in the same order as pictures, so a pager position indexes pictures
            // directly.
            fragments.add(CompressPicFragment(it.path))
        }
        //放到ViewPager2中实现左右滑动查看
        val adapter = FragmentAdapter2(this, fragments)
        vp2_compress_pic.adapter = adapter
        vp2_compress_pic.registerOnPageChangeCallback(onPageChange)
        // The offscreen limit equals the page count, so every page stays alive instead of being
        // recreated while swiping.
        vp2_compress_pic.offscreenPageLimit = adapter.itemCount

        // Fills the labels for the first page right away rather than waiting for a page-selected
        // callback.
        updateInfo(0)
        //调用后面写的那个方法
        initListener()
    }

    private fun updateInfo(pageIndex: Int) {
        //获取图片信息
        val info = pictures[pageIndex]
        // One-based for display: index 0 of 3 pictures shows "1/3".
        tv_compress_pic_index.text = "${pageIndex + 1}/${pictures.size}"
        tv_compress_pic_info.text = "${info.width}x${info.height}  ${info.size}"
    }

    private val onPageChange = object : ViewPager2OnPageChange() {}

    private open inner class ViewPager2OnPageChange : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateInfo(position)
        }
    }

    private fun initListener() {
        sb_pixel.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The offset of 10 sets a 10% floor: progress 0 gives 0.1 and the label "10%".
                pixel = (progress + 10) / 100F
                tv_pixel.text = "${progress + 10}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        sb_quality.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                quality = progress + 10
                tv_quality.text = "$quality%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        rg_format.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_format1 -> {
                    format = Bitmap.CompressFormat.JPEG
                    suffix = ".jpg"
                }
                R.id.rb_format2 -> {
                    format = Bitmap.CompressFormat.WEBP
                    suffix = ".webp"
                }
            }
        }
        qib_save.setOnClickListener {
            // save() runs directly when either permission is granted; the dialog appears only when
            // both are missing.
            if (!XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE) && !XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)) {
                QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("授权提醒：使用该功能需要以下权限：")
                        .setMessage("存储:用于保存压缩图片到手机")
                        .addAction("取消") { dialog, _ -> dialog.dismiss() }
                        .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                            MyPermissionsUtils.requestPermissionsTurn(activity, object : MyPermissionsUtils.HavePermissionListener {
                                override fun havePermission() {
                                    save()
                                }
                            }, Permission.MANAGE_EXTERNAL_STORAGE)
                            dialog.dismiss()
                        }
                        .show()
            } else {
                save()
            }
        }
    }

    fun save() {
        //禁用参数调节和保存按钮
        sb_pixel.isEnabled = false
        sb_pixel.alpha = 0.5f
        sb_quality.isEnabled = false
        sb_quality.alpha = 0.5f
        qib_save.isEnabled = false
        showLoadingC("压缩中...")
        // Compression runs off the main thread; the loading view, toast and finish() go back
        // through runOnUiThread.
        Thread {
            //这里实现的是compress（），图片压缩
            pictures.forEach {
                // Each output gets a random file name under the app's image folder, with the
                // extension taken from suffix.
                val path = App.getContext().imgPath + "/" + FileUtils.getRandomFileName() + suffix
                ImageUtils.compress(it.path, pixel, format, quality, path)
                // Registers the new file with the system media store so it can show up in the
                // gallery.
                MediaUtils.refreshSystemMedia(this, path)
            }
            runOnUiThread {
                hideLoading()
                Toast.makeText(this, "压缩完成~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }.start()
    }

    override fun onDestroy() {
        // Removes the callback that init() registered on the pager.
        vp2_compress_pic.unregisterOnPageChangeCallback(onPageChange)
        super.onDestroy()
    }
}
