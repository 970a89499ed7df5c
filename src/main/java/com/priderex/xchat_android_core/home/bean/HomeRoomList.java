/*
 * A Serializable holder for three home room lists: recommended, chat and game. Each list stays
 * null until its setter is called.
 */
package com.priderex.xchat_android_core.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>首页房间列表数据体</p>
 */
public class HomeRoomList implements Serializable {

    private List<HomeRoom> recomRooms;
    private List<HomeRoom> chatRooms;
    private List<HomeRoom> gameRooms;

    /**
     * A public no-arg constructor, with every list left null.
     */
    public HomeRoomList() {}

    public List<HomeRoom> getChatRooms() {
        return chatRooms;
    }

    public List<HomeRoom> getGameRooms() {
        return gameRooms;
    }

    public List<HomeRoom> getRecomRooms() {
        return recomRooms;
    }

    public void setChatRooms(List<HomeRoom> chatRooms) {
        this.chatRooms = chatRooms;
    }

    public void setGameRooms(List<HomeRoom> gameRooms) {
        this.gameRooms = gameRooms;
    }

    public void setRecomRooms(List<HomeRoom> recomRooms) {
        this.recomRooms = recomRooms;
    }
}
