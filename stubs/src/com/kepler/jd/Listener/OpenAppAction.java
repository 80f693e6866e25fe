// Stand-in for the JD Kepler SDK (com.kepler.jd): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String msg);
}
