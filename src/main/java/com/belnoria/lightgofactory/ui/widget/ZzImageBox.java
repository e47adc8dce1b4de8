/*
 * A ZzImageBox subclass that sets a fixed image padding and a loader that fetches each image
 * through OSSGlide at the box's size. It also converts between the app's Uri type and the string
 * paths the base box stores.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import util.DensityUtil;

import com.belnoria.base.oss.OSSGlide;
import com.belnoria.base.uri.Uri;

import java.util.ArrayList;
import java.util.List;

public class ZzImageBox extends me.zhouzhuo.zzimagebox.ZzImageBox {

    public ZzImageBox(Context context) {
        this(context, null);
    }

    public ZzImageBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZzImageBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Padding is 42 dp, converted to pixels for the current screen density.
        setImagePadding(DensityUtil.dp2px(42));
        // The images are the app's Uri strings (files, and oss:// keys of stored photos), loaded
        // as the app loads them elsewhere.
        setImageLoader((ctx, imageView, url, size, placeholderId) ->
                OSSGlide.with(ctx).override(size, size).placeholder(placeholderId).load(url).into(imageView));
    }


    public void addImage(Uri uri) {
        // Null Uris are skipped silently, and other Uris are stored in their string form.
        if (uri != null) {
            super.addImage(uri.toString());
        }
    }

    public void addImagesWithUri(List<Uri> uriList) {
        if (uriList != null) {
            for (Uri uri : uriList) {
                addImage(uri);
            }
        }
    }

    public List<Uri> getAllImagesCustomUri() {
        List<String> allImages = getAllImages();
        List<Uri> imageList = new ArrayList<>();
        // Returns an empty list rather than null when the base box has no list, so callers can
        // iterate without a check.
        if (allImages == null) {
            return imageList;
        }
        for (String s : allImages) {
            imageList.add(Uri.parse(s));
        }
        return imageList;
    }
}
