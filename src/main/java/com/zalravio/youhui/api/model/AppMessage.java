/*
 * Lombok model of a pulled message; type holds one of the four TYPE_ constants, from 0 for a URL
 * to 3 for a goods detail.
 */
package com.zalravio.youhui.api.model;

import lombok.Data;

@Data
public class AppMessage {
    public static final int TYPE_URL = 0;
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_GOODS_LIST = 2;
    public static final int TYPE_GOODS_DETAIL = 3;

    private String id;
    private int type;       // 0（url） 1（消息） 2（商品列表） 3（商品详情）
    private String title;   // 标题
    private String message; // 消息
    private String url;     // url链接

}
