/*
 * Shows a small, centered dialog with one gift's icon, name and gold price. showGiftDetail stores
 * the gift and then shows the fragment. onCreateDialog sets up the window, onCreateView inflates
 * the layout, onViewCreated fills it from the stored gift, and onStart fixes the window size. The
 * gift is held only in a field, so it must be set before show. If the system recreates the dialog,
 * it finds the field null and leaves the layout unfilled.
 */
package com.priderex.duanhun.user.giftdetail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minebex.xinyue.R
import com.priderex.duanhun.image.ImageLoader
import com.priderex.xchat_android_core.user.bean.GiftWallInfo
import com.priderex.xchat_android_library.utils.DensityUtils

class GiftDetailDialog : DialogFragment() {

    private lateinit var giftName: TextView
    private lateinit var giftPrice: TextView
    private lateinit var imgIcon: ImageView

    /**
     * Null until showGiftDetail runs; it is not put into arguments or saved state.
     */
    private var gift: GiftWallInfo? = null

    fun showGiftDetail(gift: GiftWallInfo, fm: FragmentManager) {
        this.gift = gift
        show(fm, "RecvGiftDetailDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window gets a transparent background, so only the inflated layout is drawn and the
        // default window background is not.
        dialog.window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Tapping back or anywhere outside the dialog closes it.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_new_recv_gift_detail_dialog, container)
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start and sets the window to 230 by 200 dp in pixels for the screen's
        // density, for example 460 by 400 px at density 2.
        dialog.window?.setLayout(
            DensityUtils.dip2px(context, 230f),
            DensityUtils.dip2px(context, 200f)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imgIcon = view.findViewById(R.id.img_gift_icon)
        giftName = view.findViewById(R.id.tv_gift_name)
        giftPrice = view.findViewById(R.id.tv_gift_price)
        // With no gift stored, the views keep whatever the layout defines.
        gift?.let {
            giftName.text = it.giftName
            // The price is shown as the bare number, with no unit or grouping.
            giftPrice.text = "${it.goldPrice}"
            ImageLoader.loadImageNoAnimation(context, it.picUrl, imgIcon)
        }
    }

}
