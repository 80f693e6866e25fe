/*
 * The same list screen as GoodsListActivity, but it loads the fixed "/favItems" path through the
 * four-argument newInstance instead of the intent's category.
 */
package com.zalravio.youhui.activity;

import com.zalravio.youhui.pager.BaseGoodsListFragment;
import com.zalravio.youhui.pager.CommonGoodsListFragment;

public class FavItemsActivity extends GoodsListActivity {
    @Override
    protected BaseGoodsListFragment newFragment() {
        return CommonGoodsListFragment.newInstance(getIntent().getStringExtra("title"), "/favItems", false, true);
    }
}
