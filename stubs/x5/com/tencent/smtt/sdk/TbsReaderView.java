package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for Tencent X5's TbsReaderView (not served). Its office plugins come with the X5 core,
 * which is not there: preOpen refuses every file type, so callers take their own fallback.
 */
public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback mCallback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        mCallback = callback;
    }

    /** False: no reader plugin is there for any file type. */
    public boolean preOpen(String fileExtension, boolean isTemp) {
        return false;
    }

    public void openFile(Bundle params) {
    }

    public void onSizeChanged(int width, int height) {
    }

    public void onStop() {
    }
}
