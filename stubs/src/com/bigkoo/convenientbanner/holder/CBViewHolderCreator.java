// Stand-in for ConvenientBanner's holder creator (com.bigkoo.convenientbanner): a small working replacement, not the real library.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Makes the banner's pages: getLayoutId() is the page layout, createHolder(View) the holder for a view inflated from it.
 */
public interface CBViewHolderCreator<T> {
    Holder<T> createHolder(View itemView);

    int getLayoutId();
}
