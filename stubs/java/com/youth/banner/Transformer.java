package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the youth Banner 1.x page animations: the transformer classes setBannerAnimation takes.
 */
public class Transformer {

    /**
     * This stub defines only DepthPage; the library's Transformer also offers other animations,
     * such as Accordion, CubeIn and ZoomOut.
     */
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    /** 景深效果：离开的页面留在原处淡出并缩小 */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            if (position <= -1 || position >= 1) {
                view.setAlpha(0f);
            } else if (position <= 0) {
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setScaleX(1f);
                view.setScaleY(1f);
            } else {
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
                view.setAlpha(1 - position);
                view.setTranslationX(view.getWidth() * -position);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }
}
