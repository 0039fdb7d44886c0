/*
 * Lists audio files from the device in a RecyclerView and plays them one at a time through a
 * single shared MediaPlayer. init reads the "type" extra to pick the source, checks storage
 * permission, and either loads the list at once or offers a button in the empty view that loads it
 * after the permission is granted. The adapter reports taps through AudioItemListener. onPlayClick
 * drives the player and tells the adapter which row is playing, where -1 means none. The player is
 * reset in onPause and released in onDestroy.
 */
package tai.mengzhu.circle.activty

import android.Manifest
import android.media.MediaPlayer
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.circle.media.app.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.MediaUtils

import com.hjq.permissions.XXPermissions

import kotlinx.android.synthetic.main.activity_local_audio.*

import tai.mengzhu.circle.App
import tai.mengzhu.circle.ad.AdActivity
import tai.mengzhu.circle.adapter.LocalAudioAdapter
import tai.mengzhu.circle.weather.PermissionHelper

class LocalAudioActivity : AdActivity(), LocalAudioAdapter.AudioItemListener {
    /**
     * Reused for every item: reset before each new data source and released in onDestroy, so it
     * must not be touched after that.
     */
    private val player = MediaPlayer()
    private lateinit var adapter: LocalAudioAdapter
    /**
     * Set from the "type" intent extra, defaulting to 1: 1 loads every device audio and 2 loads
     * only those under the app's audioPath.
     */
    private var type = 1

    /**
     * Shows the loading indicator, then in the MediaUtils callback hides it, replaces the
     * adapter's rows and sets the layout shown when the list is empty. It uses adapter, so it must
     * only run after init has assigned it.
     */
    private fun loadAudioFiles() {
        showLoading("")
        when (type) {
            1 -> {
                MediaUtils.loadAudios(this) {
                    hideLoading()
                    adapter.setList(it)
                    adapter.setEmptyView(R.layout.empty_view)
                }
            }
            2 -> {
                MediaUtils.loadAudiosInDir(this, App.getContext().audioPath) {
                    hideLoading()
                    adapter.setList(it)
                    adapter.setEmptyView(R.layout.empty_view)
                }
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_local_audio
    }

    override fun init() {
        type = intent.getIntExtra("type", 1)
        topBar.setTitle("我的音频")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The adapter is created before the permission check because both loadAudioFiles and the
        // grant callback use it.
        adapter = LocalAudioAdapter(ArrayList()).setListener(this)
        recycler_audio.layoutManager = LinearLayoutManager(this)
        recycler_audio.adapter = adapter
        (recycler_audio.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            loadAudioFiles()
        } else {
            empty.show(false, "", "未授予储存权限，无法获取本地视频", "去授权") {
                PermissionHelper.requestPermissions(this, "是否予储存权限，获取本地视频", object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        empty.hide()
                        loadAudioFiles()
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }
        }
        showBannerAds(binTop, binBot)
    }

    /**
     * Suppose row 2 is playing. Tapping row 2 pauses, clears the mark and returns. Tapping row 5
     * pauses, then resets and starts row 5 and marks it. If nothing is playing, the new row starts
     * directly. Any exception, such as an unreadable path, only shows a toast, and the mark is
     * left unchanged.
     */
    override fun onPlayClick(model: MediaModel, playingPosition: Int, position: Int) {
        try {
            if (player.isPlaying) {
                player.pause()
                // Tapping the item that is playing only stops it
                if (playingPosition == position) {
                    adapter.setPlayPosition(-1)
                    return
                }
            }
            player.reset()
            player.setDataSource(model.path)
            player.isLooping = false
            // prepare is synchronous and blocks the main thread until the source is ready; it must
            // come before start.
            player.prepare()
            // Clears the playing mark when a track ends by itself.
            player.setOnCompletionListener { adapter.setPlayPosition(-1) }
            player.start()
            adapter.setPlayPosition(position)
        } catch (e: Exception) {
            Toast.makeText(this, "播放失败！", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    override fun onToTextClick(model: MediaModel) {
        // Only audio of up to three minutes can be converted
        if (model.duration > 3 * 60 * 1000) {
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setTitle("非常抱歉，暂时只支持3分钟以内的音频转文字！")
            builder.addAction("确定", DismissListener)
            builder.show()
        }
    }

    /**
     * Only a playing player is reset, so a paused one keeps its source. After the reset, the next
     * tap must set a source again.
     */
    override fun onPause() {
        if (player.isPlaying) {
            player.pause()
            player.reset()
            adapter.setPlayPosition(-1)
        }
        super.onPause()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    /**
     * Shared by every dialog in this activity; the action only dismisses the dialog.
     */
    private object DismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog?, index: Int) {
            dialog!!.dismiss()
        }
    }
}
