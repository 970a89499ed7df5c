/*
 * Holds a family's earnings summary: total and weekly amounts as doubles, a count, and the week's
 * TeamTransactionRecordInfo entries. @Keep stops shrinking tools from stripping its members. The
 * count is stored separately and never compared with the list's size, and the getter returns the
 * list as stored, null included.
 */
package com.priderex.xchat_android_core.team.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class TeamTransactionInfo {

    private int count;
    private double totalAmount;//总收益
    private double weekAmount;//周收益
    private List<TeamTransactionRecordInfo> weekRecords;

    public int getCount() {
        return count;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getWeekAmount() {
        return weekAmount;
    }

    public List<TeamTransactionRecordInfo> getWeekRecords() {
        return weekRecords;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setWeekAmount(double weekAmount) {
        this.weekAmount = weekAmount;
    }

    public void setWeekRecords(List<TeamTransactionRecordInfo> weekRecords) {
        this.weekRecords = weekRecords;
    }
}
