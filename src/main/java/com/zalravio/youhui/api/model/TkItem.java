/*
 * Item record holding titles, images, prices, coupon and sales counts, shop details, links and a
 * favourite flag; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.zalravio.youhui.api.model;

import java.util.List;

import lombok.Data;

@Data
public class TkItem {
    private long itemId;
    private String title;
    private String shortTitle;
    private String descText;
    private List<String> itemImages;
    private String mainPic;
    private long originalPrice;
    private long price;
    private long rebateMoney;
    private long couponValue;
    private long couponNum;
    private long couponReceivedNum;
    private long saleNum;
    private String mall;
    private String shopName;
    private long shopId;
    private String videoId;
    private List<String> descImages;
    private String couponUrl;
    private String cpsUrl;
    private String password;
    private String shareUrl;
    /**
     * Holds further TkItem objects, so each related item can carry its own related list.
     */
    private List<TkItem> relativeItems;
    private boolean fav;

}
