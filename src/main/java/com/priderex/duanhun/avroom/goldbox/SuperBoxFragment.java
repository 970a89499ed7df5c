/*
 * A BoxFragment page whose box type is 3. newInstance stores the find-start flag as the fragment's
 * arguments.
 */
package com.priderex.duanhun.avroom.goldbox;

/**
 * The box page of the 超级活动礼盒 (boxType 3).
 */
public class SuperBoxFragment extends BoxFragment {

    public static SuperBoxFragment newInstance(boolean isStartFromFind) {
        SuperBoxFragment fragment = new SuperBoxFragment();
        // The flag goes in through args, a helper this class inherits rather than defines.
        fragment.setArguments(args(isStartFromFind));
        return fragment;
    }

    @Override
    protected int getBoxType() {
        // This fixed value is the only thing that separates this page from NormalBoxFragment,
        // which returns 1.
        return 3;
    }
}
