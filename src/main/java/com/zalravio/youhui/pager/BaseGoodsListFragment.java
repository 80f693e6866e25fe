/*
 * Shows a paged, pull-to-refresh list of goods for one category path. Pages are requested on an io
 * thread and applied on the main thread. onCreateView binds the views, builds the adapter and its
 * headers, and wires refresh and load more. Loads come from the first time the fragment is shown,
 * the refresh gestures, the sort bar and the loading view, and all go through loadPage, which
 * replaces the list when given no page id and otherwise appends the page after lastPageId.
 * Subclasses choose the headers, the sort bar, the swipe delete menu and the request, and requests
 * and bindings are released in onDetach.
 */
package com.zalravio.youhui.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zalravio.R;
import com.zalravio.youhui.activity.GoodsDetailActivity;
import com.zalravio.youhui.activity.GoodsListActivity;
import com.zalravio.youhui.adapter.CategoryIconListAdapter;
import com.zalravio.youhui.adapter.GoodsItemListAdapter;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.api.UserApi;
import com.zalravio.youhui.api.ApiService;
import com.zalravio.youhui.api.AppConfigApi;
import com.zalravio.youhui.api.model.Page;
import com.zalravio.youhui.api.model.TkItem;
import com.zalravio.youhui.model.ItemCategory;
import com.zalravio.youhui.util.ApiClient;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must supply addHeaders and hasSortBar, which are package-private, so every subclass
 * lives in this package.
 */
public abstract class BaseGoodsListFragment extends Fragment {

    @BindView(R.id.item_list_view)
    protected SwipeRecyclerView mItemListRecyclerView;
    @BindView(R.id.tool_sort_bar)
    protected RadioGroup toolSortBar;
    @BindView(R.id.smart_refresh_layout)
    protected SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.list_content_wrap)
    protected LinearLayout listContentWrap;
    @BindView(R.id.loading_view)
    protected View mLoadingView;
    /**
     * Page id from the last successful load; load more sends it back to get the following page,
     * and every successful load replaces it, fresh loads included.
     */
    protected String lastPageId;
    private String category;
    /**
     * Sent with every page request and every subcategory request; category, by contrast, only tags
     * log output and prefixes the paths of child categories opened from the header.
     */
    private String categoryPath = "/";
    /**
     * Only ever set to true, by loadPage, so once any load has started setUserVisibleHint starts
     * none of its own.
     */
    private boolean loading = false;
    /**
     * Cleared the first time the fragment becomes visible, so the visibility-triggered load
     * happens at most once.
     */
    private boolean loadOnVisible = true;
    /**
     * Set when the fragment becomes visible before its view exists; onCreateView then runs the
     * deferred load and clears it.
     */
    private boolean pendingLoad = false;
    private boolean categoryHeaderEnabled = true;
    private String sortType;
    /**
     * True until the first request subscribes; only that request swaps the list for the loading
     * view.
     */
    private boolean firstLoad = true;
    private Unbinder unbinder;
    /**
     * Holds the page and category requests so onDetach can cancel them; deleteItem's request is
     * not added here.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Inflated once and reused when onCreateView runs again; items also survive, since each new
     * adapter is built over the same list.
     */
    private View rootView;
    private View categoryHeaderView;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.a(getCategory(),"onCreateView");

        if (rootView != null) {
            //ViewGroup父容器
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A reused root still attached to its previous container would throw when the
            // framework adds it again, as a view can have only one parent.
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.goods_list, container, false);
        }

        unbinder = ButterKnife.bind(this, rootView);

        initList(rootView.getContext());

        initRefresh();

        // Runs the load that setUserVisibleHint deferred, now that the adapter and views exist;
        // lastPageId is null until a load succeeds, so this normally starts from the first page.
        if (pendingLoad) {
            loadPage(lastPageId);
            pendingLoad = false;
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads on first visibility, as when a pager shows this page, rather than on creation;
        // later visibility changes do nothing because loadOnVisible is cleared.
        if (isVisibleToUser && loadOnVisible && !loading) {
            loadOnVisible = false;
            if (rootView != null) {
                //需要加载数据
                loadPage(lastPageId);
            } else {
                //如果Fragment还没有创建view，就不能调用loadPage()方法，因为adapter等对象都是空的
                //此时应该将数据缓冲，等到onCreateView之后再去加载数据
                pendingLoad = true;
            }
        }
    }

    /**
     * Shows the radio group and reloads from the first page whenever the checked sort changes, or
     * when the price button is tapped again.
     */
    private void initSortBar(BaseQuickAdapter baseQuickAdapter) {
        if (hasSortBar()) {
            toolSortBar.setVisibility(View.VISIBLE);
            toolSortBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each change first resets the price button to its plain label, so switching
                    // away from price sort drops the direction text.
                    RadioButton priceBtn = group.findViewById(R.id.sort_price);
                    if(priceBtn != null){
                        priceBtn.setText(R.string.price_sort);
                    }
                    switch (checkedId) {
                        case R.id.sort_recommend:
                            sortType = "sort_recommend";
                            break;
                        case R.id.sort_volume:
                            sortType = "sort_volume";
                            break;
                        // Price sort sets no sortType here; the listener below picks the
                        // direction. Example: with sortType sort_volume, a tap on price sets
                        // sort_price_asc; a second tap on the already checked button fires only
                        // onClick and sets sort_price_desc.
                        case R.id.sort_price:
                            final RadioButton radioButton = group.findViewById(checkedId);
                            radioButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Calling equalsIgnoreCase on the literal also covers a null
                                    // sortType, which falls through to ascending.
                                    if("sort_price_asc".equalsIgnoreCase(sortType)) {
                                        sortType = "sort_price_desc";
                                        radioButton.setText(R.string.price_sort_desc);
                                    } else {
                                        sortType = "sort_price_asc";
                                        radioButton.setText(R.string.price_sort_asc);
                                    }
                                    loadPage(null);
                                }
                            });
                            // The click listener, run right after this by the same tap, reloads.
                            return;
                    }
                    // Recommend and volume reload at once; loadPage passes sortType to the request
                    // as is.
                    LogUtils.a("sorting:",getSortType());
                    loadPage(null);
                }
            });
        } else {
            toolSortBar.setVisibility(View.GONE);
        }
    }

    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is then told
     * through notifyDataSetChanged.
     */
    protected List<TkItem> items = new ArrayList<>();
    protected BaseQuickAdapter adapter;
    private int pageNumber = 0;

    /**
     * 初始化列表
     */
    private void initList(final Context context) {
        // A new adapter is made on every view creation, but it wraps the same items list.
        final BaseQuickAdapter goodsItemListAdapter = new GoodsItemListAdapter(context, R.layout.goods_list_item, items);
        this.adapter = goodsItemListAdapter;

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mItemListRecyclerView.setLayoutManager(layoutManager);

        if(isSwipeMenuEnabled()){
            initSwipeMenu();
        }

        mItemListRecyclerView.setAdapter(goodsItemListAdapter);
        goodsItemListAdapter.bindToRecyclerView(mItemListRecyclerView);

        // The empty view shows whenever items holds no goods, headers aside.
        goodsItemListAdapter.setEmptyView(R.layout.list_empty, mItemListRecyclerView);
        goodsItemListAdapter.openLoadAnimation(new AlphaInAnimation());

        goodsItemListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter reports positions with its header rows already subtracted, so
                // position indexes items directly.
                TkItem item = items.get(position);
                if (item != null) {
                    LogUtils.a("当前item", item);
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("item_id", item.getItemId());
                    intent.putExtra("mall_name", item.getMall());
                    // Falls back to the context captured when the list was built if the fragment
                    // is no longer attached to an activity.
                    Context currentContext = getActivity();
                    if (currentContext != null) {
                        currentContext.startActivity(intent);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        });

        //添加横幅和分类
        if (showCategoryHeader()) {
            // The category header arrives asynchronously and is inserted at index 0, so it still
            // ends up above the headers that addHeaders adds right away.
            loadCategories(adapter);
        }
        if (hasSortBar()) {
            initSortBar(adapter);
        }
        addHeaders(adapter);
    }

    /**
     * 是否启用侧滑菜单
     */
    protected boolean isSwipeMenuEnabled(){
        // Off by default; subclasses that return true get a delete item on each row.
        return false;
    }

    /**
     * 初始化侧滑菜单
     */
    private void initSwipeMenu(){
        // Each row gets one right-side delete item, 80dp wide and as tall as the row.
        mItemListRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setText("删除");
                deleteItem.setTextColor(getResources().getColor(R.color.white));
                deleteItem.setBackground(R.drawable.bg_yellow);
                deleteItem.setWidth(DensityUtil.dp2px(80.0F));
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        });

        mItemListRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                menuBridge.getPosition();
                // The swipe list counts the adapter's header rows and its empty row too, which hold no item.
                int position = adapterPosition - adapter.getHeaderLayoutCount();
                // Taps on header or empty rows fall outside this range and are ignored.
                if (position >= 0 && position < items.size()) {
                    deleteItem(position);
                }
            }
        });
    }

    /**
     * 删除项目数据
     * @param position 当前的位置
     */
    private void deleteItem(final int position){
        // The item is read before the request; its row is removed locally only when the server
        // answers with code 0, and any error just shows a toast.
        final TkItem item = items.get(position);
        ApiClient.getRetrofit().create(UserApi.class).deleteFav(item.getItemId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseMessage>() {
                    @Override
                    public void accept(ResponseMessage responseMessage) throws Exception {
                        if(responseMessage != null && responseMessage.getCode() == 0){
                            items.remove(position);
                            // notifyDataSetChanged also rebinds header rows, which keeps adapter
                            // positions in step after the removal.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        ToastUtils.showShort("删除失败，请重新尝试");
                    }
                });
    }

    /**
     * Called from initList on each view creation, after the adapter exists, to add subclass header
     * views below any category header.
     */
    abstract void addHeaders(BaseQuickAdapter baseQuickAdapter);

    /**
     * Decides whether initList sets up and shows the sort bar.
     */
    abstract boolean hasSortBar();

    /**
     * 初始化下拉刷新
     */
    protected void initRefresh() {
        // Pull down restarts from the first page; pull up continues from lastPageId.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadPage(lastPageId);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadPage(null);
            }
        });
    }

    /**
     * Builds the page request that loadPage subscribes to; subclasses can override it to list
     * goods from another source. It receives categoryPath, not category.
     */
    protected Observable<ResponseMessage<Page<TkItem>>> requestPage(String category,String sort,String pageId) {
        return ApiClient.getRetrofit().create(ApiService.class).listItems(category,sort,pageId);
    }

    /**
     * 加载目录数据
     */
    private void loadCategories(final BaseQuickAdapter baseQuickAdapter) {
        requests.add(ApiClient.getRetrofit().create(AppConfigApi.class).subCategories(categoryPath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<ResponseMessage<List<ItemCategory>>>() {
                    @Override
                    public void accept(ResponseMessage<List<ItemCategory>> responseMessage) throws Exception {
                        // A non-zero code is ignored, leaving the list without a category header.
                        if(responseMessage.getCode() != 0){
                            return;
                        }
                        List<ItemCategory> categories = responseMessage.getData();
                        // A header needs at least two categories; a path with one child gets none.
                        if (categories != null && categories.size() > 1) {
                            addCategoryHeader(baseQuickAdapter,categories);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Without categories the list has no category header.
                    }
                }));
    }

    /**
     * 添加目录
     */
    private void addCategoryHeader(final BaseQuickAdapter baseQuickAdapter,final List<ItemCategory> categories){
        // Inflated without a parent, since the adapter attaches it as a header.
        categoryHeaderView = getLayoutInflater().inflate(R.layout.index_cate, null);
        RecyclerView cateList = categoryHeaderView.findViewById(R.id.cate_list_view);
        // Four icons per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cateList.setLayoutManager(gridLayoutManager);

        BaseQuickAdapter<ItemCategory, BaseViewHolder> categoryAdapter = new CategoryIconListAdapter(getActivity(), R.layout.index_cate_item, categories);
        cateList.setAdapter(categoryAdapter);

        baseQuickAdapter.addHeaderView(categoryHeaderView, 0);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The child path is the parent category plus the child's text, e.g. category Shoes
                // and child Boots give Shoes/Boots.
                String parentPath = getCategory();
                ItemCategory category = categories.get(position);
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("title", category.getText());
                intent.putExtra("category", parentPath + "/" + category.getText());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载列表数据，pageId为空时从头加载
     */
    protected void loadPage(String pageId) {
        // This flag is the only state set before the request; the loading view swap waits for
        // onSubscribe.
        loading = true;
        requestPage(categoryPath,getSortType(),pageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//被观察者 指定在子线程
                .observeOn(AndroidSchedulers.mainThread())//观察者 指定主线程
                .subscribe(new Observer<ResponseMessage<Page<TkItem>>>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDetach can cancel the request if the fragment goes away
                        // mid-load.
                        requests.add(d);
                        // Only the very first request hides the list behind the loading view;
                        // refreshes and load more rely on the refresh layout's own indicators.
                        if (firstLoad) {
                            firstLoad = false;
                            mLoadingView.setVisibility(View.VISIBLE);
                            listContentWrap.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(ResponseMessage<Page<TkItem>> responseMessage) {
                        // A non-zero code leaves items untouched.
                        if(responseMessage != null && responseMessage.getCode() == 0){
                            // An empty or null pageId means a fresh load, so old goods are
                            // dropped and load more is on again. Otherwise the page is appended.
                            if (TextUtils.isEmpty(pageId)) {
                                items.clear();
                                mSmartRefreshLayout.setEnableLoadMore(true);
                            }
                            Page<TkItem> page = responseMessage.getData();
                            // New goods are appended after the cleared or existing ones, in server
                            // order.
                            items.addAll(page.getContents());
                            adapter.notifyDataSetChanged();
                            lastPageId  = page.getPageId();
                            // The last page turns load more off until a fresh load turns it back
                            // on.
                            if(!page.isMore()){
                                mSmartRefreshLayout.setEnableLoadMore(false);
                            }
                            // Hides the loading view and stops both refresh and load-more
                            // indicators as soon as the data is applied.
                            onComplete();//手动调用
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtils.a("发生错误");
                        ToastUtils.showShort("加载失败，请重新尝试");
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        //取消进度条滚动
                        if(mLoadingView.getVisibility() == View.VISIBLE){
                            mLoadingView.setVisibility(View.GONE);
                        }
                        if(listContentWrap.getVisibility() == View.GONE){
                            listContentWrap.setVisibility(View.VISIBLE);
                        }
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Tapping the loading view retries from the first page.
     */
    @OnClick(R.id.loading_view)
    protected void startLoad() {
        loadPage(null);
    }

    private String getSortType(){
        return sortType;
    }

    /**
     * Subclasses override this to turn off the server-loaded category header.
     */
    public boolean showCategoryHeader() {
        return categoryHeaderEnabled;
    }

    /**
     * Bindings and running requests are released on detach, not when the view is destroyed, because
     * rootView outlives its view lifecycle.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // clear cancels the running requests but leaves the container usable, so loads can start
        // again after the fragment is attached anew.
        requests.clear();
        if(unbinder != null){
            unbinder.unbind();
        }
    }
}
