// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library.adapter.base): a small working replacement, not the real library.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The item's type; BaseMultiItemQuickAdapter picks the row layout by it. */
    int getItemType();
}
