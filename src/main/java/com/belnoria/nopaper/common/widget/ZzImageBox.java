/*
 * Subclass of the zzimagebox image grid that sets a scaled padding of 42 and lets callers use the
 * project's Uri type instead of strings. Images are handed to the parent as Uri.toString() values,
 * and getAllImagesCustomUri turns the stored strings back with Uri.parse.
 */
package com.belnoria.nopaper.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import util.ViewResourceHelper;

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

    public ZzImageBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setImagePadding(ViewResourceHelper.getScaledValue(42));
    }

    public void addImage(Uri uri) {
        // A null uri is skipped rather than passed to the parent.
        if (uri != null) {
            super.addImage(uri.toString());
        }
    }

    public void addImagesWithUri(List<Uri> imageUrlList) {
        // A null list adds nothing. Each element goes through addImage, so null entries are
        // skipped too.
        if (imageUrlList != null) {
            for (Uri uri : imageUrlList) {
                addImage(uri);
            }
        }
    }

    /**
     * 获取所有自定义Uri图片地址信息
     *
     * @return 所有Uri图片信息 集合
     */
    public List<Uri> getAllImagesCustomUri() {
        // Returns an empty list, never null, when the parent reports no images; the order matches
        // the parent's list.
        List<String> list = getAllImages();
        List<Uri> uriList = new ArrayList<>();
        if (list != null) {
            for (String uriStr : list) {
                uriList.add(Uri.parse(uriStr));
            }
        }
        return uriList;
    }
}
