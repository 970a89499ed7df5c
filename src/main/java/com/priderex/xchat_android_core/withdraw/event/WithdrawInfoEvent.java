/*
 * Carries withdrawal data through BaseDataEvent, with one constructor for the data and one for an
 * error message instead.
 */
package com.priderex.xchat_android_core.withdraw.event;

import com.priderex.xchat_android_core.base.BaseDataEvent;
import com.priderex.xchat_android_core.withdraw.bean.WithdrawInfo;

public class WithdrawInfoEvent extends BaseDataEvent<WithdrawInfo> {
    public WithdrawInfoEvent(WithdrawInfo data) {
        super(data);
    }

    public WithdrawInfoEvent(String error) {
        super(error);
    }
}
