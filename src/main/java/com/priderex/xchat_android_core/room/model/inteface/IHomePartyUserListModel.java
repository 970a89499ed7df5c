/*
 * Declares updates to the online member list of a party room. Each method takes the caller's
 * current list and returns the resulting list in a Single.
 */
package com.priderex.xchat_android_core.room.model.inteface;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.OnlineChatMember;

import io.reactivex.Single;

import java.util.List;

public interface IHomePartyUserListModel extends IModel {

    Single<List<OnlineChatMember>> onMemberDownUpMic(String uid, boolean isUpMic, List<OnlineChatMember> resources);


    Single<List<OnlineChatMember>> onMemberInRefreshData(String uid, int userType, List<OnlineChatMember> resources);
    
    Single<List<OnlineChatMember>> onUpdateMemberManager(String manageActionNoticeAttachmentUid, boolean b, List<OnlineChatMember> resources);

    /**
     * Shares its full parameter list with getOnLinePageMembers, including the current list and the
     * isRequest flag.
     */
    Single<List<OnlineChatMember>> getPageMembers(int requestPageIndexNew, long currentRoomUid, List<OnlineChatMember> datas, boolean isRequest);

    Single<List<OnlineChatMember>> getOnLinePageMembers(int requestPageIndexNew, long currentRoomUid, List<OnlineChatMember> datas, boolean isRequest);
}
