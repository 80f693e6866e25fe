/*
 * Runs a goods search screen with three parts: a keyword panel showing saved history and hot words
 * from the server, a mall tab bar with a sort bar, and a paged result list. Typed text, a tapped
 * tag, a sort change, a start keyword from the launch intent, and a tab change while the box holds
 * text all lead to search. search saves the word, empties the list for a first page and requests
 * one page filtered by the current mallType and sortOrder. handleItems appends that page to the
 * list shared with the adapter and keeps the next page id, which the load-more gesture passes back
 * into search. The loading flag, set by search and cleared when the request ends, stops a tap on
 * the search box from swapping the results for the keyword panel mid-request.
 */
package com.zalravio.youhui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalravio.R;
import com.zalravio.youhui.activity.base.BaseActivity;
import com.zalravio.youhui.adapter.GoodsItemListAdapter;
import com.zalravio.youhui.api.ApiService;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.api.model.Page;
import com.zalravio.youhui.api.model.TkItem;
import com.zalravio.youhui.entity.SearchWordsHelper;
import com.zalravio.youhui.util.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class SearchActivity extends BaseActivity {

    /**
     * The visibility of contentWrap, searchSg and loadingView decides whether the user sees the
     * results, the keyword panel or the spinner.
     */
    @BindView(R.id.list_content_wrap)
    protected View contentWrap;

    @BindView(R.id.mallTabLayout)
    protected TabLayout mallTabLayout;
    @BindView(R.id.search_sg)
    protected ScrollView searchSg;
    @BindView(R.id.item_list_view)
    protected RecyclerView itemListView;
    @BindView(R.id.search_text)
    protected EditText searchText;
    @BindView(R.id.smart_refresh_layout)
    protected SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.loading_view)
    protected View loadingView;
    @BindView(R.id.search_his_keyword)
    protected TagGroup hisKeywordLayout;
    @BindView(R.id.search_hot_keyword)
    protected TagGroup hotKeywordLayout;

    /**
     * Page cursor from the last handled response; load-more sends it back to fetch the page after
     * it.
     */
    private String nextPageId;
    /**
     * The same list instance backs goodsAdapter, so it is changed in place and never reassigned,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<TkItem> items = new ArrayList<>();
    private GoodsItemListAdapter goodsAdapter;
    /**
     * Text of the selected mall tab, sent with every search request; it stays null until a tab is
     * selected.
     */
    private String mallType;
    /**
     * Sort key sent with every request: null until a sort is chosen, empty for recommended,
     * "sale_num" for volume, or one of the two price keys that the price button toggles between.
     */
    private String sortOrder;

    @BindView(R.id.tool_sort_bar)
    protected RadioGroup sortRadios;

    /**
     * True from the start of search until its request completes or fails.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);

        initKeywords();
        initResultList();
        initRefresh();

        // A keyword passed in the launch intent is searched at once, with mallType and sortOrder
        // still null.
        Intent searchIntent = getIntent();
        if (searchIntent != null) {
            String keyword = searchIntent.getStringExtra("search_word");
            if(!TextUtils.isEmpty(keyword)) {
                search(keyword, null);
            }
        }

        sortRadios.setVisibility(View.VISIBLE);
        mallTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Changing the mall re-runs the current text from its first page; with an empty
                // box the mall is only stored for the next search.
                mallType = tab.getText().toString();
                if (!TextUtils.isEmpty(searchText.getText())) {
                    search(searchText.getText().toString(), null);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        sortRadios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton radioButton = radioGroup.findViewById(checkedId);

                // Every check change resets the price label to its neutral text, and only a later
                // tap on the price button writes an ascending or descending label.
                RadioButton priceButton = radioGroup.findViewById(R.id.sort_price);
                if (priceButton != null) {
                    priceButton.setText(R.string.price_sort);
                }

                switch (checkedId) {
                    case R.id.sort_price:
                        // Replaces any earlier listener on the price button. Each tap flips the
                        // order: any state other than "sort_price_asc" becomes ascending, so the
                        // first tap sets "sort_price_asc" and the next one sets "sort_price_desc".
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RadioButton radioButton = (RadioButton) v;
                                int textId;
                                if ("sort_price_asc".equals(sortOrder)) {
                                    sortOrder = "sort_price_desc";
                                    textId = R.string.price_sort_desc;
                                } else {
                                    sortOrder = "sort_price_asc";
                                    textId = R.string.price_sort_asc;
                                }
                                radioButton.setText(textId);
                                searchCurrentText();
                            }
                        });
                        // The click listener, run right after this by the same tap, searches.
                        return;
                    case R.id.sort_recommend:
                        sortOrder = "";
                        break;
                    case R.id.sort_volume:
                        sortOrder = "sale_num";
                        break;
                }
                // Recommended and volume search at once; a checked id not listed above keeps the
                // previous sortOrder but still searches.
                searchCurrentText();
            }
        });
    }

    /**
     * Fills the keyword panel: history tags come from the saved word store, the editor gets its
     * submit handling, and the hot keywords are requested asynchronously.
     */
    private void initKeywords() {
        hisKeywordLayout.setTags(SearchWordsHelper.getWords());
        hisKeywordLayout.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                search(tag, null);
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard search, send and done actions all submit. Other actions submit only
                // on an Enter key-down event, so the matching key-up does not search a second
                // time.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        search(textView.getText().toString(), null);
                        break;
                    default:
                        if (null != keyEvent) {
                            if (KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction()) {
                                search(textView.getText().toString(), null);
                            }
                        }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        // Hot keywords load on an IO thread and are delivered on the main thread; a failed request
        // leaves the hot tag group unchanged.
        ApiClient.getRetrofit().create(ApiService.class).hotKeywords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseMessage<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseMessage<List<String>> listResponseMessage) {
                        handleKeywords(listResponseMessage);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick(R.id.search_text)
    protected void searchTextClick(View v) {
        // 搜索中不切换到关键词页面
        if (loading) {
            return;
        }
        // Shows the keyword panel in place of the results; the list keeps its items and reappears
        // when the next search ends.
        contentWrap.setVisibility(View.GONE);
        searchSg.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.cancel_btn)
    public void cancelSearch(View v) {
        finish();
    }

    @OnClick(R.id.delete_his_btn)
    public void deleteHistory(View v) {
        // Both the store and the tag views are cleared, because tags are set only in initKeywords.
        // For the same reason, words saved by later searches appear in the tag group only the next
        // time the screen is created.
        SearchWordsHelper.removeAll();
        hisKeywordLayout.removeAllViews();
        ToastUtils.showLong("历史记录已删除");
    }

    @OnClick(R.id.help_copy)
    protected void helpCopy() {
        WebActivity.start(this, "如何复制标题", "/help/copy-title");
    }

    private void handleKeywords(ResponseMessage<List<String>> response) {
        // A non-zero code leaves the hot group without a click listener; a zero code with null
        // data keeps the current tags but still makes them clickable.
        if (response.getCode() != 0) {
            return;
        }
        List<String> keywords = response.getData();
        if (keywords != null) {
            hotKeywordLayout.setTags(keywords);
        }
        hotKeywordLayout.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                search(tag, null);
            }
        });
    }

    /**
     * Re-runs the box's current text from the first page after a sort change.
     */
    private void searchCurrentText() {
        search(searchText.getText().toString(), null);
    }


    /**
     * A null pageId starts a new search, and an id from nextPageId fetches the next page to
     * append. Writing the keyword into the box keeps later tab, sort and load-more calls, which
     * all read the box, on the same word.
     */
    private void search(String keyword, final String pageId) {
        loading = true;
        searchText.setText(keyword);

        // 保存关键词
        SearchWordsHelper.addWord(keyword);

        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this);

        // A new search empties the list before the request, so a failed request shows the empty
        // view instead of the previous results.
        if (pageId == null && items != null) {
            items.clear();
            goodsAdapter.notifyDataSetChanged();
        }

        // Example: a load-more with nextPageId "p2" sends the current mall, the box text, the sort
        // and "p2", and handleItems appends the reply.
        ApiClient.getRetrofit().create(ApiService.class).searchGoods(mallType, keyword, sortOrder, pageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseMessage<Page<TkItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only a first page (null or empty id) swaps the list for the full-screen
                        // loading view; a next page keeps the list visible under the load-more
                        // footer. Load-more is re-enabled here because handleItems turns it off
                        // after the last page.
                        searchSg.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(pageId)) {
                            contentWrap.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        smartRefreshLayout.setEnableLoadMore(true);
                    }

                    @Override
                    public void onNext(ResponseMessage<Page<TkItem>> response) {
                        // A handled page restores the screen at once; a non-zero code leaves that
                        // to the later completion callback.
                        if (handleItems(response, pageId)) {
                            onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Shows the list, hides the spinner, ends both refresh gestures and clears
                        // loading; success, failure and completion all end here.
                        contentWrap.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        loading = false;
                    }
                });
    }

    // 返回结果是否已处理成功
    private boolean handleItems(ResponseMessage<Page<TkItem>> response, String pageId) {
        // A non-zero code changes nothing and returns false.
        if (response.getCode() != 0) {
            return false;
        }

        Page<TkItem> page = response.getData();

        // Cleared again for a first page, so the list holds exactly this response's items.
        if (pageId == null) {
            items.clear();
        }
        items.addAll(page.getContents());
        goodsAdapter.notifyDataSetChanged();

        // Saved for the next load-more. A page with isMore false also turns load-more off until
        // the next search's subscription turns it back on.
        nextPageId = page.getPageId();

        if (!page.isMore()) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
        return true;
    }

    private void initResultList() {
        itemListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the shared items list, and the empty-list layout set below shows
        // whenever that list is empty.
        goodsAdapter = new GoodsItemListAdapter(this, R.layout.goods_list_item, items);
        itemListView.setAdapter(goodsAdapter);
        goodsAdapter.bindToRecyclerView(itemListView);

        goodsAdapter.setEmptyView(R.layout.list_empty, itemListView);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchActivity.this, GoodsDetailActivity.class);
                // The clicked position indexes items directly, and the item's id and mall name go
                // to the detail screen.
                TkItem goods = items.get(position);
                intent.putExtra("item_id", goods.getItemId());
                intent.putExtra("mall_name", goods.getMall());
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses the box's text together with the saved cursor.
                search(searchText.getText().toString(), nextPageId);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh ends at once without a request, so only the load-more gesture
                // fetches data.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishRefresh();
            }
        });
    }

}
