/*
 * Shows one paged list of orders for a single status inside a pull-to-refresh layout, and serves
 * as one tab of OrderListActivity. onCreateView binds the views. initRecyclerView then sets up the
 * adapter, starts the first load and opens OrderDetailActivity on a click, and initRefresh maps
 * pull-down to a reload and pull-up to the next page. loadData asks OrderApi for orders of this
 * status after pageId; its observer merges the reply into orders and stores the next cursor.
 * Requests are kept in requests, and onDetach disposes of them before releasing the view bindings.
 */
package com.zalravio.youhui.activity.profile.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalravio.R;
import com.zalravio.youhui.activity.profile.OrderDetailActivity;
import com.zalravio.youhui.activity.profile.fragment.adapter.OrderListAdapter;
import com.zalravio.youhui.api.OrderApi;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.api.model.Page;
import com.zalravio.youhui.api.model.TkOrder;
import com.zalravio.youhui.util.ApiClient;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends Fragment {
    private String title;
    private String status;
    /**
     * Server cursor for the next page. Null means the first page, and it changes only after a
     * non-empty page arrives.
     */
    private String pageId = null;
    /**
     * The adapter displays this very list, so it is cleared and filled in place and is never
     * reassigned.
     */
    private List<TkOrder> orders = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Collects every running request so that onDetach can dispose of them together.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    private OrderListAdapter adapter;

    @BindView(R.id.order_list_view)
    protected RecyclerView mOrderRecyclerView;

    @BindView(R.id.loading_view)
    protected View loadingView;

    @BindView(R.id.smart_refresh_layout)
    protected SmartRefreshLayout smartRefreshLayout;

    /**
     * Setting the fields directly lets OrderListActivity read getTitle for a tab label before the
     * fragment is created.
     */
    public static OrderListFragment newInstance(String title, String status) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.title = title;
        fragment.status = status;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made again by the system through the no-argument constructor gets both back.
        title = getArguments().getString("title");
        status = getArguments().getString("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, null, false);
        // The bound views must exist before initRecyclerView and initRefresh use them. The
        // Unbinder is kept so that onDetach can release them.
        unbinder = ButterKnife.bind(this, view);

        this.initRecyclerView();
        this.initRefresh();

        return view;
    }

    private void initRefresh() {
        this.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // load the next page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passes the cursor from the last non-empty page, so the reply is appended after
                // the orders already shown.
                loadData(status, pageId);
            }

            // reload from the first page
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A null cursor makes the reply replace orders rather than extend it.
                loadData(status, null);
            }
        });
    }

    public String getTitle() {
        return title;
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity());

        mOrderRecyclerView.setLayoutManager(linearLayoutManager);

        DefaultItemDecoration decoration = new DefaultItemDecoration(Color.parseColor("#efefef"), 2, 2);
        mOrderRecyclerView.addItemDecoration(decoration);

        // The adapter is built over orders itself, so calling notifyDataSetChanged after each
        // change to orders is enough to redraw.
        adapter = new OrderListAdapter(this.getActivity(), R.layout.order_list_item, orders);
        mOrderRecyclerView.setAdapter(adapter);

        // Shown by the adapter whenever orders is empty.
        adapter.setEmptyView(R.layout.list_empty, mOrderRecyclerView);

        // On first creation pageId is null, so this loads the first page.
        this.loadData(this.status, this.pageId);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The guards stop a click from reading an empty list or passing on a null order.
                if (orders.size() == 0) return;
                
                TkOrder order = orders.get(position);
                if (order == null) return;

                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The detail screen receives the order's id under the key order_no.
                intent.putExtra("order_no", order.getOrderId());
                startActivity(intent);
            }
        });
    }

    private void loadData(String type, String fromPageId) {
        // The request runs on the IO scheduler, and its reply is handled on the main thread, where
        // orders and the views may be changed.
        ApiClient.getRetrofit().create(OrderApi.class).orderList(type, fromPageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseMessage<Page<TkOrder>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requests.add(d);
                    }

                    @Override
                    public void onNext(ResponseMessage<Page<TkOrder>> message) {
                        // Any non-zero code is treated as failure: orders is left unchanged and
                        // only the loading state is ended.
                        if (message.getCode() != 0) {
                            onComplete();
                            return;
                        }

                        Page<TkOrder> page = message.getData();
                        if (page == null) {
                            onComplete();
                            return;
                        }

                        List<TkOrder> orderList = page.getContents();
                        // An empty page turns off further load-more. For a first-page request it
                        // also empties orders, so the empty view is shown.
                        if (orderList == null || orderList.size() == 0) {
                            smartRefreshLayout.setNoMoreData(true);
                            if (fromPageId == null) {
                                orders.clear();
                                adapter.notifyDataSetChanged();
                            }
                            onComplete();
                            return;
                        }

                        // a request without a page id starts the list over
                        if (fromPageId == null) {
                            orders.clear();
                        }

                        // Example: a refresh returns eight orders with cursor p2, so orders holds
                        // those eight. A pull-up then sends p2 and its orders follow them.
                        pageId = page.getPageId();
                        orders.addAll(orderList);

                        adapter.notifyDataSetChanged();

                        // Each exit path calls onComplete itself, so the loader is hidden and the
                        // animations stop on every result.
                        onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("加载失败，请重新尝试");
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Only the first reply or error finds the loader visible and the list
                        // gone. After that, both checks are false.
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.setVisibility(View.GONE);
                        }

                        if (smartRefreshLayout.getVisibility() == View.GONE) {
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }

                        // Both are ended because this observer does not know whether a refresh or
                        // a load-more started the request.
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposes of pending requests first, so no late reply touches the views that unbind then
        // sets to null.
        requests.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
