/*
 * Shows a small popup menu with three gender filter entries, highlights the entry matching the
 * gender given at construction, and reports a tapped entry through the registered callback. init
 * sets the layout and fixed size, onCreateView looks up and wires the three TextViews, and onClick
 * maps the tapped view's id to a Gender. The popup neither moves the highlight nor stores the new
 * choice itself.
 */
package com.priderex.duanhun.room.recommend

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.room.recommend.repository.data.Gender
import com.priderex.xchat_android_library.utils.DensityUtils
import popup.menu.base.PopupMenu

class GenderFilterPopup(context: Context, private val gender: Gender) : PopupMenu(context),
    View.OnClickListener {

    /**
     * Stays null until setOnGenderSelectListener is called, so taps before that are ignored.
     */
    private var genderSelectListener: ((Gender) -> Unit)? = null
    private lateinit var tvFilterAll: TextView
    private lateinit var tvFilterMale: TextView
    private lateinit var tvFilterFemale: TextView
    private val selectedColor = Color.parseColor("#fff8d583")

    init {
        layoutId = R.layout.menu_show_anchor_filter
        popupWidth = DensityUtils.dip2px(context, 107f)
        popupHeight = DensityUtils.dip2px(context, 135f)
    }

    override fun onCreateView(contentView: View) {
        tvFilterAll = contentView.findViewById(R.id.tv_filter_all)
        tvFilterMale = contentView.findViewById(R.id.tv_filter_male)
        tvFilterFemale = contentView.findViewById(R.id.tv_filter_female)
        tvFilterAll.setOnClickListener(this)
        tvFilterMale.setOnClickListener(this)
        tvFilterFemale.setOnClickListener(this)
        // Only the current filter gets selectedColor, and the other entries keep the layout's text
        // colour. Any Gender value other than these three highlights nothing.
        when (gender) {
            Gender.ALL -> tvFilterAll.setTextColor(selectedColor)
            Gender.MALE -> tvFilterMale.setTextColor(selectedColor)
            Gender.FEMALE -> tvFilterFemale.setTextColor(selectedColor)
            else -> {}
        }
    }

    fun setOnGenderSelectListener(listener: (Gender) -> Unit) {
        genderSelectListener = listener
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_filter_all -> {
                genderSelectListener?.invoke(Gender.ALL)
            }
            R.id.tv_filter_male -> {
                genderSelectListener?.invoke(Gender.MALE)
            }
            R.id.tv_filter_female -> {
                genderSelectListener?.invoke(Gender.FEMALE)
            }
        }
    }
}
