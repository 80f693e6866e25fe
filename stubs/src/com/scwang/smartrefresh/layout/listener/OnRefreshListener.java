// Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh): a small working replacement, not the real library.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** A pull down at the content's top went past the threshold. */
    void onRefresh(RefreshLayout refreshLayout);
}
