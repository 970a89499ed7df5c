package com.priderex.duanhun.avroom.goldbox;

/**
 * The current jackpot (本期奖池) of a box type: the prizes a box can give.
 */
public class JackpotFragment extends PrizeListFragment {

    public static JackpotFragment newInstance(int boxType) {
        JackpotFragment fragment = new JackpotFragment();
        fragment.setArguments(args(boxType, null));
        return fragment;
    }
}
