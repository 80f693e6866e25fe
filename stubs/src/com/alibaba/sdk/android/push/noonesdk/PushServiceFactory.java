// Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push): a plain stand-in for a service that is not rebuilt, not the real SDK.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * init(context) first. The push service registers and binds at once; its device id is a UUID made
 * on first use and kept in the app's SharedPreferences file "push", so it lasts the install.
 */
public class PushServiceFactory {
    private static Context context;

    private static final CloudPushService CLOUD_PUSH_SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onSuccess(getDeviceId());
        }

        @Override
        public String getDeviceId() {
            SharedPreferences preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
            String deviceId = preferences.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", deviceId).apply();
            }
            return deviceId;
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            callback.onSuccess(account);
        }
    };

    public static void init(Context context) {
        PushServiceFactory.context = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return CLOUD_PUSH_SERVICE;
    }
}
