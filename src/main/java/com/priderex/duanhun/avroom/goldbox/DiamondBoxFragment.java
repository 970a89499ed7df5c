/*
 * Gives BoxFragment box type 2, which selects the diamond auto-open service and the type-2
 * results; newInstance sets the find flag through args.
 */
package com.priderex.duanhun.avroom.goldbox;

/**
 * The box page of the 高级活动礼盒 (boxType 2).
 */
public class DiamondBoxFragment extends BoxFragment {

    public static DiamondBoxFragment newInstance(boolean isStartFromFind) {
        DiamondBoxFragment fragment = new DiamondBoxFragment();
        fragment.setArguments(args(isStartFromFind));
        return fragment;
    }

    @Override
    protected int getBoxType() {
        return 2;
    }
}
