package com.zalravio.youhui.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

@Data
public class ItemCategory implements MultiItemEntity {
    private String text;
    private String uri;
    private String image;
    /**
     * 1 is a top-level header; deeper levels are icons under it.
     */
    private int level;
    private int groupIndex;

    @Override
    public int getItemType() {
        return level == 1 ? 1 : 2;
    }
}
