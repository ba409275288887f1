/*
 * Retrofit declaration of the backend's endpoints, each returning an RxJava Observable that emits
 * the parsed response body. Most calls are form-encoded POSTs whose @Field names become the body
 * parameters; the blacklist and user-agent lookups are GETs that put the same kinds of values in
 * the query string instead. Every method sends a platform value. All but the login, passcode,
 * register and forget calls also send the mobile and token pair, as TransformFragment does with
 * the values saved at login.
 */
package com.soldalia.materiallogindemo.network;

import com.soldalia.materiallogindemo.bean.AgentData;
import com.soldalia.materiallogindemo.bean.BaseResponseModel;
import com.soldalia.materiallogindemo.bean.BlackData;
import com.soldalia.materiallogindemo.bean.CheckData;
import com.soldalia.materiallogindemo.bean.ConvertData;
import com.soldalia.materiallogindemo.bean.LoginData;
import com.soldalia.materiallogindemo.bean.ShareData;
import com.soldalia.materiallogindemo.bean.ShopData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Nothing is sent until a returned Observable is subscribed, and each subscription makes a fresh
 * HTTP call. The paths are relative, so they resolve under the base url the Retrofit instance is
 * built with, provided that url ends in a slash. The boolean action of shopBind is written into
 * the form as its text, true or false.
 */
public interface QianGeService {

    //登陆接口
    @FormUrlEncoded
    @POST("login.php")
    Observable<LoginData> Login(@Field("mobile") String mobile, @Field("password") String password, @Field("platform") String platform);

    //获取验证码接口
    @FormUrlEncoded
    @POST("passcode.php")
    Observable<BaseResponseModel> getPasscode(@Field("mobile") String mobile, @Field("platform") String platform);

    //注册接口
    @FormUrlEncoded
    @POST("register.php")
    Observable<BaseResponseModel> Register(@Field("mobile") String mobile, @Field("password") String password, @Field("passcode") String passcode, @Field("platform") String platform);

    //忘记密码接口
    @FormUrlEncoded
    @POST("forget.php")
    Observable<BaseResponseModel> Forget(@Field("mobile") String mobile, @Field("password") String password, @Field("passcode") String passcode, @Field("platform") String platform);

    //分享接口
    @FormUrlEncoded
    @POST("share.php")
    Observable<ShareData> shopShare(@Field("mobile") String mobile, @Field("token") String token, @Field("taobao_url") String taobao_url, @Field("platform") String platform);

    //店铺绑定
    @FormUrlEncoded
    @POST("shopbind.php")
    Observable<BaseResponseModel> shopBind(@Field("mobile") String mobile, @Field("token") String token, @Field("shop_id") String shop_id, @Field("shop_url") String shop_url, @Field("action") boolean action, @Field("platform") String platform);

    //店铺列表
    @FormUrlEncoded
    @POST("shoplist.php")
    Observable<ShopData> getShopList(@Field("mobile") String mobile, @Field("token") String token, @Field("platform") String platform);

    //搜索店铺列表
    @FormUrlEncoded
    @POST("search_store.php")
    Observable<ShopData> getSearchShopList(@Field("mobile") String mobile, @Field("token") String token, @Field("keyword") String keyword, @Field("platform") String platform);

    //版本检测
    @FormUrlEncoded
    @POST("appversion.php")
    Observable<CheckData> CheckUpdate(@Field("mobile") String mobile, @Field("token") String token, @Field("platform") String platform);

    //转换网址
    @FormUrlEncoded
    @POST("convert.php")
    Observable<ConvertData> Convert(@Field("mobile") String mobile, @Field("token") String token, @Field("taobao_url") String taobao_url, @Field("platform") String platform);

    //黑名单列表
    @GET("blacklist.php")
    Observable<BlackData> getBlackList(@Query("mobile") String mobile, @Query("token") String token, @Query("platform") String platform);

    //获取UA
    @GET("useragent.php")
    Observable<AgentData> getAgent(@Query("mobile") String mobile, @Query("token") String token, @Query("platform") String platform);
}
