// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh): a small working replacement, not the real library.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as its listeners see it.
 */
public interface RefreshLayout {
    /** Ends the refreshing state. */
    void finishRefresh();

    /** Ends the refreshing state; the success of a running refresh clears the no-more-data flag. */
    void finishRefresh(boolean success);
}
