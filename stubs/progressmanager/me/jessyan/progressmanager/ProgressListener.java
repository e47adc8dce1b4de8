package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

/**
 * Replacement for ProgressManager's ProgressListener (the library is not served): the progress of
 * one download.
 */
public interface ProgressListener {

    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);
}
