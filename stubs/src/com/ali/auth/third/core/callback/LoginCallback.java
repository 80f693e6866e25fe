// Stand-in for the Alibaba member login SDK (com.ali.auth.third): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.ali.auth.third.core.callback;

import com.ali.auth.third.core.model.Session;

public interface LoginCallback {
    void onSuccess(Session session);

    void onFailure(int code, String msg);
}
