/*
 * Shows one BzModel, taken from the "pos" extra, in a ViewPager through ShowAdapter, and downloads
 * its file when the adapter asks. Page selections are forwarded to the adapter. A download request
 * stores the url in downloadUrl and posts the work to the pager. With storage permission, the file
 * is fetched via RxHttp into the app's downloadPath unless it already exists. Without it, a dialog
 * asks first, requests the permission, and then runs the same download. Results appear as tips
 * over the pager.
 */
package tai.mengzhu.circle.activty

import android.Manifest

import androidx.viewpager.widget.ViewPager

import com.circle.media.app.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.MediaUtils
import com.hjq.permissions.XXPermissions
import com.rxjava.rxlife.RxLife

import io.reactivex.rxjava3.functions.Consumer

import rxhttp.wrapper.param.RxHttp

import java.io.File

import kotlinx.android.synthetic.main.fragment_sub_one.*

import tai.mengzhu.circle.App
import tai.mengzhu.circle.ad.AdActivity
import tai.mengzhu.circle.adapter.ShowAdapter
import tai.mengzhu.circle.entity.BzModel
import tai.mengzhu.circle.weather.PermissionHelper

class PlayActivity : AdActivity(), ShowAdapter.ShowListener {
    private lateinit var adapter: ShowAdapter

    override fun getContentViewId(): Int {
        return R.layout.fragment_sub_one
    }

    override fun init() {
        back.setOnClickListener { finish() }
        // getParcelableExtra returns null when there is no "pos" extra.
        val model = intent.getParcelableExtra<BzModel>("pos")
        // The pager always holds exactly one item. model is null if the extra is absent.
        adapter = ShowAdapter(arrayListOf(model))
        adapter.setListener(this)
        vvp_main1.adapter = adapter
        // Only page selection is acted on; the scroll and scroll-state callbacks are left empty.
        vvp_main1.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                adapter.onPageChanged(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Required by ShowListener; an empty item triggers no action here.
     */
    override fun onItemEmpty(url: String) {
    }

    /**
     * Holds the most recent url. The posted runnable and the permission callback read it when they
     * run, not when they are created, so a newer request replaces the url they use. onItemCleared
     * sets it to "".
     */
    private lateinit var downloadUrl: String

    override fun onDownloadRequest(url: String) {
        downloadUrl = url
        // Posting defers the check and download to a later turn of the main thread's message
        // queue.
        vvp_main1.post(object : Runnable {
            override fun run() {
                if (XXPermissions.isGranted(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    val videoDir = App.getContext().downloadPath
                    // Keeps the url from its first "/" onward. For "img/a.mp4", indexOf gives 3,
                    // substring yields "/a.mp4", and the file lands at downloadPath + "/a.mp4".
                    val videoPath = videoDir + downloadUrl.substring(downloadUrl.indexOf("/"))
                    // An existing file at that path counts as already downloaded, and no request
                    // is made.
                    if (File(videoPath).exists()) {
                        showSuccessTip(vvp_main1, "已下载！")
                        return
                    }
                    showLoading("正在下载...")
                    // Bound via RxLife.toMain to this activity. On success it hides loading, shows
                    // a tip and passes the new file to MediaUtils.refreshMedia. On error it hides
                    // loading and shows an error tip.
                    RxHttp.get(downloadUrl).asDownload(videoPath).to(RxLife.toMain(this@PlayActivity)).subscribe(
                            Consumer<String> {
                                hideLoading()
                                showSuccessTip(vvp_main1, "下载成功~")
                                MediaUtils.refreshMedia(activity, videoPath)
                            },
                            Consumer<Throwable> {
                                hideLoading()
                                it.printStackTrace()
                                showErrorTip(vvp_main1, "下载失败！")
                            }
                    )
                } else {
                    // Ask for storage permission before downloading
                    QMUIDialog.MessageDialogBuilder(activity).apply {
                        setTitle("权限")
                        setMessage("需要获取存储权限，用于获保存下载文件")
                        // Back and outside touches cannot close the dialog, so the user must
                        // choose one of the two actions.
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        addAction("取消", CancelListener)
                        addAction("确认") { dialog, _ ->
                            dialog.dismiss()
                            // On grant, this repeats the granted branch's path, existence check
                            // and download, using whatever downloadUrl holds at that moment.
                            PermissionHelper.requestPermissionDirect(this@PlayActivity, object : PermissionHelper.PermissionCallback {
                                override fun onGranted() {
                                    val videoDir = App.getContext().downloadPath
                                    val videoPath = videoDir + downloadUrl.substring(downloadUrl.indexOf("/"))
                                    if (File(videoPath).exists()) {
                                        showSuccessTip(vvp_main1, "已下载！")
                                        return
                                    }
                                    showLoading("正在下载...")
                                    RxHttp.get(downloadUrl).asDownload(videoPath).to(RxLife.toMain(this@PlayActivity)).subscribe(
                                            Consumer<String> {
                                                hideLoading()
                                                showSuccessTip(vvp_main1, "下载成功~")
                                                MediaUtils.refreshMedia(activity, videoPath)
                                            },
                                            Consumer<Throwable> {
                                                hideLoading()
                                                it.printStackTrace()
                                                showErrorTip(vvp_main1, "下载失败！")
                                            }
                                    )
                                }
                            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)

                        }
                        show()
                    }
                }
            }
        })
    }

    override fun onItemCleared(url: String) {
        // Clears the pending url and resets the base activity's state when the item is cleared.
        downloadUrl = ""
        resetState()
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Dismisses the permission dialog without requesting anything, so no download happens.
     */
    private object CancelListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog?, index: Int) {
            dialog!!.dismiss()
        }
    }
}
