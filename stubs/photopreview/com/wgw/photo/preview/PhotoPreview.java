/*
 * Builds a ViewPager whose pages are made on demand, each PhotoView filled by the loader and
 * closing the dialog on a tap, then shows it in a black Dialog.
 */
package com.wgw.photo.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.wgw.photo.preview.interfaces.ThumbnailViewFinder;
import com.wgw.photo.preview.interfaces.ImageLoader;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Replacement for PhotoPreview (not served): a full-screen dialog that pages through the sources,
 * each loaded by the image loader into a PhotoView; a tap closes it. The thumbnail finder of the
 * real library drives its open and close animation, which this replacement does not have.
 */
public class PhotoPreview {

    private final Context mContext;
    private final PhotoPreviewConfig mConfig;
    private Dialog mDialog;

    public PhotoPreview(Builder builder) {
        mContext = builder.mContext;
        mConfig = new PhotoPreviewConfig(builder.mConfig);
    }

    public static Builder with(FragmentActivity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireContext());
    }

    public void show(View thumbnailView) {
        show(position -> thumbnailView);
    }

    /**
     * The finder is never called here, so both show methods behave the same.
     */
    public void show(ThumbnailViewFinder finder) {
        final List<?> sources = mConfig.sources == null ? Collections.emptyList() : mConfig.sources;
        final ImageLoader loader = mConfig.imageLoader;

        ViewPager pager = new ViewPager(mContext);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sources.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setOnClickListener(v -> dismiss());
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (loader != null) {
                    loader.onLoadImage(position, sources.get(position), photoView);
                }
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // An out-of-range start position is ignored, and the pager opens on the first page.
        if (mConfig.defaultShowPosition >= 0 && mConfig.defaultShowPosition < sources.size()) {
            pager.setCurrentItem(mConfig.defaultShowPosition, false);
        }

        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
        mDialog.setContentView(pager);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A null fullScreen counts as true.
            if (mConfig.fullScreen == null || mConfig.fullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public static class Builder {
        private final Context mContext;
        private PhotoPreviewConfig mConfig = new PhotoPreviewConfig();

        Builder(Context context) {
            mContext = context;
        }

        /** Takes over the settings of the config (a copy), later calls change that copy. */
        public Builder setConfig(PhotoPreviewConfig config) {
            mConfig = new PhotoPreviewConfig(config);
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            mConfig.imageLoader = imageLoader;
            return this;
        }

        public Builder setDefaultShowPosition(int position) {
            mConfig.defaultShowPosition = position;
            return this;
        }

        public Builder setFullScreen(Boolean fullScreen) {
            mConfig.fullScreen = fullScreen;
            return this;
        }

        /**
         * The shape type and corner radius are stored, but nothing here reads them.
         */
        public Builder setShapeTransformType(int type) {
            mConfig.shapeTransformType = type;
            return this;
        }

        public Builder setShapeCornerRadius(int radius) {
            mConfig.shapeCornerRadius = radius;
            return this;
        }

        public Builder setSources(Object... sources) {
            mConfig.sources = sources == null ? null : Arrays.asList(sources);
            return this;
        }

        public Builder setSources(List<?> sources) {
            mConfig.sources = sources;
            return this;
        }

        public PhotoPreview build() {
            return new PhotoPreview(this);
        }
    }
}
