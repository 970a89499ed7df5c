/*
 * Data of the getEarningsRecord endpoint: a total count plus one page of EarningsRecordBean
 * entries.
 */
package com.priderex.xchat_android_core.bills.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 厅主收益
 */
public class EarningsRecordInfo implements Serializable{

    public int total;
    public List<EarningsRecordBean> data;


}
