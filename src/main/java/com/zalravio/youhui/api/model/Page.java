/*
 * One page of results of any element type, with a page id, total count and more-results flag.
 */
package com.zalravio.youhui.api.model;

import java.util.List;

import lombok.Data;

@Data
public class Page<E> {
    private List<E> contents;
    private String pageId;
    private long total;
    /**
     * Starts false, so a page reports no further results unless set.
     */
    private boolean more = false;
}
