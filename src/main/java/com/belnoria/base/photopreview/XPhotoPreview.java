/*
 * Fluent front end for building and showing a PhotoPreview from an activity or fragment. Each
 * instance wraps one PhotoPreview.Builder seeded with PhotoPreviewHelper.globalConfig, and the
 * chained setters adjust that builder. show must come last, because it builds the preview from the
 * builder's state at that moment and attaches it to the thumbnail finder chosen for the given
 * view.
 */
package com.belnoria.base.photopreview;

import util.ScreenUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnoria.base.GlobalParamUtils;
import com.belnoria.base.oss.OSSGlide;
import com.belnoria.base.uri.Uri;
import com.wgw.photo.preview.PhotoPreview;
import com.wgw.photo.preview.interfaces.ImageLoader;

import java.util.List;

public class XPhotoPreview {
    private final PhotoPreview.Builder mBuilder;

    /**
     * Each factory passes exactly one host. A null host reaches the final branch and throws, so
     * mBuilder is always set once construction succeeds.
     */
    private XPhotoPreview(FragmentActivity activity, Fragment fragment) {
        if (activity != null) {
            mBuilder = PhotoPreview.with(activity);
        } else if (fragment != null) {
            mBuilder = PhotoPreview.with(fragment);
        } else {
            throw new RuntimeException("context can not null");
        }
        mBuilder.setConfig(PhotoPreviewHelper.globalConfig);
    }

    public static XPhotoPreview with(FragmentActivity activity) {
        return new XPhotoPreview(activity, null);
    }

    public static XPhotoPreview with(Fragment fragment) {
        return new XPhotoPreview(null, fragment);
    }

    public XPhotoPreview defaultShowPosition(int position) {
        mBuilder.setDefaultShowPosition(position);
        return this;
    }

    public XPhotoPreview errorDrawable(Drawable errorDrawable) {
        // Sets a loader tied to this drawable on this builder only, leaving the global loader and
        // its static error settings untouched.
        mBuilder.setImageLoader(new CustomImageLoader(errorDrawable));
        return this;
    }

    public XPhotoPreview errorDrawable(int errorDrawableResId) {
        // Resolves the resource once, at call time. Without an application context the call
        // changes nothing and returns this.
        Context context = GlobalParamUtils.getApplicationContext();
        if (context == null) {
            return this;
        } else {
            return errorDrawable(ContextCompat.getDrawable(context, errorDrawableResId));
        }
    }

    public XPhotoPreview shapeCornerRadius(int value) {
        mBuilder.setShapeCornerRadius(value);
        return this;
    }

    public XPhotoPreview shapeTransformType(int value) {
        mBuilder.setShapeTransformType(value);
        return this;
    }

    public void show(View view) {
        new PhotoPreview(mBuilder).show(PhotoPreviewHelper.getThumbnailView(view));
    }

    public XPhotoPreview sources(Object... sources) {
        mBuilder.setSources(sources);
        return this;
    }

    public XPhotoPreview sources(List<?> sources) {
        mBuilder.setSources(sources);
        return this;
    }


    /**
     * Loads exactly like the global loader, except that the error image is the drawable captured
     * at creation rather than one looked up on each load. The private constructor leaves
     * errorDrawable as the only way to create one.
     */
    public static class CustomImageLoader implements ImageLoader {
        private final Drawable mErrorDrawable;

        private CustomImageLoader(Drawable errorDrawable) {
            this.mErrorDrawable = errorDrawable;
        }

        @Override
        public void onLoadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {

            OSSGlide glide = OSSGlide.with(imageView.getContext())
                    .override(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight())
                    .errorDrawable(mErrorDrawable);
            if (url instanceof Uri) {
                glide.load((Uri) url);
            } else if (url instanceof String) {
                glide.load((String) url);
            } else if (url instanceof android.net.Uri) {
                glide.load((android.net.Uri) url);
            } else {
                glide.load("");
            }
            glide.into(imageView);

        }
    }
}
