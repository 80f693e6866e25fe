/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for this plain log
 * record.
 */
package com.zalravio.youhui.api.model;

import java.util.Date;

import lombok.Data;

@Data
public class UserLog {
    private int id;
    private String type;
    private String logTypeText;
    private int balance;
    private int money;
    private Date logTime;
    private String content;
}
