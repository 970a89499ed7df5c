/*
 * Lets the user write a text moment, attach photos and submit it through MomentPublishViewModel.
 * onCreate wires the views, subscribes to the view model's publishError, publishSuccess and
 * failedMoment results, then seeds the photo grid. Picked files flow from pickImageAction into
 * PhotoAdapter, and the publish button sends the text plus the adapter's selected photos to
 * viewModel.publish while a wait dialog is shown. Each result dismisses that dialog and then
 * reports the error, confirms success and closes, or offers to resubmit the partly uploaded
 * moment. Both the back arrow and the system back key go through a discard prompt whenever text or
 * photos are present.
 */
package com.priderex.duanhun.moment.publish

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.common.widget.dialog.DialogHelper
import com.priderex.duanhun.ui.widget.decoration.SpaceItemDecoration
import com.priderex.duanhun.viewmodel.activityViewModelFactory
import com.netease.nim.uikit.business.session.actions.PickImageAction
import com.ninegrid.ImageInfo
import com.ninegrid.preview.ImagePreviewActivity
import com.tencent.mars.xlog.Log
import java.io.File

class MomentPublishActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MomentPublishActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Publishes the moment again once the user confirmed it (MomentPublishAction).
         */
        @JvmStatic
        fun confirmPublish(activity: MomentPublishActivity, moment: MomentPublishViewModel.Moment) =
            activity.retryUpload(moment)
    }

    private lateinit var imgBack: ImageView
    private lateinit var tvPublish: TextView
    private lateinit var tvNumber: TextView
    private lateinit var momentInput: EditText
    private lateinit var recyclerView: RecyclerView

    private lateinit var adapter: PhotoAdapter
    /**
     * Used only as the denominator of the counter text; nothing in this class stops input past it.
     */
    private val maxCount = 500

    private val pickImageAction = object : PickImageAction(
        R.drawable.nim_message_plus_photo_selector,
        R.string.input_panel_photo, true
    ) {
        override fun getActivity(): Activity {
            return this@MomentPublishActivity
        }

        // Adds the file's absolute path to the grid; a missing file is logged and otherwise
        // ignored.
        override fun onPicked(file: File) {
            if (file.exists()) {
                val imagePath = file.absolutePath
                adapter.addPhoto(imagePath)
            } else {
                Log.e("MomentPublishActivity", "onPicked fail file not exist")
            }
        }
    }

    /**
     * Obtained from this activity's viewModelStore, so the instance outlives configuration
     * changes; it is first created when observeViewModel runs.
     */
    private val viewModel: MomentPublishViewModel by lazy {
        ViewModelProvider(
            viewModelStore,
            activityViewModelFactory()
        ).get(MomentPublishViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_publish)

        // Order matters: initViews assigns the lateinit adapter that initData uses, so swapping
        // them would throw an uninitialized property error.
        initViews()
        observeViewModel()
        initData()
    }

    private fun initData() {
        // Seeds the adapter with a one-entry list holding the "ADD_PHOTO" marker before any photo
        // is picked.
        adapter.setPhotos(mutableListOf("ADD_PHOTO"))
    }

    private fun observeViewModel() {

        // Each handler first dismisses the wait dialog opened by publishMoment or retryUpload.
        viewModel.publishError.observe(this) { message ->
            dialogManager.dismissSafely()
            toast("动态发表失败 $message")
            Log.e("MomentPublishActivity", "fetchDataFail 动态发表失败 $message")
        }

        viewModel.publishSuccess.observe(this) {
            Log.i("MomentPublishActivity", "fetchDataSuccess 动态发表成功")
            dialogManager.dismissSafely()
            // The activity finishes only after the user acknowledges the review notice.
            dialogManager.showOkDialog(
                "动态发表成功，正在为您审核中，审核通过后才会显示..."
            ) {
                finish()
            }
        }

        viewModel.failedMoment.observe(this) { moment ->
            Log.e("MomentPublishActivity", "updatePhotoFail")
            dialogManager.dismissSafely()
            dialogManager.showConfirmCancelDialog(
                "有一张或者多张图片上传失败，是否继续发表动态",
                true
            ) {
                // Confirming resubmits the moment the view model handed back, via publishMoment,
                // rather than calling publish again with the raw text and paths.
                retryUpload(moment!!)
            }
        }
    }

    private fun initViews() {
        imgBack = findViewById(R.id.img_back)
        tvPublish = findViewById(R.id.tv_publish)
        tvNumber = findViewById(R.id.tv_number)
        momentInput = findViewById(R.id.edit_input)
        recyclerView = findViewById(R.id.recycler_img)

        recyclerView.layoutManager = GridLayoutManager(context, 3)
        adapter = PhotoAdapter(this)
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(SpaceItemDecoration(this, 3, 8))

        adapter.setOnPhotoActionListener(object : PhotoAdapter.OnPhotoActionListener {
            override fun onPhotoClick(
                all: List<String>,
                position: Int
            ) {
                showImagePreview(all, position)
            }

            override fun onAddClick(currentCount: Int) {
                // Caps the picker at ten images in total; with three already present the picker
                // allows seven more.
                pickImageAction.setMaxCount(10 - currentCount)
                pickImageAction.onClick()
            }
        })

        // Starts disabled; the text watcher below enables it once the input is non-empty.
        tvPublish.isEnabled = false

        tvPublish.setOnClickListener {
            // The empty check remains as a guard even though the button is disabled for empty
            // text.
            val content = momentInput.text.toString()
            if (content.isEmpty()) {
                toast("动态内容不能为空")
                return@setOnClickListener
            }
            publishMoment(content)
        }

        momentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                if (length > 0) {
                    tvPublish.setTextColor(Color.parseColor("#F8D583"))
                    tvPublish.setBackgroundResource(R.drawable.new_bg_moment_publish_enable)
                    tvPublish.isEnabled = true

                    // 高亮当前字数的位数
                    var endPosition = 1
                    // endPosition equals the digit count of length, so only the current count is
                    // coloured: 7 gives "7/500" with one highlighted character, 42 gives two, 150
                    // gives three.
                    if (length > 9) {
                        endPosition = 2
                    }
                    if (length > 99) {
                        endPosition = 3
                    }
                    val numberText =
                        SpannableStringBuilder("${length}/${maxCount}")
                    numberText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#F8D583")),
                        0,
                        endPosition,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    tvNumber.text = numberText
                } else {
                    tvPublish.setTextColor(Color.parseColor("#90ffffff"))
                    tvPublish.setBackgroundResource(R.drawable.new_bg_moment_publish_disable)
                    tvPublish.isEnabled = false
                    // Resets the counter to plain uncoloured text when the input is cleared.
                    tvNumber.text = "0/$maxCount"
                }
            }
        })

        imgBack.setOnClickListener {
            if (!showExitConfirmIfNeeded()) {
                finish()
            }
        }
    }

    /**
     * Returns true when it has shown the prompt, telling callers not to finish themselves; returns
     * false when both text and selected photos are empty.
     */
    private fun showExitConfirmIfNeeded(): Boolean {
        val content = momentInput.text

        if (content.isNotEmpty() || adapter.getSelectedPhotos().isNotEmpty()) {
            val contentText = "还没发布耶~ \n确定返回吗~"
            dialogManager.showOkCancelDialogDefault(
                contentText, "手滑了~", "残忍离开",
                object : DialogHelper.DialogListener {
                    // Left empty so that choosing this button just closes the dialog and keeps the
                    // page open.
                    override fun onConfirm() {

                    }

                    // Only this callback discards the draft by finishing the activity.
                    override fun onCancel() {
                        finish()
                    }
                })

            return true
        }

        return false
    }

    private fun publishMoment(content: String) {
        dialogManager.showWaitDialog(this)
        // The photos are read at click time, so anything added or removed before tapping publish
        // is reflected.
        val selectedPhotos = adapter.getSelectedPhotos()
        viewModel.publish(content, selectedPhotos)
    }

    private fun showImagePreview(list: List<String>, position: Int) {
        val imageInfoList = list.map {
            val info = ImageInfo()
            // The same local path serves as both the full image and the thumbnail.
            info.bigImageUrl = it
            info.thumbnailUrl = it
            info
        }
        val intent = Intent(context, ImagePreviewActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("IMAGE_INFO", ArrayList<ImageInfo?>(imageInfoList))
        bundle.putInt("CURRENT_ITEM", position)
        intent.putExtras(bundle)
        this.startActivity(intent)
        // Passing zero for both animations shows the preview without a transition.
        this.overridePendingTransition(0, 0)
    }

    private fun retryUpload(moment: MomentPublishViewModel.Moment) {
        // Unlike publishMoment, the view model call is made before the wait dialog is shown.
        viewModel.publishMoment(moment)
        dialogManager.showWaitDialog(this)
    }

    /**
     * 选择图片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results return here and never reach the picker.
        if (resultCode != RESULT_OK) {
            return
        }

        // Only the low eight bits of the request code are passed on, so a code of 0x0105 reaches
        // the picker as 0x05.
        pickImageAction.onActivityResult(requestCode and 0xff, resultCode, data)
    }

    override fun onBackPressed() {
        // Falls back to the default back behaviour only when there is nothing to lose.
        if (!showExitConfirmIfNeeded()) {
            super.onBackPressed()
        }
    }
}
