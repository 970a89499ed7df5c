/*
 * Data of the noble bill query, produced once RxHelper has unwrapped the ServiceResult. billList
 * is public, so it can be read without getters.
 */
package com.priderex.xchat_android_core.bills.bean;

import java.util.List;
import java.util.Map;

public class NobleBillListInfo {
    /**
     * Each list element maps a string key to the NobleBillInfo records grouped under it.
     */
    public List<Map<String, List<NobleBillInfo>>> billList;

    /**
     * One noble record. recordTime is held as a long and uid as an int, and the setters store
     * their values without any check.
     */
    public static class NobleBillInfo {
        private String optStr;
        private String payStr;
        private long recordTime;
        private int uid;

        public String getOptStr() {
            return optStr;
        }

        public String getPayStr() {
            return payStr;
        }

        public long getRecordTime() {
            return recordTime;
        }

        public int getUid() {
            return uid;
        }

        public void setOptStr(String optStr) {
            this.optStr = optStr;
        }

        public void setPayStr(String payStr) {
            this.payStr = payStr;
        }

        public void setRecordTime(long recordTime) {
            this.recordTime = recordTime;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
