// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.widget.Toast;

public class FeedbackAPI {
    private static Application application;

    public static void init(Application application) {
        FeedbackAPI.application = application;
    }

    /** The feedback service cannot be had here, so this only says so. */
    public static void openFeedbackActivity() {
        Toast.makeText(application, "反馈服务在此不可用", Toast.LENGTH_SHORT).show();
    }
}
