/*
 * Retrofit endpoints for app configuration: the index config holding banners, popups, tabs, icons
 * and splash, and the child categories of one category.
 */
package com.zalravio.youhui.api;

import com.zalravio.youhui.api.model.AppConfig;
import com.zalravio.youhui.model.ItemCategory;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppConfigApi {
    // 获取App配置
    @GET("config/index-config")
    Observable<ResponseMessage<AppConfig>> indexConfig();

    // 获取某个分类下的子分类
    @GET("config/sub-categories")
    Observable<ResponseMessage<List<ItemCategory>>> subCategories(@Query("category") String category);
}
