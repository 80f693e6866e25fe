/*
 * Hosts a single goods list fragment that fills the screen. newFragment chooses the fragment, so a
 * subclass can change the list source and keep this setup.
 */
package com.zalravio.youhui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalravio.R;
import com.zalravio.youhui.activity.profile.CommonActivity;
import com.zalravio.youhui.pager.BaseGoodsListFragment;
import com.zalravio.youhui.pager.CommonGoodsListFragment;

public class GoodsListActivity extends CommonActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fragment_container);
        this.bindView();

        BaseGoodsListFragment fragment = newFragment();
        // As a pager would: the list loads once its view exists.
        fragment.setUserVisibleHint(true);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Reads the "title" and "category" extras from the intent; a missing extra is passed on as
     * null.
     */
    protected BaseGoodsListFragment newFragment() {
        return CommonGoodsListFragment.newInstance(
                getIntent().getStringExtra("title"), getIntent().getStringExtra("category"), true);
    }
}
