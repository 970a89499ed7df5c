/*
 * Shows a label picker as a dialog fragment and hands the chosen label to a confirm callback.
 * newInstance packs the label list and the preselected index into arguments, and onCreate copies
 * them into labels and checkedIndex. bindViews then fills the LabelsView, applies the preselection
 * and tracks taps in selectedLabel. Confirm passes selectedLabel to the callback and dismisses,
 * while cancel only dismisses.
 */
package com.priderex.duanhun.room.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minebex.xinyue.R
import com.donkingliang.labels.LabelsView
import com.priderex.xchat_android_library.utils.DensityUtils

class LabelSelectDialog : DialogFragment() {
    private lateinit var btnCancel: TextView
    private lateinit var btnConfirm: TextView
    private lateinit var labelView: LabelsView

    /**
     * Set by the caller after newInstance. While it is null, pressing confirm just closes the
     * dialog.
     */
    private var onConfirmListener: ((String) -> Unit)? = null
    private var selectedLabel: String = ""
    private val labels = ArrayList<String>()

    fun setOnConfirmListener(listener: ((String) -> Unit)?) {
        this.onConfirmListener = listener
    }
    private var checkedIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty list leaves labels empty. checkedIndex falls back to 0 when there are
        // no arguments.
        val list = arguments?.getStringArrayList("LABEL_LIST")
        checkedIndex = arguments?.getInt("CHECKED", 0) ?: 0
        if (!list.isNullOrEmpty()) {
            labels.addAll(list)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background means only the layout's own background is drawn around
        // the content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_new_room_label_dialog, container)
        bindViews(view)
        return view
    }

    private fun bindViews(view: View) {
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        labelView = view.findViewById(R.id.label_view)

        // selectedLabel starts as the preselected label and changes here on each tap.
        labelView.setOnLabelClickListener { _, labelText, _ ->
            selectedLabel = labelText
        }

        btnCancel.setOnClickListener {
            dismiss()
        }

        btnConfirm.setOnClickListener {
            onConfirmListener?.invoke(selectedLabel)
            dismiss()
        }

        // With no labels the view stays empty, and confirm reports selectedLabel as it was
        // initialised.
        if (labels.isNotEmpty()) {
            labelView.setLabels(labels)
            labelView.setSelects(checkedIndex)
            // getOrNull guards against an out-of-range index. With three labels and checked 5,
            // selectedLabel keeps its earlier value instead of throwing.
            selectedLabel = labels.getOrNull(checkedIndex) ?: selectedLabel
        }
    }

    override fun onStart() {
        super.onStart()
        // Width is fixed at 295dp and height wraps the content. This is applied after
        // super.onStart, once the dialog's window exists.
        dialog?.window?.setLayout(DensityUtils.dpToPx(context, 295f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        /**
         * These argument keys must match the ones read in onCreate.
         */
        fun newInstance(checked: Int, defaultLabels: ArrayList<String>): LabelSelectDialog = LabelSelectDialog().apply {
            arguments = Bundle().apply {
                putStringArrayList("LABEL_LIST", defaultLabels)
                putInt("CHECKED", checked)
            }
        }
    }
}
