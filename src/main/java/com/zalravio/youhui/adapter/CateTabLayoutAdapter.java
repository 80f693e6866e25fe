/*
 * Feeds a ViewPager tab strip from a fixed list of BaseGoodsListFragment pages: the pager asks
 * getCount for the page count, getItem for each page's fragment and getPageTitle for its tab
 * label, all read from the same list by position.
 */
package com.zalravio.youhui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zalravio.youhui.pager.BaseGoodsListFragment;

import java.util.List;

public class CateTabLayoutAdapter extends FragmentPagerAdapter {
    private List<BaseGoodsListFragment> fragments;

    public CateTabLayoutAdapter(List<BaseGoodsListFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    public BaseGoodsListFragment getFragment(int position) {
        return this.fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return this.getFragment(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Each tab is labelled with its fragment's category, so the list order sets both page
        // order and tab order.
        return this.getFragment(position).getCategory();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
