/*
 * Integer codes choosing which decoration store to open: headwear, car, or background.
 */
package com.priderex.xchat_android_core.decoration.bean;

public class DecorationStoreRouterType {

    //头饰商店
    public static final int TYPE_HEAD_WEAR = 1;
    //坐骑
    public static final int TYPE_CAR = 2;
    //背景商店
    public static final int TYPE_BACKGROUND = 3;
}
