/*
 * Order record with order and sub-order ids, title, image, creation time, rebate values, status
 * and paid amount; Lombok generates accessors.
 */
package com.zalravio.youhui.api.model;

import java.util.Date;

import lombok.Data;

@Data
public class TkOrder {
    private long orderId;
    private long subOrderId;
    private String title;
    private String itemImage;
    private Date createTime;
    private int rebateFee;
    private String rebateStatus;
    private String status;
    private int payMoney;
}
