/*
 * Share link, title, image and text for an item, with accessors generated by Lombok.
 */
package com.zalravio.youhui.api.model;

import lombok.Data;

@Data
public class ItemShareInfo {
    private String shareUrl;
    private String shareTitle;
    private String imageUrl;
    private String shareContent;

}
