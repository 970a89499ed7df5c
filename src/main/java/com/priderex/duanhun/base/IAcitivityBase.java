package com.priderex.duanhun.base;

/**
 * The set-up steps of a screen, in the order they run: find the views, set their listeners, then
 * start its work.
 */
public interface IAcitivityBase {

    void onFindViews();

    void onSetListener();

    void initiate();
}
