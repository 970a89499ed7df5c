/*
 * Declares seven numbered menu operations, performFirst through performSeventh, each taking no
 * argument, and a concrete subclass must implement all seven.
 */
package com.priderex.duanhun.report;

/**
 * @desc: 描述:菜单操作
 */
public abstract class MenuAction {

    public abstract void performFirst();

    public abstract void performSecond();


    public abstract void performThird();

    public abstract void performFourth();

    public abstract void performFifth();


    public abstract void performSixth();

    public abstract void performSeventh();

}
