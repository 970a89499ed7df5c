/*
 * Shows a popup of gift-count choices and reports the user's pick to a single
 * NumberSelectListener. initViews binds the nine preset count buttons plus the "all" and "custom"
 * entries, and routes every click to onClick. onClick turns preset ids into counts through
 * numberValueOf and sends "all" and "custom" taps to their own callbacks. Callers choose which
 * entries are visible with the show/hide methods, set the caption of the "all" entry with
 * setAllNumberText, and attach the receiver with setListener.
 */
package com.priderex.duanhun.gift

import android.content.Context
import android.view.View
import android.widget.TextView

import com.minebex.xinyue.R
import popup.base.menu.PopupMenu

class GiftNumberDialog(cxt: Context) : PopupMenu(cxt), View.OnClickListener {
    /**
     * Receives the result of each tap. onNumberSelected gets the preset count (1, 5 … 1314), while
     * the all and custom entries carry no number and go to their own callbacks.
     */
    interface NumberSelectListener {
        fun onNumberSelected(max: Int)

        fun onAllClick()

        fun onCustomClick()
    }

    /**
     * These are assigned in initViews. showAllNumbers and showBasicNumbersOnly read them, so
     * calling either before initViews throws UninitializedPropertyAccessException.
     */
    private lateinit var number1: View
    private lateinit var number5: View
    private lateinit var number10: View
    private lateinit var number30: View
    private lateinit var number66: View
    private lateinit var number99: View
    private lateinit var number188: View
    private lateinit var number520: View
    private lateinit var number1314: View
    private lateinit var numberAll: View
    private lateinit var numberCustom: View

    /**
     * Stays null until setListener is called. Taps made before that are dropped, because onClick
     * only reaches the listener through safe calls.
     */
    private var listener: NumberSelectListener? = null


    init {
        // Layout resource handed to the base popup. It must contain every id looked up in
        // initViews and in the show/hide methods, including tv_all_num.
        layoutResId = R.layout.dialog_gift_number
    }

    override fun initViews(contentView: View) {
        number1 = contentView.findViewById(R.id.number_1)
        number5 = contentView.findViewById(R.id.number_5)
        number10 = contentView.findViewById(R.id.number_10)
        number30 = contentView.findViewById(R.id.number_30)
        number66 = contentView.findViewById(R.id.number_66)
        number99 = contentView.findViewById(R.id.number_99)
        number188 = contentView.findViewById(R.id.number_188)
        number520 = contentView.findViewById(R.id.number_520)
        number1314 = contentView.findViewById(R.id.number_1314)
        numberAll = contentView.findViewById(R.id.number_all)

        numberCustom = contentView.findViewById(R.id.number_custom)

        // Every entry shares this dialog as its click listener, so onClick tells them apart only
        // by view id.
        number1.setOnClickListener(this)
        number5.setOnClickListener(this)
        number10.setOnClickListener(this)
        number30.setOnClickListener(this)
        number66.setOnClickListener(this)
        number99.setOnClickListener(this)
        number188.setOnClickListener(this)
        number520.setOnClickListener(this)
        number1314.setOnClickListener(this)
        numberAll?.setOnClickListener(this)

        numberCustom?.setOnClickListener(this)
    }

    fun showAllNumber() {
        getPopupView().findViewById<View>(R.id.number_all).visibility = View.VISIBLE
    }

    fun hideCustomNumber() {
        getPopupView().findViewById<View>(R.id.number_custom).visibility = View.GONE
    }

    fun hideAllNumber() {
        getPopupView().findViewById<View>(R.id.number_all).visibility = View.GONE
    }

    /**
     * Only changes the caption of the all entry. Tapping it still calls onAllClick with no number,
     * so the listener decides what "all" means.
     */
    fun setAllNumberText(num: String) {
        getPopupView().findViewById<TextView>(R.id.tv_all_num).text = num
    }

    fun setListener(listener: NumberSelectListener) {
        this.listener = listener
    }

    fun showCustomNumber() {
        getPopupView().findViewById<View>(R.id.number_custom).visibility = View.VISIBLE
    }

    /**
     * Makes all eleven entries visible and requests a new layout so the popup can grow to fit the
     * restored rows.
     */
    fun showAllNumbers() {
        number1.visibility = View.VISIBLE
        number5.visibility = View.VISIBLE
        number10.visibility = View.VISIBLE
        number30.visibility = View.VISIBLE
        number66.visibility = View.VISIBLE
        number99.visibility = View.VISIBLE
        number188.visibility = View.VISIBLE
        number520.visibility = View.VISIBLE
        number1314.visibility = View.VISIBLE
        numberAll?.visibility = View.VISIBLE
        numberCustom?.visibility = View.VISIBLE
        rootLayout.requestLayout()
    }

    /**
     * Keeps only 1, 5, 10 and 30. GONE rather than INVISIBLE lets the hidden entries take no
     * space, and requestLayout lets the popup shrink accordingly.
     */
    fun showBasicNumbersOnly() {
        number1.visibility = View.VISIBLE
        number5.visibility = View.VISIBLE
        number10.visibility = View.VISIBLE
        number30.visibility = View.VISIBLE
        number66.visibility = View.GONE
        number99.visibility = View.GONE
        number188.visibility = View.GONE
        number520.visibility = View.GONE
        number1314.visibility = View.GONE
        numberAll?.visibility = View.GONE
        numberCustom?.visibility = View.GONE
        rootLayout.requestLayout()
    }

    companion object {
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.number_all -> {
                listener?.onAllClick()
            }
            R.id.number_custom -> {
                listener?.onCustomClick()
            }
            else -> {
                // Any id other than all or custom is treated as a preset. For example, tapping
                // number_188 makes numberValueOf return 188, so onNumberSelected(188) is called.
                listener?.onNumberSelected(numberValueOf(id))
            }
        }
    }

    // Maps a preset button id to its gift count; unknown ids count as 1.
    private fun numberValueOf(id: Int): Int {
        return when (id) {
            R.id.number_1 -> 1
            R.id.number_5 -> 5
            R.id.number_10 -> 10
            R.id.number_30 -> 30
            R.id.number_66 -> 66
            R.id.number_99 -> 99
            R.id.number_188 -> 188
            R.id.number_520 -> 520
            R.id.number_1314 -> 1314
            else -> 1
        }
    }
}
