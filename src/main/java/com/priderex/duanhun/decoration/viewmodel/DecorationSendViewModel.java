package com.priderex.duanhun.decoration.viewmodel;

import com.priderex.duanhun.base.BaseViewModel;
import com.priderex.duanhun.utils.consumer.ErrorToastConsumer;
import com.priderex.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.HeadwearModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;

/**
 * Process-wide singleton that sends a headwear, car or background to the user with the given id,
 * chosen by type code. It returns the model's Single with an error toast attached. When the code
 * and its info object don't match, it returns a Single that fails instead of throwing.
 */
public class DecorationSendViewModel extends BaseViewModel {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DecorationSendViewModel instance;

    public static DecorationSendViewModel getInstance() {
        if (null == instance) {
            // The lock is taken on CarModel.class, so it shares that monitor with any other code
            // that synchronizes on the same class.
            synchronized (CarModel.class) {
                if (null == instance) {
                    instance = new DecorationSendViewModel();
                }
            }
        }
        return instance;
    }

    public Single<String> sendDecoration(int decorationType, HeadWearInfo headWearInfo, CarInfo carInfo,
                                           BgInfo bgInfo, String userId) {
        // Each branch needs a matching non-null info object. The argument order differs: sendCar
        // takes the user id first, while sendHeadWear and sendBg take the item id first.
        if (decorationType == 2 && carInfo != null) {
            return CarModel.get().sendCar(userId, carInfo.getCarId() + "").doOnError(new ErrorToastConsumer(true));
        } else if (decorationType == 1 && headWearInfo != null) {
            return HeadwearModel.get().sendHeadWear(headWearInfo.getHeadwearId()+"",userId).doOnError(new ErrorToastConsumer(true));
        } else if (decorationType == 3 && bgInfo!=null){
            return BackgroundModel.get().sendBg(bgInfo.getId()+"",userId).doOnError(new ErrorToastConsumer(true));
        }else {
            // This error goes to the subscriber's onError without the toast consumer attached.
            return Single.create(emitter -> emitter.onError(new Throwable("数据为空")));
        }

    }
}
