// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh): a small working replacement, not the real library.
package com.scwang.smartrefresh.layout.a;

/**
 * The refresh layout as its listeners see it.
 */
public interface j {
    /** Ends the refreshing state (finish refresh). */
    void b();

    /** Ends the refreshing state; the flag (success) is not used here. */
    void c(boolean success);
}
