/*
 * Callback contract for previewing a file, given a Context and the project's own Uri type.
 */
package com.belnoria.nopaper.common.listener;

import android.content.Context;

import com.belnoria.base.uri.Uri;

public interface FilePreviewCallBack {

    void onPreview(Context context, Uri fileUri);
}
