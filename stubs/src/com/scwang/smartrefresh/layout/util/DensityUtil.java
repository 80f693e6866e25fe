// Stand-in for SmartRefreshLayout's DensityUtil (com.scwang.smartrefresh): a small working replacement, not the real library.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    /** dp to px with the display density, rounded: 80 dp at density 3 gives 240. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
