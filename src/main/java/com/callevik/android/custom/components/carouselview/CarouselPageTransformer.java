/*
 * Animates carousel pages as a ViewPager scrolls. The pager calls transformPage for each page with
 * its offset from the centre: 0 is centred, -1 one page left and 1 one page right. The type fixed
 * at construction picks a rotation, a shrink-and-fade for the page leaving left, a slide-under for
 * the page entering from the right, or a zoom-out.
 */
package com.callevik.android.custom.components.carouselview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CarouselPageTransformer implements ViewPager.PageTransformer {

    // Selects which page animation is applied; unknown values leave the page untouched.
    private final int transformType;

    CarouselPageTransformer(int transformType) {
        this.transformType = transformType;
    }

    @Override
    public void transformPage(View view, float position) {
        switch (transformType) {
            case 0:
                // Rotates around the vertical axis in proportion to the offset, e.g. position 0.5
                // gives -15 degrees.
                view.setRotationY(-30f * position);
                return;
            case 1:
                float scale = 1f;
                float alpha = 1f;
                float transX = 0f;
                // Only a page leaving to the left changes, e.g. position -0.5 with width 400 gives
                // scale 0.925, alpha 0.5 and transX 200, which cancels the scroll so the page
                // shrinks in place.
                if (position < 0 && position > -1) {
                    final float halfRange = Math.abs(position) - 1;
                    scale = Math.abs(halfRange) * 0.14999998f + 0.85f;

                    alpha = Math.max(0.35f, 1f - Math.abs(position));
                    final float intersectionRange1 = -view.getWidth();
                    final float intersectionRange2 = position * intersectionRange1;
                    if (intersectionRange2 > intersectionRange1) {
                        transX = intersectionRange2;
                    }
                }
                view.setAlpha(alpha);
                view.setTranslationX(transX);
                view.setScaleX(scale);
                view.setScaleY(scale);
                return;
            case 2:
                // These locals are declared in case 1, whose initialisers don't run on a jump
                // here, so each must be assigned again.
                scale = 1f;
                alpha = 1f;
                transX = 0f;
                // Only a page entering from the right changes, e.g. position 0.5 with width 400
                // gives scale 0.875, alpha 0.5 and transX -200.
                if (position > 0 && position < 1) {
                    final float halfRange = 1f - Math.abs(position);
                    scale = 0.75f + 0.25f * halfRange;

                    final float intersectionRange = -position * view.getWidth();

                    transX = intersectionRange;
                    alpha = 1f - position;

                }
                view.setAlpha(alpha);
                view.setTranslationX(transX);
                view.setScaleX(scale);
                view.setScaleY(scale);
                return;
            case 3:
                final float MIN_SCALE = 0.85f;
                final float MIN_ALPHA = 0.5f;
                float scaleFactor = 1f;
                float translationX = 0f;
                float alphaFactor = 1f;
                // pages outside [-1, 1] are reset to their untransformed state
                if (position >= -1 && position <= 1) {
                    // Scale stops at 0.85 once abs(position) reaches 0.15; at 0.5 with height 800
                    // and width 400 the margins are 60 and 30, so translationX is 0 and alpha 0.5.
                    scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    final float vertMargin = view.getHeight() * (1 - scaleFactor) / 2;
                    final float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;


                    translationX = position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2;


                    alphaFactor = MIN_ALPHA +
                            (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA);
                }

                view.setAlpha(alphaFactor);
                view.setTranslationX(translationX);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
        }
    }
}
