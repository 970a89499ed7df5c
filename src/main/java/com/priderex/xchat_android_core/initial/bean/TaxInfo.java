/*
 * Serializable pair of a double rate and a tips string with plain accessors.
 */
package com.priderex.xchat_android_core.initial.bean;

import java.io.Serializable;

public class TaxInfo implements Serializable {

    /**
     * Primitive double, reads 0.0 until setRate is called.
     */
    private double rate;
    private String tips;

    public double getRate() {
        return this.rate;
    }

    public String getTips() {
        return this.tips;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
