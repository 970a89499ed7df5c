/*
 * Data holder for the activity popup list: a carousel rotation interval plus popup entries, with a
 * nested ListBean describing one activity's link, image, schedule and display order.
 */
package com.priderex.xchat_android_core.redPacket.bean

/**
 * 活动弹窗列表
 */
class ActionListInfo {

    var rotateInterval: Int = 0      //轮播时间间隔

    /**
     * Starts as an empty list, so callers can iterate it without a null check.
     */
    var list: List<ActionDialogInfo> = listOf()

    class ListBean {

        var packName: String? = null
        var imageType: String? = null
        var actId: Int = 0
        var actName: String? = null
        var skipType: Int = 0
        var alertWinPic: String? = null
        var skipUrl: String? = null
        var startTime: Long = 0     //活动开始时间
        var endTime: Long = 0       //活动结束时间
        var showType: Int = 0
        var entrancePosition: Int = 0
        var seqNo: Int = 0          //展示顺序

    }

}
