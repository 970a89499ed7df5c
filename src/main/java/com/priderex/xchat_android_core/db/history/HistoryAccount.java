/*
 * Room entity for an account stored on the device, one row per uid; IHistoryDao inserts, updates
 * and deletes these rows and lists them newest first.
 */
package com.priderex.xchat_android_core.db.history;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * <p> 用户信息表 </p>
 *
 */
@Entity(tableName = "HistoryAccount")
public class HistoryAccount {

    @PrimaryKey
    public long uid = 0;

    public String name = "";

    public int bearId = 0;

    public String avatar = "";

    public String pwd = "";

    /**
     * Sort key for queryHistoryAccount, which returns rows in descending order of this value.
     */
    public long lastUpdate = 0;

    @Override
    public String toString() {
        return "HistoryAccount{" +
                "name='" + name + '\'' +
                ", bearId=" + bearId +
                ", uid=" + uid +
                ", avatar='" + avatar + '\'' +
                ", pwd='" + pwd + '\'' +
                ", lastUpdate=" + lastUpdate +
                '}';
    }
}
