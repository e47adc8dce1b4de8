package com.belnoria.lightgofactory.ui.listener;

import android.os.Bundle;
import android.widget.ImageView;

import com.belnoria.base.uri.Uri;

import me.zhouzhuo.zzimagebox.ZzImageBox;

/**
 * Taps on an image box with the images as the app's Uri: on an image, on its delete mark (with the
 * image's Uri) and on the add cell.
 */
public abstract class ImageBoxListener extends ZzImageBox.OnImageBoxListener {

    @Override
    public void onImageClick(int position, String path, ImageView imageView, Bundle args) {
    }

    @Override
    public final void onDeleteClick(ImageView imageView, int position, String path, Bundle args) {
        onDeleteClick(position, Uri.parse(path));
    }

    public void onDeleteClick(int position, Uri uri) {
    }

    @Override
    public void onAddClick() {
    }
}
