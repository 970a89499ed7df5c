package com.priderex.xchat_android_core.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.priderex.xchat_android_core.db.history.HistoryAccount;
import com.priderex.xchat_android_core.db.history.IHistoryDao;

/**
 * Version 1; any change to HistoryAccount needs a version bump and a migration.
 */
@Database(entities = {HistoryAccount.class},version = 1)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase INSTANCE;

    public abstract IHistoryDao historyDao();

    // The first call fixes the file "minebex.db" for every user. A context passed on later calls is
    // ignored once the instance exists.
    public static AppDatabase getInstance(Context context){
        if (INSTANCE != null) return INSTANCE;
        synchronized (AppDatabase.class){
            if(INSTANCE != null) return INSTANCE;
            INSTANCE = Room.databaseBuilder(context,AppDatabase.class,"minebex.db").build();
        }
        return INSTANCE;
    }


}
