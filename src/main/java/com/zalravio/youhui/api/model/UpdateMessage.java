/*
 * Update notice with a hasNew value, change text, download link and title; Lombok generates
 * accessors.
 */
package com.zalravio.youhui.api.model;

import lombok.Data;

@Data
public class UpdateMessage {
    private int hasNew;
    private String whatsNew;
    private String downloadUrl;
    private String title;
}
