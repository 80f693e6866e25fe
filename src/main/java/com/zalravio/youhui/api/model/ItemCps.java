/*
 * Purchase link data from clickUrl: the item id, password and CPS URL.
 */
package com.zalravio.youhui.api.model;

import lombok.Data;

@Data
public class ItemCps {
    private long itemId;
    private String password;
    private String cpsUrl;
}
