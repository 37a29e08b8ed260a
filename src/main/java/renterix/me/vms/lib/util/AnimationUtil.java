/*
 * Both methods fade a view by animating its "alpha" property between two values inside a
 * single-child AnimatorSet that starts at once. As with any Animator, they must run on a thread
 * with a Looper, normally the UI thread.
 */
package renterix.me.vms.lib.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtil {

    /**
     * The listener is attached to the set, so its end callback fires when the whole fade finishes.
     */
    public static void animateAlphaWithListener(View targetView, float fromAlpha, float toAlpha, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator mAlphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", new float[] { fromAlpha, toAlpha });
        mAlphaAnimator.setDuration(duration);
        /** set animator */
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mAlphaAnimator);
        /** set listener */
        mAnimatorSet.addListener(listener);
        /** start */
        mAnimatorSet.start();
    }

    public static void animateAlpha(View targetView, float fromAlpha, float toAlpha, long duration) {
        ObjectAnimator mAlphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", new float[] { fromAlpha, toAlpha });
        mAlphaAnimator.setDuration(duration);
        /** set animator */
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mAlphaAnimator);
        /** start */
        mAnimatorSet.start();
        Logger.info("AnimationUtil alphaAnimRun()");
    }
}
