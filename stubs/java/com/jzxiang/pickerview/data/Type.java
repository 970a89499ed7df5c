// Stand-in for the jzxiang TimePickerDialog (not served): which columns the dialog shows.
package com.jzxiang.pickerview.data;

public enum Type {
    // 五种选择模式，年月日时分，年月日，时分，月日时分，年月
    ALL,
    YEAR_MONTH_DAY,
    HOURS_MINS,
    MONTH_DAY_HOUR_MIN,
    YEAR_MONTH,
    YEAR
}
