/*
 * Builds a 340 ms animator that grows a view's horizontal and vertical scale from zero to full
 * size while fading it in and then out.
 */
package com.priderex.duanhun.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ScaleFadeAnimator {

    public static ObjectAnimator create(View target) {
        // Alpha is 0 at the start, 0.3 at 60% of the run and 0.6 at 99%, then drops to 0 on the
        // last frame, so the view ends fully scaled but invisible.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                        Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(1, 1)),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                        Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(1, 1)),
                PropertyValuesHolder.ofKeyframe(View.ALPHA,
                        Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(0.6f, 0.3f),
                        Keyframe.ofFloat(0.99f, 0.6f),
                        Keyframe.ofFloat(1, 0))
        );
        objectAnimator.setDuration(340);
        return objectAnimator;
    }

}
