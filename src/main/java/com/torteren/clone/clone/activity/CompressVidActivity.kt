/*
 * Previews a batch of picked videos and compresses them one after another with FFmpeg at a
 * user-chosen scale and bitrate. A horizontal list switches the previewed video, and a handler
 * polls the player every 50 ms to move the seek bar. Saving first needs a storage permission, then
 * locks the settings and starts the job at compressIndex. Each onSuccess or onFail callback
 * records the outcome and starts the next video. When successSize plus failSize reaches the list
 * size, a summary dialog closes the screen.
 */
package com.torteren.clone.clone.activity

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.SeekBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.clone.clone.App
import com.torteren.clone.clone.R
import com.torteren.clone.clone.ad.AdActivity
import com.torteren.clone.clone.adapter.CompressVidAdapter
import com.torteren.clone.clone.entity.RxFFmpegMediaInfo
import com.torteren.clone.clone.util.FileUtils
import com.torteren.clone.clone.util.MyPermissionsUtils
import com.torteren.clone.clone.util.MyRxFFmpegSubscriber
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import kotlinx.android.synthetic.main.activity_compress_vid.*

import org.jetbrains.anko.startActivity

class CompressVidActivity : AdActivity(), MyRxFFmpegSubscriber.Listener {

    companion object {
        /**
         * Intent extra key shared by show, which writes the list, and init, which reads it back.
         */
        private const val paramsVids = "VIDS"

        fun show(context: Context?, pics: ArrayList<MediaModel>) {
            context?.startActivity<CompressVidActivity>(paramsVids to pics)
        }
    }

    private lateinit var videos: ArrayList<MediaModel>
    private lateinit var adapter: CompressVidAdapter
    /**
     * Fraction of the source bitrate for the output; sb_quality sets it to (progress + 10) / 100.
     */
    private var quality = 0.5f  // 比特率
    /**
     * Fraction applied to source width and height; sb_pixel sets it the same way as quality.
     */
    private var pixel = 0.5f    // 分辨率
    /**
     * successSize and failSize together count finished videos; their sum equal to videos.size
     * marks the end of the batch.
     */
    private var successSize = 0
    private var failSize = 0
    /**
     * Index of the video being compressed, and also the adapter row whose progress is updated.
     */
    private var compressIndex = 0
    /**
     * True from save until compressOver, so a back press during compression asks for confirmation.
     */
    private var isCompress = false
    /**
     * Kept so onDestroy can dispose a job that is still running.
     */
    private var myRxFFmpegSubscriber: MyRxFFmpegSubscriber? = null
    /**
     * While true, the polling handler leaves the seek bar alone, so a drag is not pulled back to
     * the playing position.
     */
    internal var isDragSb = false // 是否正在拖动进度条

    override fun getContentViewId() = R.layout.activity_compress_vid

    /**
     * The early return on a missing or empty list stops videos and adapter from being used before
     * they are assigned.
     */
    override fun init() {
        topBar.setTitle("视频压缩")
        topBar.addLeftBackImageButton().setOnClickListener { doOnBackPressed() }

        // 获取要压缩的视频
        val pics = intent.getParcelableArrayListExtra<MediaModel>(paramsVids)
        if (pics == null || pics.isEmpty()) {
            Toast.makeText(this, "视频错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        } else {
            videos = pics
        }
        adapter = CompressVidAdapter(videos)
        adapter.setOnItemClickListener { _, _, position -> showVideo(position) }
        recycler_compress_vid.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_compress_vid.adapter = adapter
        (recycler_compress_vid.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false // 防止闪烁
        initListener()
        // Loads the first video so the preview is filled before the user taps anything.
        showVideo(0)
    }

    /**
     * The seek bar range is the video's durationV in the same units as currentPosition. For
     * example, durationV 15000 gives max 15000, and playback at 7500 shows the bar half full.
     */
    private fun showVideo(position: Int) {
        if (video_view.isPlaying) video_view.pause()
        val mediaModel = videos[position]
        video_view.setVideoPath(mediaModel.path)
        video_view.seekTo(100) // 定位到100毫秒处以显示预览画面
        sb_video.progress = 0
        sb_video.max = mediaModel.durationV.toInt()
        tv_video_time_end.text = mediaModel.duration
        tv_compress_vid_info.text = "${mediaModel.width}x${mediaModel.height}  ${mediaModel.size}"
    }

    /**
     * start posts message 0. While the video plays, handleMessage copies the position and reposts
     * itself after 50 ms. The loop ends by itself once playback stops, and the play icon is
     * restored.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        private val runnable = Runnable {
            start()
        }
        fun start() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            if (video_view.isPlaying) {
                if (!isDragSb) sb_video.progress = video_view.currentPosition
                postDelayed(runnable, 50)
            } else ib_play.setImageResource(R.mipmap.ic_video_play)
        }
    }

    private fun initListener() {
        // At the end of playback, resets the icon, preview frame and bar, so the next play starts
        // from the beginning.
        video_view.setOnCompletionListener {
            ib_play.setImageResource(R.mipmap.ic_video_play)
            video_view.seekTo(100)
            sb_video.progress = 0
        }

        ib_play.setOnClickListener { // 开始/暂停播放
            if (video_view.isPlaying) {
                video_view.pause()
                ib_play.setImageResource(R.mipmap.ic_video_play)
            } else {
                video_view.start()
                ib_play.setImageResource(R.mipmap.ic_video_pause)
                // Starts the polling loop; it stops on its own when the video pauses.
                handler.start()
            }
        }

        sb_video.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tv_video_time_start.text = MediaUtils.updateTime2(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isDragSb = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isDragSb = false
                // Seeks only on release, so dragging does not seek on every step.
                video_view.seekTo(sb_video.progress)
            }
        })

        sb_pixel.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The offset keeps the minimum at 10%. For example, progress 40 gives per 50,
                // pixel 0.5 and the label "50%".
                val per = progress + 10
                pixel = per / 100f
                tv_pixel.text = "$per%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        sb_quality.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val per = progress + 10
                quality = per / 100f
                tv_quality.text = "$per%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        qib_save.setOnClickListener {
            // Either storage permission is enough to save; otherwise a dialog explains the need
            // and asks for it.
            if (XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE) || XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE))
                save()
            else {
                QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("授权提醒：使用该功能需要以下权限：")
                        .setMessage("存储:用于保存压缩视频到手机")
                        .addAction("取消") { dialog, _ -> dialog.dismiss() }
                        .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                            MyPermissionsUtils.requestPermissionsTurn(activity, object : MyPermissionsUtils.HavePermissionListener {
                                override fun havePermission() {
                                    // Runs only after the permission grant is reported, not when
                                    // the dialog is dismissed.
                                    save()
                                }
                            }, Permission.MANAGE_EXTERNAL_STORAGE)
                            dialog.dismiss()
                        }
                        .show()
            }
        }
    }

    /**
     * Disabling the sliders and button fixes pixel and quality for the whole batch. Compression
     * starts at compressIndex, which is 0 on the first call.
     */
    internal fun save() {
        sb_pixel.isEnabled = false
        sb_pixel.alpha = 0.5f
        sb_quality.isEnabled = false
        sb_quality.alpha = 0.5f
        qib_save.isEnabled = false
        Toast.makeText(this, "开始压缩", Toast.LENGTH_SHORT).show()
        isCompress = true
        val path = videos[compressIndex].path
        compress(path)
    }

    private fun compress(path: String) {
        val info = RxFFmpegMediaInfo(path)
        info.print()
        // Each output gets a random name under the app's video folder, so videos in one batch do
        // not collide.
        val outputPath = App.getContext().videoPath + "/" + FileUtils.getRandomFileName() + ".mp4"
        val commandList = RxFFmpegCommandList()
        commandList.append("-i")
        commandList.append(path)
        commandList.append("-vf")
        // Scales each side by pixel and rounds down to an even number. For example, width 1080 at
        // 0.5 gives trunc(270)*2 = 540, and 1079 at 0.55 gives trunc(296.7)*2 = 592.
        commandList.append("scale=trunc(iw*$pixel/2)*2:trunc(ih*$pixel/2)*2")
        commandList.append("-b:v")
        // The target bitrate is the probed source bitrate multiplied by quality.
        commandList.append("${info.bitRate * quality} k")
        commandList.append(outputPath)

        try {
            // The subscriber is given outputPath so it can pass it back to onSuccess or onFail.
            myRxFFmpegSubscriber = MyRxFFmpegSubscriber(this).setListener(this).setOutputPath(outputPath)
            RxFFmpegInvoke.getInstance().runCommandRxJava(commandList.build()).safeSubscribe(myRxFFmpegSubscriber)
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception while starting is treated like a failed run, so the counters and the
            // batch still move on.
            onFail(e.message, outputPath)
        }
    }

    /**
     * Registers the new file with the system media library and marks the row complete at 100. For
     * example, with 3 videos, the third callback makes successSize + failSize = 3 and ends the
     * batch.
     */
    override fun onSuccess(outputPath: String) {
        MediaUtils.refreshSystemMedia(this, outputPath)
        adapter.setCompressPosition(compressIndex, 100)
        successSize++
        val progress = successSize + failSize
        if (progress == videos.size) // 压缩结束
            compressOver()
        else {
            compressIndex++
            if (compressIndex < videos.size) {
                val path = videos[compressIndex].path
                compress(path)
            }
        }
    }

    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        // Only positive values are shown, so a zero or negative report does not overwrite the row.
        if (progress > 0) adapter.setCompressPosition(compressIndex, progress)
    }

    override fun onFail(errorMsg: String?, outputPath: String) {
        // Removes the partial output, and the row is marked with -100 to show the failure.
        MediaUtils.deleteVideo(this, outputPath)
        adapter.setCompressPosition(compressIndex, -100)
        failSize++
        val progress = successSize + failSize
        if (progress == videos.size) // 压缩结束
            compressOver()
        else {
            compressIndex++
            if (compressIndex < videos.size) {
                val path = videos[compressIndex].path
                compress(path)
            }
        }
    }

    /**
     * The dialog can only be left through its button, which closes the screen after the counts are
     * shown.
     */
    private fun compressOver() {
        isCompress = false
        QMUIDialog.MessageDialogBuilder(this)
                .setMessage("压缩结束，${successSize}个压缩成功，${failSize}压缩失败!")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show()
    }

    override fun onResume() {
        // A bar at 0 means no position was kept, so the preview frame at 100 ms is shown;
        // otherwise the saved position is restored.
        if (sb_video.progress == 0) video_view.seekTo(100) else video_view.seekTo(sb_video.progress) // 恢复预览画面的位置
        super.onResume()
    }

    override fun onPause() {
        if (video_view.isPlaying) { // 如果有正在播放的视频
            // Saves the position on the bar so onResume can seek back to it.
            sb_video.progress = video_view.currentPosition
            video_view.pause()
            ib_play.setImageResource(R.mipmap.ic_video_play)
        }
        super.onPause()
    }

    override fun doOnBackPressed() {
        // Leaving mid-batch needs confirmation; otherwise the base back handling runs.
        if (isCompress)
            QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("正在压缩视频，确定要退出吗？")
                    .addAction("取消") { dialog, _ -> dialog.dismiss() }
                    .addAction("确定") { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .show()
        else super.doOnBackPressed()
    }

    override fun onDestroy() {
        // Disposing the subscriber stops a running job from reporting to this activity after it is
        // destroyed.
        myRxFFmpegSubscriber?.dispose()
        super.onDestroy()
    }
}
