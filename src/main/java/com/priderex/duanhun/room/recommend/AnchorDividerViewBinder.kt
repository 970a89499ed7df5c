/*
 * Shows a divider row with a gender filter control. Tapping its icon or its label opens a popup
 * preselected with the current gender. The chosen gender is passed back through the GenderCallback
 * before the popup closes. The row carries no per-item data, so all of its behaviour is wired once
 * in the holder's init.
 */
package com.priderex.duanhun.room.recommend

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.room.recommend.repository.data.PlaceholderOne
import com.priderex.xchat_android_library.utils.DensityUtils

import me.drakeet.multitype.ItemViewBinder

class AnchorDividerViewBinder(
    private val context: Context,
    private val action: RecommendAdapter.GenderCallback
) : ItemViewBinder<PlaceholderOne, AnchorDividerViewBinder.AnchorDividerViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AnchorDividerViewHolder {
        val item = inflater.inflate(R.layout.layout_show_anchor_divider, parent, false)
        return AnchorDividerViewHolder(item)
    }

    /**
     * No per-item state is applied; the holder only reads action.getGender() when a popup opens.
     */
    override fun onBindViewHolder(holder: AnchorDividerViewHolder, item: PlaceholderOne) {
    }

    inner class AnchorDividerViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        private val genderImgView = item.findViewById<ImageView>(R.id.img_filter)
        private val genderTextView = item.findViewById<TextView>(R.id.tv_filter)
        /**
         * 35dp converted to pixels, used as a leftward x offset for the popup.
         */
        private val popupGap = DensityUtils.dip2px(context, 35f)

        init {
            genderImgView.setOnClickListener {
                showPopupFilterDialog()
            }
            genderTextView.setOnClickListener {
                showPopupFilterDialog()
            }
        }

        private fun showPopupFilterDialog() {
            // A new popup is built on every tap, preselected with action.getGender().
            val genderFilterPopup = GenderFilterPopup(context, action.getGender())
            genderFilterPopup.setFocusAndOutsideEnable(true)
            genderFilterPopup.setBackgroundDimEnable(true)
            // Selecting a gender writes it back through action.setGender and dismisses this popup
            // instance; the next tap reads it again through action.getGender().
            genderFilterPopup.setOnGenderSelectListener { it ->
                action.setGender(it)
                genderFilterPopup.dismiss()
            }
            // The result of build() is cast back to GenderFilterPopup to reach showAtAnchorView.
            val popup = genderFilterPopup.build()
            // anchored to the gender label, shifted left by popupGap
            (popup as GenderFilterPopup).showAtAnchorView(genderTextView, 2, 0, -popupGap, 0)
        }
    }
}
