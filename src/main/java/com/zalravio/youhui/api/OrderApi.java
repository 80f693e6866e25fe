/*
 * Retrofit endpoints for orders: a paged list filtered by type, and the details of one order.
 */
package com.zalravio.youhui.api;

import com.zalravio.youhui.api.model.Page;
import com.zalravio.youhui.api.model.TkOrder;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OrderApi {
    // list订单列表
    @GET("order/list")
    Observable<ResponseMessage<Page<TkOrder>>> orderList(@Query("type") String type,
                                                @Query("pageId") String pageId);

    // 获取订单详情
    @GET("order/detail")
    Observable<ResponseMessage<List<TkOrder>>> orderDetail(@Query("orderId") long orderId);
}
