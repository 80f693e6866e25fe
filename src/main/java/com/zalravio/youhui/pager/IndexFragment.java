/*
 * Home list of recommended goods. It fixes the category path to /tuijian, hides the sort bar and
 * the server-loaded category header, and instead adds two headers built from disk cache: a looping
 * image banner and a four-column grid of category icons. Each header is skipped when its cache
 * entry is missing or yields nothing. A tap on a banner or an icon passes an http link to
 * ShopUtils.openUrl and any other non-empty link to ShopUtils.openGoodsList.
 */
package com.zalravio.youhui.pager;

import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravio.R;
import com.zalravio.youhui.adapter.CategoryIconListAdapter;
import com.zalravio.youhui.api.model.AppConfig;
import com.zalravio.youhui.model.ItemCategory;
import com.zalravio.youhui.ui.BannerViewHolder;
import com.zalravio.youhui.util.ShopUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseGoodsListFragment {

    /**
     * Parsed from the cache in initBanner and read again by the banner click listener; its order
     * matches the image list.
     */
    List<AppConfig.Banner> banners = null;

    public IndexFragment(){
        // Set in the constructor so the path is in place before any request the base class starts.
        setCategoryPath("/tuijian");
    }

    @Override
    void addHeaders(BaseQuickAdapter adapter) {
        initBanner(adapter);
        initCategoryIcons(adapter);
    }

    /**
     * 初始化图片轮播
     */
    private void initBanner(final BaseQuickAdapter baseQuickAdapter) {
        // Cached JSON array of banners; a missing or empty entry leaves imagesList empty and no
        // banner is added.
        String bannerJSON = CacheDiskUtils.getInstance().getString("cash_banners", null);
        final List<String> imagesList = new ArrayList<>();
        if (!TextUtils.isEmpty(bannerJSON)) {
            banners = JSONObject.parseArray(bannerJSON, AppConfig.Banner.class);
            if (banners != null) {
                for (AppConfig.Banner banner : banners) {
                    imagesList.add(banner.getImage());
                }
            }
        }
        if (imagesList.size() == 0) {
            return;
        }
        ConvenientBanner convenientBanner = new ConvenientBanner<String>(getActivity());
        convenientBanner.setPageIndicator(new int[]{R.drawable.circle_bg_gray, R.drawable.circle_bg_yellow}).
                setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // With a single image the banner does not turn.
        if (imagesList.size() > 1) {
            // Pages turn every 3000 ms.
            convenientBanner.startTurning(3000L);
        }
        convenientBanner.setCanLoop(true);

        // 获得屏幕尺寸
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        // The height keeps a 400:124 ratio to the screen width; e.g. a 1080 px wide screen gives
        // 1080 * 124 / 400 = 334 px after integer division.
        convenientBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, point.x * 124 / 400));
        baseQuickAdapter.addHeaderView(convenientBanner);


        convenientBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Holder createHolder(View view) {
                return new BannerViewHolder(getActivity(), view);
            }

            @Override
            public int getLayoutId() {
                return R.layout.banner_layout;
            }
        }, imagesList);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes banners directly. imagesList holds one image per banner in the same
                // order.
                AppConfig.Banner banner = banners.get(position);
                // An empty url makes the tap do nothing.
                String url = banner.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (ShopUtils.isHttpUrl(url)) {
                        ShopUtils.openUrl(getActivity(), banner.getText(), url);
                    } else {
                        ShopUtils.openGoodsList(getActivity(), banner.getText(), banner.getUrl());
                    }
                }
            }
        });
    }

    /**
     * 加载目录列表
     */
    private void initCategoryIcons(final BaseQuickAdapter baseQuickAdapter) {
        // An empty cache gives an empty list, and then no icon header is added.
        final List<ItemCategory> categories = loadCachedCategories();
        if (categories.size() == 0) {
            return;
        }
        final View headerView = getLayoutInflater().inflate(R.layout.index_cate, null);
        RecyclerView cateList = headerView.findViewById(R.id.cate_list_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        cateList.setLayoutManager(gridLayoutManager);

        BaseQuickAdapter<ItemCategory, BaseViewHolder> categoryAdapter = new CategoryIconListAdapter(getActivity(), R.layout.index_cate_item, categories);
        cateList.setAdapter(categoryAdapter);

        // Appended below the banner, if one was added.
        baseQuickAdapter.addHeaderView(headerView);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // categories is the same list the icon adapter shows, so position indexes it
                // directly.
                ItemCategory category = categories.get(position);
                String uri = category.getUri();
                if (TextUtils.isEmpty(uri)) {
                    return;
                }
                if (ShopUtils.isHttpUrl(uri)) {
                    ShopUtils.openUrl(getActivity(), category.getText(), uri);
                } else {
                    ShopUtils.openGoodsList(getActivity(), category.getText(), category.getUri());
                }
            }
        });
    }

    @Override
    boolean hasSortBar() {
        // The home list offers no sorting, so the base class hides the sort bar.
        return false;
    }

    @Override
    public boolean showCategoryHeader() {
        // The home page uses the cached icon grid instead, so the server category header is off.
        return false;
    }

    /**
     * 读取缓存的分类图标
     */
    private List<ItemCategory> loadCachedCategories() {
        // Starts empty so that a missing cache entry returns an empty list rather than null.
        List<ItemCategory> categories = new ArrayList<ItemCategory>();

        String data = CacheDiskUtils.getInstance().getString("cash_icons", null);
        if (!TextUtils.isEmpty(data)) {
            categories = JSONObject.parseArray(data, ItemCategory.class);
        }

        return categories;
    }
}
