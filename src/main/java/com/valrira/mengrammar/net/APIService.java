/*
 * Declares the server's REST endpoints; Retrofit builds the implementation, and each method
 * returns a Call that does nothing until it is executed or enqueued. Every response is wrapped in
 * BaseResponse: typed with a payload bean where the endpoint returns data, raw where only the code
 * and message are used. GET methods send their arguments as query parameters. POST methods marked
 * FormUrlEncoded send them as form fields under the names given in their Field annotations.
 */
package com.valrira.mengrammar.net;

import com.valrira.mengrammar.baseclass.BaseResponse;
import com.valrira.mengrammar.bean.AliPayBean;
import com.valrira.mengrammar.bean.ContactBean;
import com.valrira.mengrammar.bean.CouponCheckBean;
import com.valrira.mengrammar.bean.ExchangeAllCourseBean;
import com.valrira.mengrammar.bean.OppoPayInfoBean;
import com.valrira.mengrammar.bean.OrderBean;
import com.valrira.mengrammar.bean.OrderInfoBean;
import com.valrira.mengrammar.bean.SubmitSynCourseOrderBean;
import com.valrira.mengrammar.bean.SynCourseInfoBean;
import com.valrira.mengrammar.bean.WXPayBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIService {

    /**
     * All three filters go in the query string. The payload is the full course tree described by
     * SynCourseInfoBean.
     */
    @GET("syn_course")
    Call<BaseResponse<SynCourseInfoBean>> getSynCourseData(@Query("type") int type, @Query("version") int version, @Query("grade") int grade);

    /**
     * Sends price_id as a form field and gets back the new order id.
     */
    @FormUrlEncoded
    @POST("syn_course/buy")
    Call<BaseResponse<SubmitSynCourseOrderBean>> submitPostStepBuy(@Field("price_id") String priceId);

    @GET("order/info")
    Call<BaseResponse<OrderInfoBean>> getOrderInfo(@Query("id") String id, @Query("source") String source);

    @GET("order/look")
    Call<BaseResponse<OrderInfoBean>> getLookOrder(@Query("id") String id);

    /**
     * coins is an int here but a String in submitLook, so these two endpoints take different
     * argument types for the same field name.
     */
    @FormUrlEncoded
    @POST("order/pay")
    Call<BaseResponse> postPayOrder(@Field("order_id") String orderId, @Field("coins") int coins, @Field("coupon_id") String couponId);

    @FormUrlEncoded
    @POST("order/look/pay")
    Call<BaseResponse> submitLook(@Field("order_id") String orderId, @Field("coins") String coins);

    /**
     * The three payment requests send the same four form fields and differ only in path and
     * payload type.
     */
    @FormUrlEncoded
    @POST("pay/alipay")
    Call<BaseResponse<AliPayBean>> getAliPayInfo(@Field("order_id") String orderId, @Field("scene") String scene, @Field("pay_type") String payType, @Field("platform") String platform);

    @FormUrlEncoded
    @POST("pay/oppo")
    Call<BaseResponse<OppoPayInfoBean>> getOppoPayInfo(@Field("order_id") String orderId, @Field("scene") String scene, @Field("pay_type") String payType, @Field("platform") String platform);

    @FormUrlEncoded
    @POST("pay/wechat")
    Call<BaseResponse<WXPayBean>> getWeChatPayInfo(@Field("order_id") String orderId, @Field("scene") String scene, @Field("pay_type") String payType, @Field("platform") String platform);

    /**
     * Paged list; page and type are sent as query parameters, and the payload is parsed as a list
     * of OrderBean.
     */
    @GET("order/list")
    Call<BaseResponse<List<OrderBean>>> getOrder(@Query("page") int page, @Query("type") int type);

    @FormUrlEncoded
    @POST("order/cancel")
    Call<BaseResponse> postCancelOrder(@Field("id") String id);

    @FormUrlEncoded
    @POST("order/cancel_refund")
    Call<BaseResponse> postCancelRefundOrder(@Field("id") String id);

    /**
     * Unlike the other order actions, whose id is a String, rebuy takes an int id.
     */
    @FormUrlEncoded
    @POST("order/rebuy")
    Call<BaseResponse> postNewlyBuy(@Field("id") int id);

    @FormUrlEncoded
    @POST("order/delete")
    Call<BaseResponse> postDeleteOrder(@Field("id") String id);

    /**
     * Takes no arguments, so the result depends only on the request itself.
     */
    @GET("coupon/check")
    Call<BaseResponse<CouponCheckBean>> checkHaveCoupon();

    @FormUrlEncoded
    @POST("coupon/exchange_all")
    Call<BaseResponse<ExchangeAllCourseBean>> exchangeAllCouese(@Field("coupon_id") String couponId);

    /**
     * All eight values are sent as form fields, including the package name under the key package.
     */
    @FormUrlEncoded
    @POST("device")
    Call<BaseResponse> commitDeviceInfo(@Field("os") String os, @Field("device_id") String deviceId, @Field("model") String model,
                                        @Field("channel") String channel, @Field("version") String version, @Field("package") String packageName,
                                        @Field("push_id") String pushId, @Field("time") String time);

    /**
     * Reuses the nested NodeListBean as its payload, so changes to that class affect both exercise
     * calls.
     */
    @GET("exercise")
    Call<BaseResponse<SynCourseInfoBean.ChapterListBean.FatherListBean.NodeListBean>> getExercise(@Query("pl_id") String plId);

    @FormUrlEncoded
    @POST("exercise/done")
    Call<BaseResponse<SynCourseInfoBean.ChapterListBean.FatherListBean.NodeListBean>> postExerciseDone(@Field("pl_id") String plId);

    @GET("contact")
    Call<BaseResponse<ContactBean>> getContactInfo();
}
