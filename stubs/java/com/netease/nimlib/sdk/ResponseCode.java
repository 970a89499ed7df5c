// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): the result codes the in-process server answers with.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EUIDPASS = 302;
    int RES_FORBIDDEN = 403;
    int RES_ENONEXIST = 404;
    int RES_ETIMEOUT = 408;
    int RES_EPARAM = 414;
    int RES_EXCEPTION = 1000;
    int RES_TEAM_ENONEXIST = 803;
    int RES_TEAM_ENOTEXIST_MEMBER = 804;
    int RES_IN_BLACK_LIST = 7101;
    int RES_CHATROOM_STATUS_EXCEPTION = 13002;
    int RES_CHATROOM_BLACKLIST = 13003;
    int RES_CHATROOM_MUTED = 13004;
    int RES_CHATROOM_ROOM_MUTED = 13006;
}
