/*
 * Plain Serializable bean holding a picture string, a link string and an integer type, with
 * accessors and a toString that prints all three.
 */
package com.priderex.xchat_android_core.initial;

import java.io.Serializable;

public class SplashComponent implements Serializable {
    private String link;
    private String pict;
    /**
     * Primitive int, so it reads 0 until setType is called.
     */
    private int type;

    public String getLink() {
        return this.link;
    }

    public String getPict() {
        return this.pict;
    }


    public int getType() {
        return this.type;
    }


    public void setLink(String link) {
        this.link = link;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }


    public void setType(int type) {
        this.type = type;
    }

    public String toString() {
        return "SplashComponent{pict='" + this.pict + "', link='" + this.link + "', type=" + this.type + "}";
    }
}
