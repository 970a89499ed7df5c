/*
 * Builds a face animation as an AnimationDrawable on the io scheduler and delivers it on the
 * Android main thread. The Single fails when the face id is unknown or the result style is not
 * recognised. Frames come in order: the rolling atlas frames repeated repeatCount times, then one
 * frame showing the received result in a single, grid, multi or row layout, then an optional 10 ms
 * transparent frame. The result drawables load their bitmaps synchronously, so building them here
 * keeps that blocking work off the main thread.
 */
package com.priderex.duanhun.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;

import com.priderex.xchat_android_core.room.face.DynamicFaceModel;
import com.priderex.xchat_android_core.room.face.FaceInfo;
import com.priderex.xchat_android_core.room.face.FaceReceiveInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>动效工厂</p>
 */
public class FaceAnimationFactory {

  /**
   * <p>创建动画</p>
   */
  public static Single<AnimationDrawable> createFaceAnimation(FaceReceiveInfo receiveInfo, Context context, int width, int height, boolean needAtlas, boolean needResult, boolean needHiddenWhenFinish) {
    return Single.<AnimationDrawable>create(emitter -> {
      //1、创建动画
      AnimationDrawable animationDrawable = new AnimationDrawable();
      //2、获取动效
      FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(receiveInfo.getFaceId());
      if (faceInfo == null) {
        emitter.onError(new Throwable("no face"));
        return;
      }
      //3、列表动画
      int startIndex = faceInfo.getAnimationIndexStart();
      int endIndex = faceInfo.getAnimationIndexEnd();
      // Per-frame time spreads the face's total duration across the index span. For example, 900
      // ms over indices 0..9 gives 900 / 9 = 100 ms per frame.
      int duration = (int) ((faceInfo.getAnimationDuration() + 0f) / (endIndex - startIndex));
      int roundTimes = faceInfo.getRepeatCount();
      if (needAtlas) {
        // Each round adds every index from start to end inclusive, so a roundTimes of 0 or less
        // adds no atlas frames.
        for (int i = roundTimes; i > 0; i--) {
          for (int j = startIndex; j <= endIndex; j++) {
            SingleBitmapDrawable singleBitmapDrawable = new SingleBitmapDrawable(context, faceInfo.getFacePath(j), width, height);
            animationDrawable.addFrame(singleBitmapDrawable, duration);
          }
        }
      }
      //4、结果
      if (faceInfo.getResultCount() <= 0) {
        animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
        emitter.onSuccess(animationDrawable);
        return;
      }
      List<Integer> resultIndices = receiveInfo.getResultIndexes();
      int resultDuration = faceInfo.getResultDuration();
      if (needResult) {
        List<String> resultPaths = new ArrayList<>();
        for (int i = 0; i < resultIndices.size(); i++) {
          resultPaths.add(faceInfo.getFacePath(resultIndices.get(i)));
        }
        int style = faceInfo.getDisplayType();
        // A single result path always uses one plain bitmap, whatever the display type.
        if (style == 0 || resultPaths.size() == 1) {
          SingleBitmapDrawable singleBitmapDrawable = new SingleBitmapDrawable(context, resultPaths.get(0), width, height);
          animationDrawable.addFrame(singleBitmapDrawable, resultDuration);
        } else if (style == 1) {
          //网格
          GridBitmapDrawable gridBitmapDrawable = new GridBitmapDrawable(context, resultPaths, width, height);
          gridBitmapDrawable.setBounds(0, 0, width, height);
          animationDrawable.addFrame(gridBitmapDrawable, resultDuration);
        } else if (style == 2) {
          MultiBitmapDrawable imgListDrawable = new MultiBitmapDrawable(context, resultPaths, width, height);
          imgListDrawable.setBounds(0, 0, width, height);
          animationDrawable.addFrame(imgListDrawable, resultDuration);
        } else if (style == 3) {
          // The row layout draws the first atlas frame as a background behind the result images.
          RowBitmapDrawable rowBitmapDrawable = new RowBitmapDrawable(context,faceInfo.getFacePath(startIndex), resultPaths, width, height);
          rowBitmapDrawable.setBounds(0, 0, width, height);
          animationDrawable.addFrame(rowBitmapDrawable, resultDuration);

        } else {
          // Reached only when needResult is set; the atlas frames built so far are dropped along
          // with the error.
          emitter.onError(new Throwable("未知类型,不显示动画"));
          return;
        }
      }
      //5、期望隐藏
      if (needHiddenWhenFinish) {
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        colorDrawable.setBounds(0, 0, width, height);
        animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
      }
      emitter.onSuccess(animationDrawable);
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
