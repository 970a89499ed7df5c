/*
 * Holds the family currency flow reply as a list of per-month groups; the setter stores the given
 * list as is and the getter returns that same list, which is null until set.
 */
package com.priderex.xchat_android_core.family.bean.response.moneyManagement;

import java.io.Serializable;
import java.util.List;

/**
 * 家族币流水 (family/member/money/record), 按月分组。
 */
public class TradeMoneyRecord implements Serializable {
    private List<MonthlyRecord> recordMonVos;

    public List<MonthlyRecord> getRecordMonVos() {
        return recordMonVos;
    }

    public void setRecordMonVos(List<MonthlyRecord> recordMonVos) {
        this.recordMonVos = recordMonVos;
    }
}
