/*
 * Lombok data model of the index configuration returned by AppConfigApi: home banners, popup ads,
 * tab categories, icon entries and a splash screen.
 */
package com.zalravio.youhui.api.model;

import com.zalravio.youhui.model.ItemCategory;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class AppConfig {
    private List<Banner> banners;
    private List<AdInfo> popActivities;
    private List<ItemCategory> tabCategories;
    private List<ItemCategory> indexIcons;
    private Splash splash;

    @Data
    public static class Banner {
        private String image;
        private String url;
        private String text;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    @Data
    public static class Splash {
        private String image;
        private String url;
        private Date startTime;
        private Date endTime;
    }
}
