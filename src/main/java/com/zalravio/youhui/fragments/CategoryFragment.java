/*
 * Shows a two-level category list as a three-column grid beside a vertical tab strip with one tab
 * per top-level category, and keeps the two in step. loadCategories fetches the list once per view
 * life, off the main thread. showCategories then fills the shared categories list, records in
 * tabPositions the list position of each top-level entry and adds its tab. Tapping a tab
 * smooth-scrolls the grid so that group starts at the top. When scrolling stops, the scroll
 * listener selects the tab of the group holding the first visible item, or the last tab when the
 * last item is visible.
 */
package com.zalravio.youhui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.zalravio.R;
import com.zalravio.youhui.activity.GoodsListActivity;
import com.zalravio.youhui.adapter.SectionCategoryIconListAdapter;
import com.zalravio.youhui.api.CategoryApi;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.model.ItemCategory;
import com.zalravio.youhui.util.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class CategoryFragment extends Fragment {
    @BindView(R.id.cate_tab_layout)
    protected VerticalTabLayout mTabLayout;
    @BindView(R.id.cate_list_view)
    protected RecyclerView mCateListView;
    private SectionCategoryIconListAdapter categoryAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Backing list shared by the adapter, the span lookup and the listeners; showCategories
     * refills this same list, so the adapter keeps seeing current data.
     */
    private List<ItemCategory> categories = new ArrayList<>();

    /**
     * True once a load has started for the kept view; cleared on error or when a running request
     * is cancelled, so the next onCreateView loads again.
     */
    private boolean dataLoaded = false;
    @BindView(R.id.loading_view)
    protected View loadingView;

    @BindView(R.id.conent)
    protected View conent;

    /**
     * List position where each tab's group starts, in tab order: entry i is the header position of
     * tab i.
     */
    private List<Integer> tabPositions = new ArrayList<>();

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * True only while selectTab marks a tab itself, which tells the tab listener not to scroll the
     * grid.
     */
    private boolean scrollEnabled = false;
    /**
     * Kept across onCreateView calls so the inflated view and its data outlive the fragment's view
     * being recreated.
     */
    private View rootView;
    private Disposable categoryRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView != null) {
            // A kept view may still be attached to its old container; Android refuses to add a
            // view that already has a parent, so it is removed first.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
        }

        // Bindings are made afresh for each view life and released in onDetach.
        unbinder = ButterKnife.bind(this, rootView);
        getActivity().setTitle("超级分类");
        // Runs on every view creation, building a new adapter and layout manager over the same
        // categories list.
        setupList();
        if (!dataLoaded) {
            loadCategories();
            dataLoaded = true;
        }
        return rootView;
    }

    private void setupList() {
        categoryAdapter = new SectionCategoryIconListAdapter(getActivity(), R.layout.index_cate_item, categories);
        categoryAdapter.openLoadAnimation(new AlphaInAnimation());

        mCateListView.setAdapter(categoryAdapter);

        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Top-level entries (level 1) fill all three columns as section headers, the rest
                // take one column each. For example [header, a, b, c, d] lays out as the header
                // alone, then a b c, then d.
                return categories.get(position).getLevel() == 1 ? 3 : 1;
            }
        });

        mCateListView.setLayoutManager(layoutManager);
        categoryAdapter.openLoadAnimation(1);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The clicked position indexes categories directly because the adapter shows that
                // same list.
                ItemCategory category = categories.get(position);
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("title", category.getText());
                intent.putExtra("category", category.getUri());

                startActivity(intent);
            }
        });

        // The reused list keeps the listener of an earlier view.
        mCateListView.clearOnScrollListeners();
        mCateListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!scrollEnabled) {
                    return;
                }

                // do nothing
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Tabs are updated only once the grid comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // When the last item is visible the last tab wins even if an earlier group
                    // starts at the top, since a short final group may never reach the top.
                    if (lastVisibleItem == categories.size() - 1) {
                        selectTab(tabPositions.size() - 1);
                        return;
                    }
                    // select the tab whose group contains the first visible item
                    int index = 0;
                    for (int tabPosition : tabPositions) {
                        // With tabPositions [0, 5, 9] and first visible item 6: index 0 fails
                        // because 6 is not below 5, index 1 matches as 5 <= 6 < 9, so tab 1 is
                        // selected. The last tab has no upper bound.
                        if (index <= tabPositions.size() - 1 && firstVisibleItem >= tabPosition
                                && (index == tabPositions.size() - 1 || firstVisibleItem < tabPositions.get(index + 1))) {
                            selectTab(index);
                            return;
                        }
                        index++;
                    }
                }
            }
        });
    }


    private void showCategories(List<ItemCategory> itemCategories) {
        categories.clear();
        // groupIndex numbers the children inside the current group from 0; groupPosition is the
        // list index each item gets. For input [H1, a, b, H2, c], tabs record positions 0 and 3,
        // and a, b, c get groupIndex 0, 1, 0.
        int groupIndex = 0;
        int groupPosition = 0;
        for (ItemCategory category : itemCategories) {
            if (category.getLevel() == 1) {
                addTab(category.getText(), groupPosition);
                categories.add(category);
                groupIndex = 0;
            } else {
                category.setGroupIndex(groupIndex++);
                categories.add(category);
            }

            groupPosition++;
        }
        // The adapter already holds this list, so a full refresh is enough to show the new items.
        categoryAdapter.notifyDataSetChanged();


        // The listener is added after the tabs. A tap scrolls the list; a selection made by
        // selectTab, while scrollEnabled is true, does not.
        mTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                if (!scrollEnabled) {
                    // TopSmoothScroller stops with the group's header at the top instead of merely
                    // bringing it into view.
                    LinearSmoothScroller smoothScroller = new TopSmoothScroller(getActivity());
                    // Tab index maps straight to tabPositions because addTab records each position
                    // in the same order the tabs are added.
                    smoothScroller.setTargetPosition(tabPositions.get(position));
                    layoutManager.startSmoothScroll(smoothScroller);
                }
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
    }

    private void addTab(String text, int position) {
        // Recorded before the tab is added, so index i in tabPositions and tab i always match.
        tabPositions.add(position);
        TabView tabView = new QTabView(getActivity());
        tabView.setTitle(new ITabView.TabTitle.Builder()
                .setContent(text)
                .build());
        mTabLayout.addTab(tabView);
    }

    private void selectTab(int position) {
        // The list already shows the group, so marking the tab must not scroll it.
        scrollEnabled = true;
        mTabLayout.setTabSelected(position, false);
        scrollEnabled = false;
    }

    private void loadCategories() {
        ApiClient.getRetrofit()
                .create(CategoryApi.class)
                .allCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDetach can cancel a request still running; the loading view
                        // stays up until onComplete.
                        categoryRequest = d;
                        conent.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Observer delivers each item as Object, so it is cast to the
                        // response type the category API emits.
                        showResponse((ResponseMessage<List<ItemCategory>>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The next view of this tab asks again.
                        dataLoaded = false;
                        ToastUtils.showShort("加载失败，请重新尝试");
                        // RxJava sends no onComplete after an error, so it is called here to swap
                        // the loading view back for the content.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        conent.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }

                    public void showResponse(ResponseMessage<List<ItemCategory>> response) {
                        showCategories(response.getData());
                        // Content appears as soon as data arrives; the stream's own onComplete
                        // later sets the same visibilities again.
                        onComplete();
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A request still running is dropped with the views and made again for the next view.
        if (categoryRequest != null && !categoryRequest.isDisposed()) {
            categoryRequest.dispose();
            dataLoaded = false;
        }
        // Clears the bound view fields; the next onCreateView binds them again to the kept
        // rootView.
        unbinder.unbind();
    }

    /**
     * Smooth scroller that aligns the target item with the start of the list, that is its top for
     * this vertical grid, rather than the nearest edge.
     */
    private static class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
