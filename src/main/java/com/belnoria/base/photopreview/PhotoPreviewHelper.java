/*
 * Supplies the app-wide image preview setup: a shared loader that fetches each source through
 * OSSGlide at screen size, and a default config built around it. It also provides a factory that
 * picks how to find the thumbnail view for a position in the source container. The error image is
 * read from the static errorDrawable or errorDrawableResId on each load, so setting either field
 * later still affects later previews. XPhotoPreview starts every builder from globalConfig and
 * uses getThumbnailView when showing.
 */
package com.belnoria.base.photopreview;

import util.ScreenUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.GlobalParamUtils;
import com.belnoria.base.R;
import com.belnoria.base.oss.OSSGlide;
import com.belnoria.base.uri.Uri;
import com.wgw.photo.preview.PhotoPreviewConfig;
import com.wgw.photo.preview.interfaces.ImageLoader;
import com.wgw.photo.preview.interfaces.ThumbnailViewFinder;

import me.zhouzhuo.zzimagebox.ZzImageBox;

public class PhotoPreviewHelper {

    public static Drawable errorDrawable;
    public static Integer errorDrawableResId;

    public static ImageLoader globalImageLoader;
    public static PhotoPreviewConfig globalConfig;

    static {
        // Dispatches on the source's runtime type to the matching OSSGlide load overload. A source
        // of any other type goes through the String overload with an empty string, and into is
        // still called.
        PhotoPreviewHelper.globalImageLoader = (position, source, imageView) -> {
            OSSGlide glide = OSSGlide.with(imageView.getContext())
                    .override(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight())
                    .errorDrawable(getErrorDrawable());
            if (source instanceof Uri) {
                glide.load((Uri) source);
            } else if (source instanceof String) {
                glide.load((String) source);
            } else if (source instanceof android.net.Uri) {
                glide.load((android.net.Uri) source);
            } else {
                glide.load("");
            }
            glide.into(imageView);
        };
        // Built once in the static block, so assigning a new globalImageLoader later does not
        // change the loader held by this config.
        PhotoPreviewHelper.globalConfig = new CustomConfig(globalImageLoader);
    }

    /**
     * A set drawable wins over the resource id. The id is resolved against the application
     * context, and the result is null when no context is available.
     */
    private static Drawable getErrorDrawable() {
        if (errorDrawable != null) {
            return errorDrawable;
        } else if (errorDrawableResId == null) {
            return null;
        } else {
            Context context = GlobalParamUtils.getApplicationContext();
            if (context == null) {
                return null;
            } else {
                return ContextCompat.getDrawable(context, errorDrawableResId);
            }
        }
    }

    /**
     * Picks a finder by container type. ZzImageBox is tested before the generic list types so it
     * gets its own lookup, and any other view, grouped or not, is returned unchanged for every
     * position.
     */
    public static ThumbnailViewFinder getThumbnailView(View view) {

        if (!(view instanceof ViewGroup)) {
            return new ViewFindThumbnailView(view);
        }

        if (view instanceof ZzImageBox) {
            return new ZzImageBoxFindThumbnailView(((ZzImageBox) view));
        } else if (view instanceof AbsListView) {
            return new AbsListViewFindThumbnailView(((AbsListView) view));
        } else if (view instanceof RecyclerView) {
            return new RecycleViewFindThumbnailView(((RecyclerView) view));
        }


        return new ViewFindThumbnailView(view);
    }

    public static class AbsListViewFindThumbnailView implements ThumbnailViewFinder {

        private final AbsListView mAbsListView;

        public AbsListViewFindThumbnailView(AbsListView absListView) {
            mAbsListView = absListView;
        }

        @Override
        public View findView(int position) {
            // The position is offset by the first visible position to index the currently attached
            // children. Outside that range this returns null.
            return mAbsListView.getChildAt(position - mAbsListView.getFirstVisiblePosition());
        }
    }

    public static class CustomConfig extends PhotoPreviewConfig {

        public CustomConfig(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            this.fullScreen = true;
            this.openAnimStartHideOrShowStatusBar = false;
        }
    }

    public static class RecycleViewFindThumbnailView implements ThumbnailViewFinder {

        private final RecyclerView mRecycleView;

        public RecycleViewFindThumbnailView(RecyclerView recycleView) {
            mRecycleView = recycleView;
        }

        @Override
        public View findView(int position) {
            // Returns null when no layout manager is attached or when the position is not
            // currently laid out, because findViewByPosition returns null for detached items.
            RecyclerView.LayoutManager layoutManager = mRecycleView.getLayoutManager();
            if (layoutManager == null) {
                return null;
            }
            return layoutManager.findViewByPosition(position);
        }
    }

    public static class ViewFindThumbnailView implements ThumbnailViewFinder {

        private final View mView;

        public ViewFindThumbnailView(View view) {
            mView = view;
        }

        @Override
        public View findView(int position) {
            return mView;
        }
    }

    public static class ZzImageBoxFindThumbnailView implements ThumbnailViewFinder {


        private final ZzImageBox mZzImageBox;

        public ZzImageBoxFindThumbnailView(ZzImageBox view) {
            mZzImageBox = view;
        }

        @Override
        public View findView(int position) {
            RecyclerView.LayoutManager layoutManager = mZzImageBox.getLayoutManager();
            if (layoutManager == null) {
                return null;
            }

            View view = layoutManager.findViewByPosition(position);
            if (view == null) {
                return null;
            }

            // Returns the iv_pic image inside the item rather than the whole item view.
            return view.findViewById(R.id.iv_pic);
        }
    }
}
