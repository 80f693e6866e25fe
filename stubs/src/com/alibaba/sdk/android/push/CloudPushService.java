// Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);
}
