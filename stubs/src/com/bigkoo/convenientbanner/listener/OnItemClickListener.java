// Stand-in for ConvenientBanner's page click listener (com.bigkoo.convenientbanner): a small working replacement, not the real library.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** A tap on a page, with the page's index in the data list. */
    void onItemClick(int position);
}
