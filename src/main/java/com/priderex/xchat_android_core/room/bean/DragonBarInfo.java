/*
 * Plain holder for a boolean flag and a string value; the flag's accessors are named isIsGen and
 * setIsGen.
 */
package com.priderex.xchat_android_core.room.bean;

public class DragonBarInfo {

    private boolean isGen;
    private String value;

    public String getValue() {
        return value;
    }

    public boolean isIsGen() {
        return isGen;
    }

    public void setIsGen(boolean gen) {
        isGen = gen;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
