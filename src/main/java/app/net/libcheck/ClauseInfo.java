package app.net.libcheck;

import android.text.TextUtils;

public class ClauseInfo {
    //条款类型
    private int type = 0;
    //条款分隔符
    private String separator = "、";
    //条款名称
    private String name;

    private String displayName = "";

    //条款链接地址
    private String url;

    /*
     * @param name 条款名称
     * @param url 条款跳转地址
     * */
    public ClauseInfo(String url, String name, int type, String separator) {
        // TextUtils.isEmpty rejects both null and "", so name and url are always present after
        // construction. separator is stored as given and may be null.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            throw new IllegalStateException("name,  url, is null");
        } else {
            this.name = name;
            this.url = url;
            this.type = type;
            this.separator = separator;
            displayName = name;
        }
    }


    /**
     * The clause's own color, given to the constructor as type; 0 means the page's clause color.
     */
    public int getColor() {
        return type;
    }

    public String getSeparator() {
        return separator;
    }

    /**
     * Returns name. getName returns displayName, which the constructor sets to the same value.
     */
    public String getTitle() {
        return name;
    }

    public String getName() {
        return displayName;
    }

    public String getUrl() {
        return url;
    }

}
