package com.priderex.duanhun.avroom.fragment;

/**
 * 房间排行榜顶部切换：0 半小时榜，1 周星榜，2 房内榜
 */
public interface TabChangeListener {
    /** 页内的分页切换到 index */
    void onTabChanged(int index);

    /** 点了顶部的 index 号标签 */
    void onTabSelected(int index);
}
