/*
 * Mutable data for one option row: title, type, optional icon, listener and display flags such as
 * selected, checked, hidden and expanded. Every constructor ends in the icon constructor, which
 * also sets defaultColor from ResIdsBlockB.
 */
package com.priderex.xchat_android_library.widget;

import com.priderex.xchat_android_library.ResIdsBlockB;

public class ItemOption {

    public String title;
    public int index = -1;//在列表中的位置
    public int type;
    public boolean selected = false;
    public boolean checked = false;
    public boolean hidden;
    public ItemListener listener;
    public boolean expanded = false;
    public int iconRes;
    public int defaultColor;

    public ItemOption(String title, int type, ItemListener listener){
        this(title, type, 0, listener);
    }

    /**
     * Chains with icon 0, then sets hidden, which the other constructors leave false.
     */
    public ItemOption(String title, int type, boolean hidden, ItemListener listener){
        this(title, type, 0, listener);
        this.hidden = hidden;
    }

    public ItemOption(String title, int type, int iconRes, ItemListener listener){
        this.title = title;
        this.listener = listener;
        this.iconRes = iconRes;
        this.type = type;
        defaultColor = ResIdsBlockB.resIdFirst;
    }

    public interface ItemListener{

    }
}
