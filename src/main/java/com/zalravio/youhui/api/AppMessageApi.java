/*
 * Retrofit endpoint that pulls the message list for one user, identified by the appOpenId query
 * parameter.
 */
package com.zalravio.youhui.api;

import com.zalravio.youhui.api.model.AppMessage;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppMessageApi {
    // 获取消息
    @GET("message/pull")
    Observable<ResponseMessage<List<AppMessage>>> pullMessages(@Query("appOpenId") String appOpenId);
}
