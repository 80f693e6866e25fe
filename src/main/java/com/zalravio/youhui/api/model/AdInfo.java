/*
 * Lombok data holder for one popup activity ad, as listed in AppConfig.popActivities.
 */
package com.zalravio.youhui.api.model;

import lombok.Data;

@Data
public class AdInfo {
    private String adId = null;
    private String title = null;
    private String url = null;
    private String activityImg = null;
    private int closeable;
    private int cancelable;
    private int disable;
    private int interval;
}
