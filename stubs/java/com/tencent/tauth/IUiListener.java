/*
 * Stand-in for the Tencent QQ SDK's com.tencent.tauth.IUiListener (QQ SDK is served by no registry).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
