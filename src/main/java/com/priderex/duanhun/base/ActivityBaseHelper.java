package com.priderex.duanhun.base;

/**
 * The default set-up steps of a screen: a screen whose views are bound by ButterKnife or data
 * binding has nothing more to find or wire, so both do nothing.
 */
public class ActivityBaseHelper {

    public static void onFindViews(IAcitivityBase base) {
    }

    public static void onSetListener(IAcitivityBase base) {
    }
}
