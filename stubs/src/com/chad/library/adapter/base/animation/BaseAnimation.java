// Stand-in for BaseRecyclerViewAdapterHelper's BaseAnimation (com.chad.library.adapter.base): a small working replacement, not the real library.
package com.chad.library.adapter.base.animation;

/**
 * A row load animation, as passed to BaseQuickAdapter.openLoadAnimation. Rows are not animated here.
 */
public interface BaseAnimation {
}
