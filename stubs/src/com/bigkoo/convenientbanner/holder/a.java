// Stand-in for ConvenientBanner's holder creator (com.bigkoo.convenientbanner): a small working replacement, not the real library.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Makes the banner's pages: a() is the page layout, a(View) the holder for a view inflated from it.
 */
public interface a<T> {
    Holder<T> a(View itemView);

    int a();
}
