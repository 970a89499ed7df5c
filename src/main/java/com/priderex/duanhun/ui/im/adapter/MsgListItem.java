/*
 * Converts one MsgListInfo into ready-to-display strings for a notification row. Avatar, nick and
 * content are never null when info is given; content becomes a fixed placeholder when the
 * referenced item is deleted. The hint sentence is chosen from two values: the notification type
 * passed in (1 like, 2 mention, 3 comment, per the case labels) and the info's refType (1 a work,
 * 2 a comment). A null info leaves every field at its default: hint is "", strings are null,
 * numbers are zero.
 */
package com.priderex.duanhun.ui.im.adapter;

import android.text.TextUtils;

import com.priderex.xchat_android_core.friendscircle.bean.MsgListInfo;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

public class MsgListItem {

    private String content;

    private String cover;

    /**
     * The default is "" so the hint stays non-null when info is null or the type is not 1, 2 or 3.
     */
    private String hint = "";

    private String time;

    private String avatar;

    private String nick;

    private long sourceUid;

    private boolean refDeleted;

    private String worksId;

    private int refType;

    /**
     * Any type value other than 1, 2 or 3 leaves the hint at "". refType is checked inside each
     * case, and any refType other than 1 or 2 also gives "".
     */
    public MsgListItem(MsgListInfo info, int type) {
        if (info != null) {
            worksId = info.getWorksId();
            sourceUid = info.getSourceUid();
            refDeleted = info.isRefIsDeleted();
            avatar = TextUtils.isEmpty(info.getSourceAvatar()) ? "" : info.getSourceAvatar();
            nick = TextUtils.isEmpty(info.getSourceNick()) ? "" : info.getSourceNick();
            // A deleted reference overrides whatever content the info carries with the fixed
            // placeholder text.
            if(info.isRefIsDeleted()){
                content = "内容已删除";
            }else {
                content = TextUtils.isEmpty(info.getContent()) ? "" : info.getContent();
            }
            // The creation time is formatted once, here, by the NIM UI kit's TimeUtil, so the row
            // shows the string as it was when the item was built.
            time = TimeUtil.getTimeShowString(info.getCreateTime(), true);
            cover = info.getCover();
            refType = info.getRefType();
            // For example, type 3 with refType 2 gives the hint "回复了你的评论", while type 1 with
            // refType 1 gives "赞了你的作品".
            switch (type){
                case 1://赞
                    if(info.getRefType() == 1){
                        hint = "赞了你的作品";
                    }else  if(info.getRefType() == 2){
                        hint = "赞了你的评论";
                    }else {
                        hint = "";
                    }
                    break;
                case 2://AT
                    if(info.getRefType() == 1){
                        hint = "在作品中提到了你";
                    }else  if(info.getRefType() == 2){
                        hint = "在评论中提到了你";
                    }else {
                        hint = "";
                    }
                    break;
                case 3://评论
                    if(info.getRefType() == 1){
                        hint = "评论了你的作品";
                    }else  if(info.getRefType() == 2){
                        hint = "回复了你的评论";
                    }else {
                        hint = "";
                    }
                    break;
            }
        }
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getHint() {
        return hint;
    }

    public String getTime() {
        return time;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getSourceUid() {
        return sourceUid;
    }

    public String getNick() {
        return nick;
    }

    public boolean isRefDeleted() {
        return refDeleted;
    }
}
