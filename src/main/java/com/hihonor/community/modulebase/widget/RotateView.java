/*
 * Spins the whole view in place with a rotation about its centre that repeats without end.
 * startRotate applies the animation and stopRotate clears it. The view stops itself when detached,
 * and restarts on attach only while the auto flag is set.
 */
package com.hihonor.community.modulebase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class RotateView extends View {

    private boolean autoRotate = false;

    private Animation animation;

    public RotateView(Context context) {
        this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    private void initAnimation() {
        // One full turn about the view's centre (half its own width and height) every 500 ms,
        // eased at both ends. A repeat count of -1 repeats forever, and each start waits 10 ms.
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        animation.setInterpolator(accelerateDecelerateInterpolator);
        animation.setDuration(500);
        animation.setRepeatCount(-1);
        animation.setFillAfter(true);
        animation.setStartOffset(10);
    }

    /**
     * 开始旋转
     */
    public void startRotate() {
        if (animation != null) {
            this.startAnimation(animation);
        }
    }

    /**
     * 停止旋转
     */
    public void stopRotate() {
        if (animation != null) {
            animation.cancel();
            this.clearAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRotate) {
            startRotate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotate();
    }

    /**
     * 自动旋转
     */
    public void setAuto(boolean autoRotate) {
        // The flag is read only in onAttachedToWindow; the startRotate call below runs whatever
        // value is passed.
        this.autoRotate = autoRotate;
        startRotate();
    }
}
