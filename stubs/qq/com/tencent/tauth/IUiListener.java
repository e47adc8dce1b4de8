package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK (com.tencent.tauth, not served): the outcome of a login or a share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
