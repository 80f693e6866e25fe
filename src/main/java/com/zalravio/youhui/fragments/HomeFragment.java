/*
 * Builds the home screen as a pager of goods lists with matching tabs: a fixed recommended page
 * first, then one page per category. Categories come from JSON cached on disk under a fixed key.
 * When that entry is missing or empty, a built-in list of fourteen categories with empty URIs is
 * used instead. The view is inflated once and re-attached on later view creations, but the pages
 * are rebuilt each time.
 */
package com.zalravio.youhui.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.zalravio.R;
import com.zalravio.youhui.adapter.CateTabLayoutAdapter;
import com.zalravio.youhui.model.ItemCategory;
import com.zalravio.youhui.pager.BaseGoodsListFragment;
import com.zalravio.youhui.pager.CommonGoodsListFragment;
import com.zalravio.youhui.pager.IndexFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    @BindView(R.id.cate_view_pager)
    protected ViewPager viewPager;
    @BindView(R.id.cate_tab_layout)
    protected TabLayout tabLayout;

    private List<BaseGoodsListFragment> fragments;
    private PagerAdapter pagerAdapter;

    private Unbinder unbinder;

    private static String TAG = "HomeFragment";

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView != null) {
            // The kept view is removed from its previous parent before being returned to the new
            // container.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);

        setupViewPager();
        // Clears the activity title, which the category and favourites screens set to their own
        // text.
        getActivity().setTitle(null);
        return rootView;
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        BaseGoodsListFragment indexFragment = new IndexFragment();
        indexFragment.setCategory(getString(R.string.tuijian));
        fragments.add(indexFragment);
        // The adapter gets the same list object that addCategoryFragments appends to, so
        // notifyDataSetChanged there brings in the new pages.
        pagerAdapter = new CateTabLayoutAdapter(fragments, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs are wired before the category pages exist; setupWithViewPager keeps the tabs in
        // step when the adapter reports a change.
        addCategoryFragments(fragments);
        // getTabAt(0) exists because the recommended page is added before any other.
        tabLayout.getTabAt(0).select();
    }

    private void addCategoryFragments(List<BaseGoodsListFragment> fragments) {
        // Yields null when nothing is cached under the key.
        String indexCateJson = CacheDiskUtils.getInstance().getString("cash_index_cates", null);
        if (!TextUtils.isEmpty(indexCateJson)) {
            // fastjson maps each array element to an ItemCategory; only its text and uri are used
            // here.
            List<ItemCategory> cates = JSONObject.parseArray(indexCateJson, ItemCategory.class);
            for (ItemCategory cate : cates) {
                fragments.add(CommonGoodsListFragment.newInstance(cate.getText(), cate.getUri(), false));
            }
        } else {
            fragments.add(CommonGoodsListFragment.newInstance("女装", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("美妆", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("美食", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("母婴", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("居家日用", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("鞋品", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("文娱车品", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("数码家电", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("男装", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("内衣", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("箱包", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("配饰", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("运动", "", false));
            fragments.add(CommonGoodsListFragment.newInstance("家装", "", false));
        }

        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unbinder.unbind();
    }
}
