/*
 * Hides or shows a view with a view animation, using top_to_bottom for hiding and bottom_to_top
 * for showing unless another resource is given. A request is skipped while the view is already in
 * the target state or an earlier animation on it has not ended, so repeated taps do not restart
 * it.
 */
package com.alrerex._utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import hu.alrerex.szentbiblia.R;

public final class VisibilityAnimator {
    private VisibilityAnimator() {
        //private constructor
    }

    public static void hideViewWithAnim(final Context c, final View v) {
        hideViewWithAnim(c, v, R.anim.top_to_bottom);
    }

    public static void showViewWithAnim(final Context c, final View v) {
        showViewWithAnim(c, v, R.anim.bottom_to_top);
    }

    public static void hideViewWithAnim(final Context c, final View v, final int res) {
        // isShown is false when the view or any ancestor is not visible, so a view inside a hidden
        // parent is not animated out.
        if (v.isShown() && (v.getAnimation() == null || v.getAnimation().hasEnded())) {

            Animation anim = AnimationUtils.loadAnimation(c, res);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility changes only after the slide finishes, so the view is drawn
                    // throughout; INVISIBLE keeps its layout space.
                    v.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            v.startAnimation(anim);

        }
    }

    public static void showViewWithAnim(final Context c, final View v, final int res) {
        if (!v.isShown() && (v.getAnimation() == null || v.getAnimation().hasEnded())) {

            Animation anim = AnimationUtils.loadAnimation(c, res);
            // Made visible before starting so the animation is drawn from its first frame;
            // onAnimationStart sets it again.
            v.setVisibility(View.VISIBLE);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    v.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            v.startAnimation(anim);

        }
    }

}
