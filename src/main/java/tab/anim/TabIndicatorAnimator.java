/*
 * Moves a material TabLayout's indicator between two tabs, easing its left and right edges at
 * different rates so that it stretches and then shrinks. The parent's
 * calculateIndicatorWidthForTab gives each tab's bounds, with fraction 0 at the start tab and 1 at
 * the end tab. Only the horizontal bounds change.
 */
package tab.anim;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import com.google.android.material.animation.AnimationUtils;

public class TabIndicatorAnimator extends com.google.android.material.tabs.TabIndicatorInterpolator {

    @Override
    public void setIndicatorBoundsForOffset(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator) {
        RectF titleStart = calculateIndicatorWidthForTab(tabLayout, startTitle);
        RectF titleEnd = calculateIndicatorWidthForTab(tabLayout, endTitle);

        // 背景圆角矩形的左和右，根据View的位置计算需要过渡的值
        int left;
        int right;

        // 如果当前View在右边就慢慢扩大，如果当前View在左边就快速的缩小
        if (titleStart.left < titleEnd.left) {
            left = AnimationUtils.lerp((int) titleStart.left, (int) titleEnd.left, easeInSine(fraction));
            right = AnimationUtils.lerp((int) titleStart.right, (int) titleEnd.right, easeOutSine(fraction));
        } else {
            left = AnimationUtils.lerp((int) titleStart.left, (int) titleEnd.left, easeOutSine(fraction));
            right = AnimationUtils.lerp((int) titleStart.right, (int) titleEnd.right, easeInSine(fraction));
        }

        indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
    }

    public static  float easeInSine(float t) {
        return (float) (1.0 - Math.cos(t * Math.PI / 2));
    }

    public static float easeOutSine(float t) {
        return (float) (Math.sin(t * Math.PI / 2));
    }
}
