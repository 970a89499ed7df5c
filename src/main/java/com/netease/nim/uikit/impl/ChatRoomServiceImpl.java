/*
 * Fetches chat room members through the chat room SDK from one shared instance, following page
 * after page and gathering them into a single list. The public fetch starts a private recursive
 * fetch with an empty buffer. Each page's callback adds the page to that buffer and then either
 * asks for the next page or hands a copy of the buffer to the caller. Only code 200 continues the
 * chain; any other code ends it with onFailed and onException.
 */
package com.netease.nim.uikit.impl;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomServiceImpl {

    public static final int LIMIT = 100;

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the single
     * instance is created lazily.
     */
    private static class ChatRoomServiceImplHolder {
        public static final ChatRoomServiceImpl INSTANCE = new ChatRoomServiceImpl();
    }

    /**
     * Hands the caller a copy of every accumulated page. For wrapper callbacks, both onSuccess and
     * onResult fire.
     */
    private void Callback(int code, RequestCallback<List<ChatRoomMember>> callbackWrapper, Throwable e,
                          List<ChatRoomMember> result) {
        // The caller gets a separate list, so later changes to it do not touch the buffer that the
        // recursion filled.
        List<ChatRoomMember> tempList = new ArrayList<>(result.size());
        tempList.addAll(result);

        callbackWrapper.onSuccess(tempList);
        if (callbackWrapper instanceof RequestCallbackWrapper) {
            ((RequestCallbackWrapper) callbackWrapper).onResult(code, tempList, e);
        }
    }

    public static ChatRoomServiceImpl getInstance() {
        return ChatRoomServiceImplHolder.INSTANCE;
    }

    /**
     * Private, so the holder is the only place an instance is made.
     */
    private ChatRoomServiceImpl(){
    }


    /**
     * Pages through members, adding each page to this fetch's own buffer until a page is empty or
     * shorter than limit.
     */
    public synchronized void  fetchRoomMembers(final String roomId, final MemberQueryType memberQueryType,
                                  final long time, final int limit, final RequestCallback<List<ChatRoomMember>> callbackWrapper) {
        // Each public call starts its own empty buffer, so separate fetches never mix their pages.
        fetchRoomMembers(roomId, memberQueryType, time, limit, callbackWrapper, new ArrayList<ChatRoomMember>());
    }

    private synchronized void fetchRoomMembers(final String roomId, final MemberQueryType memberQueryType,
                                  final long time, final int limit, final RequestCallback<List<ChatRoomMember>> callbackWrapper,
                                  final List<ChatRoomMember> result) {
        NIMChatRoomSDK
                .getChatRoomService()
                .fetchRoomMembers(roomId, memberQueryType, time, limit)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                    }

                    @Override
                    public void onFailed(int code) {
                        super.onFailed(code);
                    }

                    @Override
                    public void onResult(int code, List<ChatRoomMember> list, Throwable e) {
                        if (code == 200) {
                            if (list.size() > 0) {
                                ChatRoomMember lastMember = list.get(list.size() - 1);
                                result.addAll(list);
                                // A short page is taken as the last one. With limit 100 and pages
                                // of 100, 100 and 37, there are three requests and 237 members are
                                // delivered after the third.
                                if (list.size() < limit) {
                                    Callback(code, callbackWrapper, e, result);
                                }else{
                                    // NORMAL queries page by update time and GUEST queries by
                                    // enter time; other query types deliver the pages gathered so far.
                                    if (memberQueryType.getValue() == MemberQueryType.NORMAL.getValue()) {
                                        // The last member's update time becomes the cursor for the
                                        // next request and shadows the time parameter.
                                        long time = lastMember.getUpdateTime();
                                        fetchRoomMembers(roomId, memberQueryType, time, limit, callbackWrapper, result);
                                    } else if (memberQueryType.getValue() ==MemberQueryType.GUEST.getValue()) {
                                        long time = lastMember.getEnterTime();
                                        fetchRoomMembers(roomId, memberQueryType, time, limit, callbackWrapper, result);
                                    } else {
                                        Callback(code, callbackWrapper, e, result);
                                    }
                                }
                            } else {
                                // An empty page ends the chain. If the final full page held
                                // exactly limit members, one more request returns nothing and the
                                // gathered pages are delivered here.
                                Callback(code, callbackWrapper, e, result);
                            }
                        } else {
                            // Any other code reports the failure and the exception; pages gathered
                            // so far are not delivered.
                            callbackWrapper.onFailed(code);
                            // Both failure methods are called in turn, and any pages gathered
                            // before the failure are dropped.
                            callbackWrapper.onException(e);
                        }

                    }

                    @Override
                    public void onSuccess(List<ChatRoomMember> param) {
                        super.onSuccess(param);
                    }
                });
    }
}
