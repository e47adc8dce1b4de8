package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule, not served): a shared image, as bytes, a local path or a URL.
 */
public class DDImageMessage implements DDMediaMessage.IMediaObject {

    public byte[] mImageData;

    public String mImagePath;

    public String mImageUrl;
}
