/*
 * Shows a tabbed list of orders. onCreate sets the layout and title, binds the tab strip and
 * pager, and then builds one OrderListFragment for each order status. The private adapter gives
 * those fragments to the ViewPager in list order and takes each tab's label from its fragment.
 * setupWithViewPager then keeps the TabLayout in step with the pager.
 */
package com.zalravio.youhui.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.zalravio.R;
import com.zalravio.youhui.activity.profile.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends CommonActivity {
    @BindView(R.id.tabs)
    protected TabLayout tabLayout;

    @BindView(R.id.view_pager)
    protected ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_list);
        this.setTitle("订单列表");
        // The layout must be set before binding, because the bound views are looked up in it, and
        // loadTabs reads those bound fields, so it has to come last.
        this.bindView();
        this.loadTabs();
    }

    private void loadTabs() {
        // The order of the add calls sets the order of the tabs, so the status all becomes the
        // first tab. Each status string is later sent to the order list request as its type.
        List<OrderListFragment> fragments = new ArrayList<>();
        fragments.add(OrderListFragment.newInstance("全部", "all"));
        fragments.add(OrderListFragment.newInstance("已返现", "rebated"));
        fragments.add(OrderListFragment.newInstance("已付款", "payed"));
        fragments.add(OrderListFragment.newInstance("失效", "fail"));
        fragments.add(OrderListFragment.newInstance("退款", "refund"));

        OrderListPagerAdapter pagerAdapter = new OrderListPagerAdapter(this, this.getSupportFragmentManager(), fragments);
        this.viewPager.setAdapter(pagerAdapter);
        this.tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Serves the same fragment instances for the whole life of the pager. getCount, getItem and
     * getPageTitle all index the one list, so positions 0 to size-1 map one to one onto tabs.
     */
    private static class OrderListPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private List<OrderListFragment> fragments;

        public OrderListPagerAdapter(Context ctx, FragmentManager fm, List<OrderListFragment> fragments) {
            super(fm);
            context = ctx;
            this.fragments = fragments;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // This works even before the fragment is created, because newInstance sets the title
            // field directly.
            return this.fragments.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
