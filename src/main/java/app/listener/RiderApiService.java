package app.listener;

import com.dalvera.rider.bean.AddressNearBean;
import com.dalvera.rider.bean.ApplayTruckInfoBean;
import com.dalvera.rider.bean.DepositBean;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.InfoBean;
import com.dalvera.rider.bean.LevelInfoBean;
import com.dalvera.rider.bean.OrderMapBean;
import com.dalvera.rider.bean.PopupAdBean;
import com.dalvera.rider.bean.RewardDialogBean;
import com.dalvera.rider.bean.SettledInfoBean;
import com.dalvera.rider.bean.certificates.CertDetailBean;
import com.dalvera.rider.bean.certificates.CertListBean;
import com.dalvera.rider.bean.certificates.GetHealthCertStatusBean;
import com.dalvera.rider.bean.mall.GoodsAdBean;
import com.dalvera.rider.bean.mall.GoodsCreateBean;
import com.dalvera.rider.bean.mall.GoodsCreateOrderInfo;
import com.dalvera.rider.bean.mall.GoodsDetailBean;
import com.dalvera.rider.bean.mall.GoodsListBean;
import com.dalvera.rider.bean.mall.GoodsOrderDetail;
import com.dalvera.rider.bean.mall.GoodsOrderListBean;
import com.dalvera.rider.bean.mall.RegionBean;
import com.dalvera.rider.bean.reward.ActivityDetailBean;
import com.dalvera.rider.bean.reward.ActivityHistoryBean;
import com.dalvera.rider.bean.reward.ActivityLayerBean;
import com.dalvera.rider.bean.reward.ActivityListBean;
import com.dalvera.rider.bean.sign.DoSignBean;
import com.dalvera.rider.bean.sign.SignCalendarBean;
import com.dalvera.rider.bean.sign.SignExCodeGoodsInfoBean;
import com.dalvera.rider.bean.sign.SignHistoryBean;
import com.dalvera.rider.level.bean.CreditBean;
import com.dalvera.rider.level.bean.CreditListBean;
import com.dalvera.rider.level.bean.IncomeBean;
import com.dalvera.rider.level.bean.IncomeListBean;
import com.dalvera.rider.level.bean.IncomeRankBean;
import com.dalvera.rider.level.bean.LevelStarBean;
import com.dalvera.rider.level.bean.MileageBean;
import com.dalvera.rider.level.bean.MileageListBean;
import com.dalvera.rider.level.bean.MileageRankBean;
import com.dalvera.rider.level.bean.OntimeBean;
import com.dalvera.rider.level.bean.OntimeListBean;
import com.dalvera.rider.level.bean.OrderBean;
import com.dalvera.rider.level.bean.OrderListBean;
import com.dalvera.rider.level.bean.OrderRankBean;
import com.dalvera.rider.level.bean.RewardBean;
import com.dalvera.rider.level.bean.RewardListBean;
import com.dalvera.rider.level.bean.RewardListFromBean;
import com.dalvera.rider.level.bean.RewardRankBean;
import com.dalvera.rider.level.bean.ScoreBean;
import com.dalvera.rider.level.bean.ScoreListBean;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import app.net.ApiResult;
import m.d_2;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Desc: ${接口管理类}
 */
public interface RiderApiService {
    /**
     * Every method here is a form-encoded POST whose fields come from the map. Retrofit rejects a
     * null map, or a null key or value in it, with an exception before sending, and writes each
     * value with toString. Paths are relative, so they resolve against the base URL the client is
     * built with.
     */
    @FormUrlEncoded
    @POST("shop/cert-detail")
    d_2<HttpResult<CertDetailBean>> getCertDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/cert-list")
    d_2<HttpResult<CertListBean>> getCertList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("map/search")
    d_2<HttpResult<AddressNearBean>> searchMap(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/order-map")
    d_2<HttpResult<OrderMapBean>> getOrderMap(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop-star/get-star-info") //等级星
    d_2<HttpResult<LevelStarBean>> getStarInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop-star/provider-total-info") //等级
    d_2<HttpResult<LevelInfoBean>> getProviderTotalInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop-star/punctual-order-total") //配送准点率
    d_2<HttpResult<OntimeBean>> getPunctualOrderTotal(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop-star/evaluate-total") //服务评分
    d_2<HttpResult<ScoreBean>> getEvaluateTotal(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop-star/order-total") //接单量
    d_2<HttpResult<OrderBean>> getOrderTotal(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop-star/credit-score-total")
    d_2<HttpResult<CreditBean>> getCreditScoreTotal(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop-star/distance-total")
    d_2<HttpResult<MileageBean>> getDistanceTotal(@FieldMap Map<String, Object> params);

    /**
     * Raw HttpResult with no type argument: the data part is left to the converter's default
     * handling, so callers cannot rely on a typed payload here.
     */
    @FormUrlEncoded
    @POST("shop-star/bonus-rec")
    d_2<HttpResult> getBonusRec(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop-star/bonus-yesterday")
    d_2<HttpResult<RewardBean>> getBonusYesterday(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop-star/bonus-layer")
    d_2<HttpResult<RewardDialogBean>> getBonusLayer(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop-star/distance-list")
    d_2<HttpResult<MileageListBean>> getDistanceList(@FieldMap Map<String, Object> params); //行驶里程

    @FormUrlEncoded
    @POST("utils/popup-ad")
    d_2<HttpResult<PopupAdBean>> getPopupAd(@FieldMap Map<String, Object> params); //弹窗

    /**
     * The data part is a JSON array, bound as a List, not a single object.
     */
    @FormUrlEncoded
    @POST("shop-star/order-income-type")
    d_2<HttpResult<List<RewardListFromBean>>> getOrderIncomeType(@FieldMap Map<String, Object> params); //收入来源

    /**
     * Also an array payload, with the same element type as getOrderIncomeType.
     */
    @FormUrlEncoded
    @POST("shop-star/bonus-from-type")
    d_2<HttpResult<List<RewardListFromBean>>> getBonusFromType(@FieldMap Map<String, Object> params); //骑手赛事奖励来源

    @FormUrlEncoded
    @POST("shop-star/expect-income")
    d_2<HttpResult<IncomeBean>> getExpectIncome(@FieldMap Map<String, Object> params); //预计收入

    @FormUrlEncoded
    @POST("shop-star/order-income-list")
    d_2<HttpResult<IncomeListBean>> getOrderIncomeList(@FieldMap Map<String, Object> params); //收入明细

    @FormUrlEncoded
    @POST("shop-star/bonus-list")
    d_2<HttpResult<RewardListBean>> getBonusList(@FieldMap Map<String, Object> params); //赛事奖励明细

    @FormUrlEncoded
    @POST("shop-star/credit-score-list")
    d_2<HttpResult<CreditListBean>> getCreditScoreList(@FieldMap Map<String, Object> params); //信用分明细

    @FormUrlEncoded
    @POST("shop-star/punctual-order-list")
    d_2<HttpResult<OntimeListBean>> getPunctualOrderList(@FieldMap Map<String, Object> params); //准点率明细

    @FormUrlEncoded
    @POST("shop-star/evaluate-list")
    d_2<HttpResult<ScoreListBean>> getEvaluateList(@FieldMap Map<String, Object> params); //服务评分明细

    @FormUrlEncoded
    @POST("shop-star/order-total-list")
    d_2<HttpResult<OrderListBean>> getOrderTotalList(@FieldMap Map<String, Object> params); //接单量明细

    @FormUrlEncoded
    @POST("shop-star/bonus-rank")
    d_2<HttpResult<RewardRankBean>> getBonusRank(@FieldMap Map<String, Object> params); //骑手赛事排行

    @FormUrlEncoded
    @POST("shop-star/income-rank")
    d_2<HttpResult<IncomeRankBean>> getIncomeRank(@FieldMap Map<String, Object> params); //收入排行

    @FormUrlEncoded
    @POST("shop-star/order-rank")
    d_2<HttpResult<OrderRankBean>> getOrderRank(@FieldMap Map<String, Object> params); //接单量排行

    @FormUrlEncoded
    @POST("shop-star/distance-rank")
    d_2<HttpResult<MileageRankBean>> getDistanceRank(@FieldMap Map<String, Object> params); //里程排行

    @FormUrlEncoded
    @POST("shop/get-health-cert-status")
    d_2<HttpResult<GetHealthCertStatusBean>> getHealthCertStatus(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("activity/history")
    d_2<HttpResult<ActivityHistoryBean>> getActivityHistory(@FieldMap Map<String, Object> params); //活动历史

    @FormUrlEncoded
    @POST("shop/apply-truck-info")
    d_2<HttpResult<ApplayTruckInfoBean>> getApplyTruckInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sign/sign-history")
    d_2<HttpResult<SignHistoryBean>> getSignHistory(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sign/calendar")
    d_2<HttpResult<SignCalendarBean>> getSignCalendar(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/goods-list")
    d_2<HttpResult<GoodsListBean>> getGoodsList(@FieldMap Map<String, Object> params);

    /**
     * Wrapped in ApiResult rather than HttpResult, so callers read it through a different envelope
     * than the other bean-typed methods; changing the wrapper changes how the response is
     * deserialized.
     */
    @FormUrlEncoded
    @POST("site/ad-list")
    d_2<ApiResult<GoodsAdBean>> getSiteAdList(@FieldMap Map<String, Object> params);

    /**
     * Uses the same ApiResult<GoodsAdBean> envelope as getSiteAdList, so both ad lists share one
     * parsing path.
     */
    @FormUrlEncoded
    @POST("activity/ad-list")
    d_2<ApiResult<GoodsAdBean>> getActivityAdList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("activity/list")
    d_2<HttpResult<ActivityListBean>> getActivityList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("activity/detail")
    d_2<HttpResult<ActivityDetailBean>> getActivityDetail(@FieldMap Map<String, Object> params);

    /**
     * Returns raw JsonObject; the caller decides success from the fields it reads.
     */
    @FormUrlEncoded
    @POST("activity/enroll")
    d_2<JsonObject> enrollActivity(@FieldMap Map<String, Object> params);

    /**
     * Raw JsonObject, read by the caller like enrollActivity.
     */
    @FormUrlEncoded
    @POST("activity/take-reward")
    d_2<JsonObject> takeActivityReward(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sign/do-sign")
    d_2<HttpResult<DoSignBean>> doSign(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("activity/layer")
    d_2<HttpResult<ActivityLayerBean>> getActivityLayer(@FieldMap Map<String, Object> params);

    /**
     * Binds its response to OrderMapBean, the same bean as getOrderMap, so changes to that bean
     * affect both calls.
     */
    @FormUrlEncoded
    @POST("order/change-end-reason")
    d_2<HttpResult<OrderMapBean>> changeEndReason(@FieldMap Map<String, Object> params);

    /**
     * Raw JsonObject; the caller reads the payment fields itself rather than through a bean.
     */
    @FormUrlEncoded
    @POST("goods/pre-payment")
    d_2<JsonObject> goodsPrePayment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/get-create-order-info")
    d_2<HttpResult<GoodsCreateOrderInfo>> getGoodsCreateOrderInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/create")
    d_2<HttpResult<GoodsCreateBean>> createGoods(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/goods-detail")
    d_2<HttpResult<GoodsDetailBean>> getGoodsDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/goods-order-detail")
    d_2<HttpResult<GoodsOrderDetail>> getGoodsOrderDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/goods-order-list")
    d_2<HttpResult<GoodsOrderListBean>> getGoodsOrderList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sign/ex-code-goods-info")
    d_2<HttpResult<SignExCodeGoodsInfoBean>> getSignExCodeGoodsInfo(@FieldMap Map<String, Object> params);

    /**
     * Path has no directory part, unlike shop/get-code and site/get-band-code, so it resolves
     * directly under the base URL.
     */
    @FormUrlEncoded
    @POST("get-code")
    d_2<JsonObject> getCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("security/login-password")
    d_2<JsonObject> loginPassword(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/wechat-bind-mobile-validate")
    d_2<JsonObject> validateWechatBindMobile(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/sign-up")
    d_2<JsonObject> signUp(@FieldMap Map<String, Object> params);

    /**
     * Returns the untyped JSON of shop/get-info for callers that read fields themselves;
     * getShopInfo is the typed form of the same call.
     */
    @FormUrlEncoded
    @POST("shop/get-info")
    d_2<JsonObject> getShopInfoJson(@FieldMap Map<String, Object> params);

    /**
     * Same endpoint as getShopInfoJson, but the body is bound to HttpResult<InfoBean> instead of a
     * raw JsonObject; both must change together if the path moves.
     */
    @FormUrlEncoded
    @POST("shop/get-info")
    d_2<HttpResult<InfoBean>> getShopInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/upload")
    d_2<JsonObject> uploadSite(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/provider-wechat-login")
    d_2<JsonObject> wechatLoginProvider(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/type-info")
    d_2<JsonObject> getTypeInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/full-time-income")
    d_2<JsonObject> getFullTimeIncome(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("truck/auth-receive-code")
    d_2<JsonObject> getTruckAuthReceiveCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/type-update")
    d_2<JsonObject> updateShopType(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("apply/apply-save")
    d_2<JsonObject> saveApply(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/update-order-assign")
    d_2<JsonObject> updateOrderAssign(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/save-health-cert")
    d_2<JsonObject> saveHealthCert(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/save-info")
    d_2<JsonObject> saveShopInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/bail-index")
    d_2<JsonObject> getBailIndex(@FieldMap Map<String, Object> params);

    /**
     * Typed as DepositBean, while shop/bail-index on getBailIndex comes back as a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("shop/bail-index-all")
    d_2<HttpResult<DepositBean>> getBailIndexAll(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/get-apply-info")
    d_2<JsonObject> getApplyInfo(@FieldMap Map<String, Object> params);

    /**
     * Typed counterpart to the apply information calls; getApplyInfo returns raw JSON instead.
     */
    @FormUrlEncoded
    @POST("shop/get-apply-status")
    d_2<HttpResult<SettledInfoBean>> getApplyStatus(@FieldMap Map<String, Object> params);

    /**
     * goOnline and goOffline are separate endpoints rather than one call with a status flag.
     */
    @FormUrlEncoded
    @POST("shop/online")
    d_2<JsonObject> goOnline(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/offline")
    d_2<JsonObject> goOffline(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/get-band-code")
    d_2<JsonObject> getBandCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/wechat-band-mobile")
    d_2<JsonObject> bindWechatMobile(@FieldMap Map<String, Object> params);

    /**
     * Also a top-level path with no directory part under the base URL.
     */
    @FormUrlEncoded
    @POST("upload-log")
    d_2<JsonObject> uploadLog(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/get-order-count")
    d_2<JsonObject> getOrderCount(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/order-detail")
    d_2<JsonObject> getOrderDetail(@FieldMap Map<String, Object> params);

    /**
     * Raw HttpResult; only the envelope fields are meant to be read.
     */
    @FormUrlEncoded
    @POST("order/updata-photo-order-info")
    d_2<HttpResult> updatePhotoOrderInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/provider-login")
    d_2<JsonObject> providerLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/provider-logout")
    d_2<JsonObject> providerLogout(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/check-version")
    d_2<JsonObject> checkVersion(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("utils/get-image-config")
    d_2<JsonObject> getImageConfig(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/get-regeo")
    d_2<JsonObject> getRegeo(@FieldMap Map<String, Object> params);

    /**
     * The body is bound straight to RegionBean with no HttpResult or ApiResult envelope, so
     * RegionBean must model the whole response.
     */
    @FormUrlEncoded
    @POST("site/get-region-list")
    d_2<RegionBean> getRegionList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/sea")
    d_2<JsonObject> getSeaOrders(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/index")
    d_2<JsonObject> getGoodsIndex(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/get-range")
    d_2<JsonObject> getGoodsRange(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/get-shops-online-status")
    d_2<JsonObject> getShopsOnlineStatus(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/show-type-info")
    d_2<JsonObject> getShowTypeInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/face-conditions")
    d_2<JsonObject> getFaceConditions(@FieldMap Map<String, Object> params);

    /**
     * Raw HttpResult; the call reports device details and the caller only checks the envelope.
     */
    @FormUrlEncoded
    @POST("shop/record-phone-info")
    d_2<HttpResult> recordPhoneInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/face-login")
    d_2<JsonObject> faceLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/find-password-code")
    d_2<JsonObject> getFindPasswordCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/find-password")
    d_2<JsonObject> findPassword(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/sign-up-code")
    d_2<JsonObject> getSignUpCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("apply/truck")
    d_2<JsonObject> applyTruck(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("document/get-new")
    d_2<JsonObject> getNewDocument(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/get-code")
    d_2<JsonObject> getShopCode(@FieldMap Map<String, Object> params);

    /**
     * Shares its path with getProviderOrderList1; callers parse the JsonObject themselves.
     */
    @FormUrlEncoded
    @POST("order/provider-list")
    d_2<JsonObject> getProviderOrderList(@FieldMap Map<String, Object> params);

    /**
     * Raw HttpResult, like updatePhotoOrderInfo; any payload is not typed.
     */
    @FormUrlEncoded
    @POST("order/photo-order-arrive")
    d_2<HttpResult> photoOrderArrive(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/provider-transfer-order")
    d_2<JsonObject> transferProviderOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("map/provider-nearby")
    d_2<JsonObject> getProviderNearby(@FieldMap Map<String, Object> params);

    /**
     * Raw HttpResult, so a message count in the data part has to be read without a typed bean.
     */
    @FormUrlEncoded
    @POST("provider/get-message-sum")
    d_2<HttpResult> getMessageSum(@FieldMap Map<String, Object> params);

    /**
     * Posts to the same path as getProviderOrderList with the same signature, so the two are
     * interchangeable at the HTTP level; a path change has to be made in both.
     */
    @FormUrlEncoded
    @POST("order/provider-list")
    d_2<JsonObject> getProviderOrderList1(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-buy/save-order-fee")
    d_2<JsonObject> saveErrandBuyOrderFee(@FieldMap Map<String, Object> params);

    /**
     * The errand-buy, errand-do, errand-send and truck groups each have robbing, worker-cancel,
     * worker-cancel-flow and worker-progress paths; keep the set in step when an order type is
     * added.
     */
    @FormUrlEncoded
    @POST("errand-buy/robbing")
    d_2<JsonObject> robErrandBuy(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-buy/worker-cancel")
    d_2<JsonObject> cancelErrandBuyWorker(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-buy/delivery-arrival")
    d_2<JsonObject> errandBuyDeliveryArrival(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-buy/worker-cancel-flow")
    d_2<JsonObject> cancelErrandBuyFlow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-buy/worker-progress")
    d_2<JsonObject> getErrandBuyProgress(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-take/take-photos")
    d_2<JsonObject> takeErrandPhotos(@FieldMap Map<String, Object> params);

    /**
     * errand-take has only the cancel flow and photo calls here, with no robbing or worker-cancel
     * method.
     */
    @FormUrlEncoded
    @POST("errand-take/worker-cancel-flow")
    d_2<JsonObject> cancelErrandTakeFlow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-do/robbing")
    d_2<JsonObject> robErrandDo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-do/worker-cancel")
    d_2<JsonObject> cancelErrandDoWorker(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-do/worker-progress")
    d_2<JsonObject> getErrandDoProgress(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-do/worker-cancel-flow")
    d_2<JsonObject> cancelErrandDoFlow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-send/robbing")
    d_2<JsonObject> robErrandSend(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-send/worker-cancel")
    d_2<JsonObject> cancelErrandSend(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-send/worker-cancel-flow")
    d_2<JsonObject> cancelErrandSendFlow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-send/worker-progress")
    d_2<JsonObject> getErrandSendProgress(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("truck/robbing")
    d_2<JsonObject> robTruck(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("truck/worker-cancel")
    d_2<JsonObject> cancelTruckWorker(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("truck/worker-cancel-flow")
    d_2<JsonObject> cancelTruckWorkerFlow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("truck/worker-progress")
    d_2<JsonObject> getTruckProgress(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("truck/upload-receipt-photo")
    d_2<JsonObject> uploadTruckReceiptPhoto(@FieldMap Map<String, Object> params);

    /**
     * major and biz-send have cancel and cancel-flow only, with no robbing or progress call in
     * this interface.
     */
    @FormUrlEncoded
    @POST("major/worker-cancel")
    d_2<JsonObject> cancelMajorWorker(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("major/worker-cancel-flow")
    d_2<JsonObject> cancelMajorWorkerFlow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("biz-send/worker-cancel")
    d_2<JsonObject> cancelBizSendWorker(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("biz-send/worker-cancel-flow")
    d_2<JsonObject> cancelBizSendFlow(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/change-system-dispatch-status")
    d_2<JsonObject> changeSystemDispatchStatus(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sign/exchange-goods")
    d_2<JsonObject> exchangeGoods(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(" ")
    d_2<JsonObject> callBlankPath(@FieldMap Map<String, Object> params);

    /**
     * refundBail and revokeBailRefund work as a pair on the same deposit; revoke only makes sense
     * after a refund request.
     */
    @FormUrlEncoded
    @POST("shop/bail-refund")
    d_2<JsonObject> refundBail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/bail-refund-revoke")
    d_2<JsonObject> revokeBailRefund(@FieldMap Map<String, Object> params);
}
