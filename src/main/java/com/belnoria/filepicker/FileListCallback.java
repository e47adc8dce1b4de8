/*
 * Callback that receives a loaded file list as a raw, unchecked List.
 */
package com.belnoria.filepicker;

import java.util.List;

public interface FileListCallback {
    void onFilesLoaded(List files);
}
