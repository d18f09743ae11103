/*
 * Animation listener that makes the view VISIBLE only when the animation ends, so it keeps its
 * earlier visibility while the animation runs; start and repeat do nothing.
 */
package com.obdera.zikao365.tj.player;

import android.view.View;
import android.view.animation.Animation;

public final class ShowOnAnimationEnd implements Animation.AnimationListener {

    private View view;

    public ShowOnAnimationEnd(View view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

}
