/*
 * Supplies Glide bitmap transformations: a lazily created circle crop shared by every caller, and
 * a new rounded-corner transformation on each call for the given radius.
 */
package com.belnoria.lightgofactory.ui.widget.glide;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class Transform {


    private static CircleCrop mCircleCrop;

    public static BitmapTransformation getCircleTransform() {
        if (mCircleCrop == null) {
            mCircleCrop = new CircleCrop();
        }
        return mCircleCrop;
    }

    public static BitmapTransformation getRoundedCornerTransform(int radius) {

        return new RoundedCorners(radius);
    }

}
