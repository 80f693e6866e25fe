/*
 * Lists the rows of one order, fetched through OrderApi.orderDetail by the "order_no" long extra,
 * which is 0 when absent. The adapter receives the orders list once, at start. The response adds
 * into that same list object and then notifies the adapter.
 */
package com.zalravio.youhui.activity.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalravio.R;
import com.zalravio.youhui.activity.profile.fragment.adapter.OrderListAdapter;
import com.zalravio.youhui.api.OrderApi;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.api.model.TkOrder;
import com.zalravio.youhui.util.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends CommonActivity {
    /**
     * Starts empty, so nothing is listed until a successful response arrives.
     */
    private List<TkOrder> orders = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_detail);
        this.setTitle("订单详情");
        this.bindView();

        RecyclerView recyclerView = findViewById(R.id.order_detail_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final OrderListAdapter adapter = new OrderListAdapter(this, R.layout.order_list_item, orders);
        // The layout manager and adapter are set before the request, so the empty list is drawn at
        // once.
        recyclerView.setAdapter(adapter);

        ApiClient.getRetrofit().create(OrderApi.class).orderDetail(getIntent().getLongExtra("order_no", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseMessage<List<TkOrder>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseMessage<List<TkOrder>> message) {
                        // Only code 0 adds rows. Errors and other codes leave the list empty, with
                        // no message.
                        if (message.getCode() != 0) return;

                        orders.addAll(message.getData());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
