/*
 * Holds the user's profile, order counts and account figures as returned by the API. Lombok's
 * @Data supplies the accessors, such as getAppOpenId, which is read at login.
 */
package com.zalravio.youhui.model;

import lombok.Data;

@Data
public class User {
    private String appOpenId;
    private String nickName;
    private String mobile;
    private String headImage;
    private Account account;
    private int orderTotalNum;
    private int orderRebatedNum;
    private int orderPayedNum;
    private int orderFailNum;
    private long taobaoRelationId;

    /**
     * Amounts are in hundredths of a yuan.
     */
    @Data
    public static class Account {
        private long balance;
        private long rebateTotal;
        private long rebatingMoney;
    }
}
