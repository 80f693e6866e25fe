/*
 * Retrofit endpoints for user logs: logList pages through entries of one type using a string
 * pageId, and logDetail fetches a single UserLog by its int id.
 */
package com.zalravio.youhui.api;

import com.zalravio.youhui.api.model.Page;
import com.zalravio.youhui.api.model.UserLog;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LogApi {
    // 日志列表
    @GET("log/list")
    Observable<ResponseMessage<Page<UserLog>>> logList(@Query("type") String type,
                                              @Query("pageId") String pageId);

    // 日志详情
    @GET("log/detail")
    Observable<ResponseMessage<UserLog>> logDetail(@Query("id") int id);
}
