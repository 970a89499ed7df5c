/*
 * Holds one custom View together with a finish flag, a type flag, a ContextViewCallback and layout
 * values: four margins, a width, a height and two alignment rules. The constructor sets only the
 * view, the two flags and the callback, leaving margins at 0, width and height at -1 and the rules
 * at 10 and 14. Only getters and toString read the values.
 */
package app.net.libcheck;

import android.view.View;
import app.ui.callback.ContextViewCallback;

public class CustomViewSettings {
    //控件左侧偏移量
    private int marginLeft = 0;

    //控件右侧偏移量
    private int marginRight = 0;

    //控件上方偏移量
    private int marginTop = 0;

    //控件下方偏移量
    private int marginBottom = 0;

    //控件宽度
    private int width = -1;

    //控件高度
    private int height = -1;

    //垂直方向对齐方式
    private int verticalRule = 10;

    //水平方向对齐方式
    private int horizontalRule = 14;

    /**
     * Passed in through the constructor and read back through isFinishEnabled.
     */
    private boolean isFinish = false;

    /**
     * Read back through getCustomType; toString prints it under the key "type".
     */
    private boolean customType = false;

    /**
     * May be null; it is stored and returned without checks.
     */
    private View view = null;

    /**
     * Stored as given and returned by getShanYanCustomInterface; nothing in this class invokes it.
     */
    private ContextViewCallback shanYanCustomInterface = null;

    /**
     * Does not check its arguments, so null values pass straight through to the getters.
     */
    public CustomViewSettings(View view, boolean isFinish, boolean customType, ContextViewCallback shanYanCustomInterface) {
        this.view = view;
        this.isFinish = isFinish;
        this.customType = customType;
        this.shanYanCustomInterface = shanYanCustomInterface;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getVerticalRule() {
        return verticalRule;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getHorizontalRule() {
        return horizontalRule;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }


    public boolean getCustomType() {
        return customType;
    }

    public View getView() {
        return view;
    }

    public ContextViewCallback getShanYanCustomInterface() {
        return shanYanCustomInterface;
    }

    public boolean isFinishEnabled() {
        return isFinish;
    }

    @Override
    public String toString() {
        // Prints every field, including the view and callback through their own toString.
        return "CLCustomViewSetting{" +
                "marginLeft=" + marginLeft +
                ", marginRight=" + marginRight +
                ", marginTop=" + marginTop +
                ", marginBottom=" + marginBottom +
                ", width=" + width +
                ", height=" + height +
                ", verticalRule=" + verticalRule +
                ", horizontalRule=" + horizontalRule +
                ", isFinish=" + isFinish +
                ", type=" + customType +
                ", view=" + view +
                ", shanYanCustomInterface=" + shanYanCustomInterface +
                '}';
    }
}
