/*
 * Declares the dragon-ball energy bar operations: generate and clear, each in a form using the
 * current room and a form taking an explicit room uid.
 */
package com.priderex.xchat_android_core.room.dragonball;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.DragonBarInfo;

import io.reactivex.Observable;

public interface IDragonBallModel extends IModel {
    Observable<DragonBarInfo> getDragonBar();
    Observable<String> clearDragonBar();

    Observable<DragonBarInfo> getDragonBar(String uid);
    Observable<String> clearDragonBar(String uid);
}
