// Stand-in for the Alibaba member login SDK (com.ali.auth.third): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.ali.auth.third.core;

import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;

import java.util.UUID;

public class MemberSDK {
    /** A login whose auth succeeds at once with a session holding a new random token. */
    private static final LoginService LOGIN_SERVICE = new LoginService() {
        @Override
        public void auth(LoginCallback callback) {
            Session session = new Session();
            session.topAccessToken = UUID.randomUUID().toString();
            callback.onSuccess(session);
        }
    };

    /** The LoginService for LoginService.class; null for any other service. */
    public static <T> T getService(Class<T> type) {
        return type == LoginService.class ? type.cast(LOGIN_SERVICE) : null;
    }
}
