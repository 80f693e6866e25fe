/*
 * Retrofit endpoints for looking up a user by appOpenId, logging in with a WeChat code, and adding
 * or removing favourites.
 */
package com.zalravio.youhui.api;

import com.zalravio.youhui.model.User;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApi {
    // 获取用户信息
    @GET("user/user-detail")
    Observable<ResponseMessage<User>> userDetail(@Query("appOpenId") String appOpenId);

    // 微信登录
    @GET("user/weixin-login")
    Observable<ResponseMessage<User>> weixinLogin(@Query("code") String code);

    // 添加收藏
    @GET("user/add-fav")
    Observable<ResponseMessage<Boolean>> addFav(@Query("mall") String mall,
                                       @Query("item_id") long itemId);

    // 删除收藏
    @GET("user/delete-fav")
    Observable<ResponseMessage<Boolean>> deleteFav(@Query("item_id") long itemId);
}
