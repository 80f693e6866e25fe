/*
 * Retrofit endpoints returning item category lists, either the hot set or all categories, each
 * inside a ResponseMessage.
 */
package com.zalravio.youhui.api;

import com.zalravio.youhui.model.ItemCategory;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface CategoryApi {
    // 热门商品分类
    @GET("config/hot-categories")
    Observable<ResponseMessage<List<ItemCategory>>> hotCategories();

    // 所有商品分类
    @GET("config/all-categories")
    Observable<ResponseMessage<List<ItemCategory>>> allCategories();
}
