// Stand-in for the Alibaba member login SDK (com.ali.auth.third): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.ali.auth.third.core.model;

public class Session {
    public String topAccessToken;
}
