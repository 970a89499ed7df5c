/*
 * Carries exchange data through BaseDataEvent, with one constructor for the data and one for an
 * error message instead.
 */
package com.priderex.xchat_android_core.withdraw.event;

import com.priderex.xchat_android_core.base.BaseDataEvent;
import com.priderex.xchat_android_core.withdraw.bean.ExchangerInfo;

public class ExchangeInfoEvent extends BaseDataEvent<ExchangerInfo> {
    public ExchangeInfoEvent(ExchangerInfo data) {
        super(data);
    }

    public ExchangeInfoEvent(String error) {
        super(error);
    }
}
