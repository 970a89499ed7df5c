/*
 * Holds the string IDs for statistic tracking points, one for each app area such as login, home,
 * room or the diamond balance page. Each constant is a plain lowercase string, so callers share
 * one spelling per point.
 */
package com.priderex.xchat_android_core.statistic;

/**
 * 有关统计需要使用的ID，请通过此处定义跟踪点
 */

public interface StatID {
    String NEW_USER = "newuser";                                //新用户流程
    String LOGIN = "login";                                //登录
    String SEX = "sex";                                //性别
    String HOME = "home";                                  //首页
    String ROOM = "room";                                  //语聊房
    String BOX = "box";                                      //表情达人/动态 盒子
    String CUTE_CIRCLE = "cute_circle";          //萌宠圈
    String MY_COIN = "my_coin";                              //我的钻石
    String INFORMATION = "information";                     //个人资料
    String FIND = "find";                                         //发现
}
