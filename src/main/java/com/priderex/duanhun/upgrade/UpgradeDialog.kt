/*
 * Shows an upgrade prompt as a DialogFragment and either installs an apk or downloads one. show()
 * puts an UpgradeInfo into the fragment's arguments, and onCreate reads it back into upgradeInfo.
 * onCreateDialog then sets cancelability from forceUpdate, and onCreateView inflates the layout
 * and hands it to bindViews. bindViews fills the text views, found by tag, and wires both buttons.
 * The confirm button leads to startUpgrade, whose download callbacks write to confirmButton, so
 * bindViews must run before any download starts.
 */
package com.priderex.duanhun.upgrade

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.xchat_android_library.utils.TimeUtils
import com.tencent.mars.xlog.Log
import java.io.Serializable

class UpgradeDialog : DialogFragment() {

    data class UpgradeInfo(val title: String = "",
                           val ver: String = "",
                           val size: Long = 0,
                           val time: Long = 0,
                           val content: String = "",
                           val downloadUrl: String = "",
                           val localApk: String = "",
                           val forceUpdate: Boolean = false) : Serializable

    companion object {
        /**
         * The info travels through the arguments Bundle under "UPDATE_INFO", which onCreate reads
         * back, rather than through a constructor.
         */
        fun show(info: UpgradeInfo, fragmentManager: FragmentManager) {
            Log.i("UpgradeDialog", "UpgradeDialog show: $info")
            val args = Bundle()
            args.putSerializable("UPDATE_INFO", info)
            val dialog = UpgradeDialog().apply {
                arguments = args
            }
            dialog.show(fragmentManager, "UpgradeDialog")
        }

        /**
         * Disabling the clicked view keeps a second tap from starting another install or download.
         */
        private fun onConfirmClicked(dialog: UpgradeDialog, info: UpgradeInfo, view: View?) {
            dialog.startUpgrade(info)
            view?.isEnabled = false
        }

        private fun onCancelClicked(dialog: UpgradeDialog, view: View?) {
            dialog.dismiss()
        }

    }

    // Installs an already downloaded apk; otherwise only a forced update is downloaded here.
    private fun startUpgrade(info: UpgradeInfo) {
        if (!TextUtils.isEmpty(info.localApk)) {
            UpgradeModel.installApk(info.localApk)
            dismiss()
        } else if (info.forceUpdate) {
            UpgradeModel.downloadApk(info.downloadUrl, { current, total ->
                if (total >= 100) {
                    // Whole percent, for example current 2500 of total 5000 gives 2500 / 50 = 50%;
                    // the check above keeps the divisor total / 100 from being zero.
                    confirmButton.text = "${current / (total / 100)}%"
                }
            }, {
                // the finish listener runs on the downloader's thread
                confirmButton.post {
                    // The label is switched back before installApk is called with the downloaded
                    // file passed to the finish listener.
                    confirmButton.text = "安装"
                    UpgradeModel.installApk(it)
                }
            })
        }
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var confirmButton: TextView // 这个最好只在这里面使用
    private var upgradeInfo: UpgradeInfo? = null

    fun bindViews(view: View) {
        // Without info the method returns before assigning the lateinit confirmButton and
        // progressBar, so nothing is bound.
        val info = upgradeInfo ?: return
        val title = view.findViewWithTag<TextView>("beta_title")
        val upgradeInfo = view.findViewWithTag<TextView>("beta_upgrade_info")
        val upgradeFeature = view.findViewWithTag<TextView>("beta_upgrade_feature")
        val cancelButton = view.findViewWithTag<TextView>("beta_cancel_button")
        confirmButton = view.findViewWithTag("beta_confirm_button")
        progressBar = view.findViewById(R.id.progressBar)

        if (!TextUtils.isEmpty(info.title)) {
            title.text = info.title
        }

        var text = "版本: ${info.ver}"

        if (info.size > 0) {
            // Whole megabytes, truncated; for example 5,500,000 gives 5.
            val appSize = "包大小: ${info.size / 1024 / 1024}MB"
            text += "\n$appSize"
        }
        // A time of zero or less means none was given, and the line is left out.
        if (info.time > 0) {
            val timeText = "更新时间: ${TimeUtils.formatTimePattern(info.time, "%d-%d-%d %d:%d:%d")}"
            text += "\n$timeText"
        }
        upgradeInfo.text = text

        upgradeFeature.text = info.content

        // A forced update offers no way out, so the cancel button is removed.
        if (info.forceUpdate) {
            cancelButton.visibility = View.GONE
        }

        confirmButton.setOnClickListener {
            onConfirmClicked(this, info, it)
        }
        cancelButton.setOnClickListener {
            onCancelClicked(this, it)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("UpgradeDialog", "onCreate")
        // If the arguments or the key are missing, upgradeInfo stays null and bindViews later does
        // nothing.
        arguments?.getSerializable("UPDATE_INFO")?.let {
            this.upgradeInfo = it as UpgradeInfo
        }
        // This is the default until onCreateDialog, which runs after onCreate, sets cancelability
        // from forceUpdate.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        Log.i("UpgradeDialog", "onCreateDialog")
        // Makes the window background transparent so only the inflated layout's own background is
        // visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (upgradeInfo?.forceUpdate == true) {
            dialog.setCanceledOnTouchOutside(false)
            isCancelable = false
        } else {
            isCancelable = true
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without attaching to container; DialogFragment places it in the
        // dialog itself.
        val view = inflater.inflate(R.layout.dialog_bugly_update, container, false)
        bindViews(view)
        Log.i("UpgradeDialog", "onCreateView")
        return view
    }

}
