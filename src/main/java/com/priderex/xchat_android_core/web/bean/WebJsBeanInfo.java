/*
 * Holds a command with an integer type and a DataBean payload; it has getters and setters only,
 * with no validation or logic beyond toString.
 */
package com.priderex.xchat_android_core.web.bean;

public class WebJsBeanInfo {
    private int type;
    /**
     * Null until set, so getData may return null and callers must check before reading it.
     */
    private DataBean data;
    /**
     * Codes expected in type are 1, 2 and 3; setType accepts any int, and an unset type reads as
     * 0, which matches none of them.
     */
    public static final int TEXT = 1;
    public static final int SHARE =2;
    public static final int JUMP_APP_PAGE = 3;    //跳转至app的页面

    public DataBean getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Relies on DataBean.toString for data, and prints null when no payload is set.
        return "WebJsBeanInfo{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }

    /**
     * Payload holding text, share and routing values side by side; nothing here ties a field to a
     * particular type code or checks it.
     */
    public static class DataBean {
        /**
         * msg : 文本信息
         * title : 分享标题
         * link : 分享链接
         * imgUrl : 分享图片
         * desc : 分享简介
         * showUrl : 短链
         * routerType : 路由类型
         * targetUid : 路由到个人资料的uid
         */

        private String msg;
        private String title;
        private String link;
        private String imgUrl;
        private String desc;
        private String showUrl;
        /**
         * routerType, routerVal and targetUid are primitives, so absent values read as 0 rather
         * than null.
         */
        private int routerType;
        private int routerVal;
        private long targetUid;
        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }

        public String getMsg() {
            return msg;
        }

        public int getRouterType() {
            return routerType;
        }

        public int getRouterVal() {
            return routerVal;
        }

        public String getShowUrl() {
            return showUrl;
        }

        public long getTargetUid() {
            return targetUid;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setRouterType(int routerType) {
            this.routerType = routerType;
        }

        public void setRouterVal(int routerVal) {
            this.routerVal = routerVal;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public void setTargetUid(long targetUid) {
            this.targetUid = targetUid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Unset String fields print as null inside quotes and unset numbers as 0, so the output
         * lists every field even when empty.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "msg='" + msg + '\'' +
                    ", title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", showUrl='" + showUrl + '\'' +
                    ", routerType=" + routerType +
                    ", routerVal=" + routerVal +
                    ", targetUid=" + targetUid +
                    '}';
        }
    }
}
