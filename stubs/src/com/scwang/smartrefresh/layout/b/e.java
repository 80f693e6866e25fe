// Stand-in for SmartRefreshLayout's OnRefreshLoadMoreListener (com.scwang.smartrefresh): a small working replacement, not the real library.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

public interface e extends d {
    /** A pull up at the content's end went past the threshold (load more). */
    void a(j refreshLayout);
}
