/*
 * A BoxFragment page whose box type is 1. newInstance stores the find-start flag as the fragment's
 * arguments.
 */
package com.priderex.duanhun.avroom.goldbox;

/**
 * The box page of the 普通活动礼盒 (boxType 1).
 */
public class NormalBoxFragment extends BoxFragment {

    public static NormalBoxFragment newInstance(boolean isStartFromFind) {
        NormalBoxFragment fragment = new NormalBoxFragment();
        // The flag goes in through args, a helper this class inherits rather than defines.
        fragment.setArguments(args(isStartFromFind));
        return fragment;
    }

    @Override
    protected int getBoxType() {
        // This fixed value is the only thing that separates this page from SuperBoxFragment, which
        // returns 3.
        return 1;
    }
}
