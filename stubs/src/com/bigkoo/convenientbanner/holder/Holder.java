// Stand-in for ConvenientBanner's Holder (com.bigkoo.convenientbanner): a small working replacement, not the real library.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Binds one banner page: made by the creator for a freshly inflated page view, then given its data.
 */
public abstract class Holder<T> {
    protected final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
    }

    public abstract void updateUI(T data);
}
