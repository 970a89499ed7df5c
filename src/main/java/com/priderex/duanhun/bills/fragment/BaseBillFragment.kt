/*
 * Shared base for the bill list screens: it binds the views of one layout, keeps the paging state
 * and the chosen day, and leaves fetching to each subclass's loadData. initiate shows the chosen
 * day and builds a day-only picker; confirming a day stores it, resets page to 1 and reloads.
 * bindListeners wires the date, today and back-to-top buttons, pull-to-refresh, and a scroll
 * listener that slides the back-to-top block away and back. Subclasses call super.initiate first
 * and only then attach an adapter built on items and start loading, so the views and picker exist
 * before any request.
 */
package com.priderex.duanhun.bills.fragment

import android.animation.ObjectAnimator
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseFragment
import com.priderex.duanhun.utils.TimeUtils
import com.priderex.xchat_android_core.bills.bean.BillItemEntity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import com.bigkoo.pickerview.view.TimePickerView
import com.bigkoo.pickerview.builder.TimePickerBuilder

/**
 * @Description 基类fragment
 */

abstract class BaseBillFragment : BaseFragment() {
    
    /**
     * True while the back-to-top block is slid away, so each scroll direction starts its animation
     * once rather than on every scroll event.
     */
    private var buttonHidden = false
    
    /**
     * One-based page index: page 1 means the next result replaces the list, and any higher page
     * appends to it.
     */
    protected var page = 1
    protected val pageSize = 20
    
    /**
     * Day to load, in epoch milliseconds; it starts at now and only this class assigns it, from
     * the picker or the today button.
     */
    protected var selectedTime = System.currentTimeMillis()
        private set
    /**
     * Rows shown by the subclass adapter, which is built on this same list, so clearing it on page
     * 1 empties the shown data too.
     */
    protected val items = mutableListOf<BillItemEntity>()
    
    protected lateinit var recycleView: RecyclerView
    protected lateinit var imgDate: ImageView
    protected lateinit var imgToday: ImageView
    protected lateinit var imgToToday: ImageView
    protected lateinit var swiperefresh: SwipeRefreshLayout
    protected lateinit var time: TextView
    
    override fun getRootLayoutId() = R.layout.fragment_basebill
    
    override fun onFindViews() {
        imgDate = mView.findViewById(R.id.imgDate)
        imgToday = mView.findViewById(R.id.imgToday)
        imgToToday = mView.findViewById(R.id.imgToToday)
        swiperefresh = mView.findViewById(R.id.swiperefresh)
        recycleView = mView.findViewById(R.id.recycleView)
        time = mView.findViewById(R.id.time)
    }
    
    override fun onSetListener() {
    
    }
    
    override fun initiate() {
        val now = Calendar.getInstance()
        
        val startDate = Calendar.getInstance()
        startDate.set(1900, 1, 1)
        val endDate = Calendar.getInstance()
        // Latest selectable day is today; the minus one turns the month from TimeUtils into
        // Calendar's zero-based month, so a month of 3 becomes Calendar month 2.
        endDate.set(Integer.parseInt(TimeUtils.getYear()), Integer.parseInt(TimeUtils.getMonth()) - 1, Integer.parseInt(TimeUtils.getDay()))
        
        showSelectedDate(selectedTime)
        
        // The click lambdas in the custom layout below read timePicker, which is safe because they
        // only run after build() has assigned the field.
        timePicker = TimePickerBuilder(mContext) { date, v ->
            showSelectedDate(date.time)
            selectedTime = date.time
            page = 1
            showLoading()
            loadData()
        }.setDate(endDate).setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time) { v ->
                    val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                    val ivCancel = v.findViewById<TextView>(R.id.iv_cancel)
                    // returnData fires the confirm callback above before the picker closes; cancel
                    // only closes it, so nothing reloads.
                    tvFinish.setOnClickListener {
                        timePicker?.returnData()
                        timePicker?.dismiss()
                    }
                    ivCancel.setOnClickListener { timePicker?.dismiss() }
                }
                .setContentTextSize(18)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒").setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(-14373475).build()
        bindListeners()
    }
    
    protected abstract fun loadData()
    
    /**
     * Formats the epoch milliseconds as year-month-day in the device's default time zone.
     */
    fun showSelectedDate(timeStr: Long) {
        val sDateFormat = SimpleDateFormat("yyyy-MM-dd")
        time.text = sDateFormat.format(Date(timeStr))
    }
    
    fun bindListeners() {
        imgDate.setOnClickListener(this)
        imgToday.setOnClickListener(this)
        imgToToday.setOnClickListener(this)
        
        // Reloads the first page of the current day; the spinner is stopped later by the subclass
        // render or by showNetworkErr.
        swiperefresh.setOnRefreshListener {
            page = 1
            loadData()
        }
        val toToday = mView.findViewById<View>(R.id.flToToday) // the button with its word
        // Scrolling down (dy > 0) slides the block 300 px down over 200 ms, and scrolling up
        // brings it back; a dy of 0 changes nothing.
        recycleView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0 && !buttonHidden) {
                    buttonHidden = true
                    ObjectAnimator.ofFloat(toToday, "translationY", 0f, 300f).setDuration(200).start()
                } else if (dy < 0 && buttonHidden) {
                    buttonHidden = false
                    ObjectAnimator.ofFloat(toToday, "translationY", 300f, 0f).setDuration(200).start()
                }
            }
        })
    }
    
    /**
     * Built in initiate; while it is still null, the safe calls in onClick do nothing.
     */
    private var timePicker: TimePickerView? = null
    
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
        // 时间选择
            R.id.imgDate -> {
                timePicker?.show()
            }
        // 首页
            R.id.imgToToday -> {
                // Scrolls to the top only when the adapter has rows.
                val count = recycleView.adapter?.itemCount
                if (count ?: 0 > 0) {
                    recycleView.smoothScrollToPosition(0)
                }
            }
        // 今天
            R.id.imgToday -> {
                // Today resets the day to now and reloads from page 1, the same way a picker
                // confirm does.
                page = 1
                selectedTime = System.currentTimeMillis()
                showSelectedDate(selectedTime)
                showLoading()
                loadData()
            }
        }
    }
    
    /**
     * Stops the pull-to-refresh spinner before the base class shows its network error, so a failed
     * refresh does not leave it spinning.
     */
    override fun showNetworkErr() {
        swiperefresh.isRefreshing = false
        super.showNetworkErr()
    }
}
