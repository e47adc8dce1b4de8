/*
 * Glide transformation that hands back the resource it is given, unchanged and whatever the output
 * size. It adds nothing to the disk cache key and is shared through INSTANCE, which getInstance
 * returns cast to its own type.
 */
package engine;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

public final class IdentityTransformation implements Transformation {
    public static final Transformation INSTANCE = new IdentityTransformation();

    public static IdentityTransformation getInstance() {
        return (IdentityTransformation) INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        return resource;
    }
}
