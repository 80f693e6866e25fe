// Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
