package com.zalravio.youhui.pager;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 一个普通的商品快速加载列表
 */
public class CommonGoodsListFragment extends BaseGoodsListFragment {

    /**
     * Both flags can be set only through newInstance and default to false.
     */
    private boolean sortBarEnabled = false;
    private boolean swipeMenuEnabled = false;

    @Override
    protected boolean isSwipeMenuEnabled() {
        return swipeMenuEnabled;
    }

    /**
     * 新建列表
     * @param clazz 显示的内容类型
     * @param destory 分类路径
     * @param showSortBar 是否可以对当前列表进行排序
     * @return 一个新的通用商品Fragment
     */
    public static BaseGoodsListFragment newInstance(String clazz, String destory, boolean showSortBar) {
        return newInstance(clazz,destory,showSortBar,false);
    }

    /**
     * Same as the three-argument form. swipeMenu enables the delete-on-swipe menu.
     */
    public static BaseGoodsListFragment newInstance(String clazz, String destory, boolean showSortBar,boolean swipeMenu) {
        BaseGoodsListFragment fragment = new CommonGoodsListFragment();
        fragment.setCategory(clazz);
        fragment.setCategoryPath(destory);
        ((CommonGoodsListFragment) fragment).sortBarEnabled = showSortBar;
        ((CommonGoodsListFragment) fragment).swipeMenuEnabled = swipeMenu;
        return fragment;
    }

    @Override
    boolean hasSortBar() {
        return sortBarEnabled;
    }

    @Override
    void addHeaders(BaseQuickAdapter baseQuickAdapter) {

    }
}
