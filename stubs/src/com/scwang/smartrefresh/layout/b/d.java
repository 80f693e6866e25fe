// Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh): a small working replacement, not the real library.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

public interface d {
    /** A pull down at the content's top went past the threshold. */
    void b(j refreshLayout);
}
