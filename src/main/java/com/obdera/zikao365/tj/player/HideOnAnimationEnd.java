/*
 * Animation listener that, when the animation ends, clears the animation and makes the view
 * INVISIBLE, which unlike GONE keeps its layout space; start and repeat are ignored.
 */
package com.obdera.zikao365.tj.player;

import android.view.View;
import android.view.animation.Animation;

public final class HideOnAnimationEnd implements Animation.AnimationListener {

    private View view;

    public HideOnAnimationEnd(View view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
