package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): a shared message around its media object.
 */
public class DDMediaMessage {

    public IMediaObject mMediaObject;

    public String mTitle;

    public String mContent;

    public byte[] mThumbData;

    public String mThumbUrl;

    public String mExtInfo;

    public DDMediaMessage(IMediaObject mediaObject) {
        this.mMediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
