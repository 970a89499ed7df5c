/*
 * Opens one Room database per logged-in user, named after the current uid, and lets logout close
 * it so the next user gets their own file.
 */
package com.priderex.xchat_android_core.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.player.ILocalMusicDao;
import com.priderex.xchat_android_core.player.bean.LocalMusicInfo;

@Database(entities = {LocalMusicInfo.class},version = 1)
public abstract class UserDatabase extends RoomDatabase {
    private static volatile UserDatabase INSTANCE;

    public abstract ILocalMusicDao localMusicDao();

    // The uid is read only on the first call after startup or after onUserLogout; for uid 1001 the
    // file is "uid_1001.db". Until onUserLogout runs, later calls return that database even if the
    // uid changed.
    public static UserDatabase getInstance(Context context){
        if (INSTANCE != null) return INSTANCE;
        synchronized (UserDatabase.class){
            if(INSTANCE != null) return INSTANCE;
            long uid = AuthModel.get().getCurrentUid();
            INSTANCE = Room.databaseBuilder(context, UserDatabase.class, "uid_" + uid + ".db").build();
        }
        return INSTANCE;
    }


    // Uses the same lock as getInstance, so no call can be handed the closed instance after this
    // returns.
    public static void onUserLogout(){
        synchronized (UserDatabase.class){
            if(INSTANCE != null)INSTANCE.close();
            INSTANCE = null;
        }
    }
}
