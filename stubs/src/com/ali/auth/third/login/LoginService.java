// Stand-in for the Alibaba member login SDK (com.ali.auth.third): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.ali.auth.third.login;

import com.ali.auth.third.core.callback.LoginCallback;

public interface LoginService {
    void auth(LoginCallback callback);
}
