/*
 * Describes one styled text run in a system message: text, colour string, size, weight and a jump
 * target, all stored as given.
 */
package com.priderex.xchat_android_core.msg.sys;

import java.io.Serializable;

/**
 * 系统消息里的一段文字及其样式; 点击时按 routerType / routerValue 跳转。
 */
public class ErbanSysMsgComponent implements Serializable {
    private String content;
    /**
     * Colour stays an unparsed string and size a bare float; turning them into a colour value or a
     * size unit is left to whatever draws the run.
     */
    private String fontColor;
    private float fontSize;
    private boolean fontBold;
    private int routerType;
    /**
     * An int here, while ErbanSysMsgInfo keeps its routerValue as a String, so the two jump
     * targets are not interchangeable without conversion.
     */
    private int routerValue;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isFontBold() {
        return fontBold;
    }

    public void setFontBold(boolean fontBold) {
        this.fontBold = fontBold;
    }

    public int getRouterType() {
        return routerType;
    }

    public void setRouterType(int routerType) {
        this.routerType = routerType;
    }

    public int getRouterValue() {
        return routerValue;
    }

    public void setRouterValue(int routerValue) {
        this.routerValue = routerValue;
    }
}
