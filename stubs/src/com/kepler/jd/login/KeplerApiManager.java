// Stand-in for the JD Kepler SDK (com.kepler.jd): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.kepler.jd.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final WebViewService WEB_VIEW_SERVICE = new WebViewService();

    public static WebViewService getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public static class WebViewService {
        /** Opens the URL with an ACTION_VIEW intent and reports status 1 (opening). */
        public void openAppWebViewPage(Activity activity, String url, KeplerAttachParameter attachParameter, OpenAppAction action) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            action.onStatus(1, url);
        }
    }
}
