/*
 * Declares the goods endpoints for Retrofit: each method sends a GET to a path relative to the
 * client's base URL, adds its @Query arguments to the query string, and yields an Observable of
 * the shared ResponseMessage wrapper.
 */
package com.zalravio.youhui.api;

import com.zalravio.youhui.api.model.ItemCps;
import com.zalravio.youhui.api.model.ItemShareInfo;
import com.zalravio.youhui.api.model.Page;
import com.zalravio.youhui.api.model.TkItem;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
   // 列出商品
   @GET("goods/list-items")
    Observable<ResponseMessage<Page<TkItem>>> listItems(@Query("categoryPath") String categoryPath,
                                               @Query("sort") String sort,
                                               @Query("pageId") String pageId);

   // 热门关键字
   @GET("goods/hot-keywords")
    Observable<ResponseMessage<List<String>>> hotKeywords();

   // 搜索商品
   @GET("goods/search")
    Observable<ResponseMessage<Page<TkItem>>> searchGoods(@Query("mall") String mall,
                                                 @Query("q") String q,
                                                 @Query("sort") String sort,
                                                 @Query("pageId") String pageId);

   // 商品详情
   @GET("goods/detail")
    Observable<ResponseMessage<TkItem>> goodsDetail(@Query("mall") String mall,
                                           @Query("itemId") long itemId);

   // 商品分享
   @GET("goods/share-url")
    Observable<ResponseMessage<ItemShareInfo>> shareUrl(@Query("mall") String mall,
                                               @Query("itemId") long itemId);

   // 商品购买链接
   @GET("goods/click-url")
    Observable<ResponseMessage<ItemCps>> clickUrl(@Query("mall") String mall,
                                         @Query("itemId") long itemId,
                                         @Query("appOpenId") String appOpenId);
}
