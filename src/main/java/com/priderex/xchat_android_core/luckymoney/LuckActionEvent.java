package com.priderex.xchat_android_core.luckymoney;

import java.io.Serializable;

/**
 * 红包操作
 */
public class LuckActionEvent implements Serializable {
}
