package com.zalravio.youhui.pager;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 一个普通的商品快速加载列表
 */
public class CommonGoodsListFragment extends BaseGoodsListFragment {

    /**
     * Both flags can be set only through newInstance, which also keeps them and the category in the
     * arguments, and default to false.
     */
    private boolean sortBarEnabled = false;
    private boolean swipeMenuEnabled = false;

    @Override
    protected boolean isSwipeMenuEnabled() {
        return swipeMenuEnabled;
    }

    /**
     * 新建列表
     * @param category 显示的内容类型
     * @param categoryPath 分类路径
     * @param showSortBar 是否可以对当前列表进行排序
     * @return 一个新的通用商品Fragment
     */
    public static BaseGoodsListFragment newInstance(String category, String categoryPath, boolean showSortBar) {
        return newInstance(category,categoryPath,showSortBar,false);
    }

    /**
     * Same as the three-argument form. swipeMenu enables the delete-on-swipe menu.
     */
    public static BaseGoodsListFragment newInstance(String category, String categoryPath, boolean showSortBar,boolean swipeMenu) {
        CommonGoodsListFragment fragment = new CommonGoodsListFragment();
        fragment.setCategory(category);
        fragment.setCategoryPath(categoryPath);
        fragment.sortBarEnabled = showSortBar;
        fragment.swipeMenuEnabled = swipeMenu;
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("categoryPath", categoryPath);
        args.putBoolean("sortBar", showSortBar);
        args.putBoolean("swipeMenu", swipeMenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made again by the system through the no-argument constructor gets them back.
        Bundle args = getArguments();
        setCategory(args.getString("category"));
        setCategoryPath(args.getString("categoryPath"));
        sortBarEnabled = args.getBoolean("sortBar");
        swipeMenuEnabled = args.getBoolean("swipeMenu");
    }

    @Override
    boolean hasSortBar() {
        return sortBarEnabled;
    }

    @Override
    void addHeaders(BaseQuickAdapter baseQuickAdapter) {

    }
}
