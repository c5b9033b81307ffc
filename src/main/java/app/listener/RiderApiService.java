/*
 * Declares the rider app's form-encoded POST endpoints as a Retrofit interface, so Retrofit builds
 * the implementation from the annotations and no method has a body. Each method takes a map of
 * form fields, sends them URL-encoded to the relative path in its @POST, and returns an RxJava 1
 * Observable through the call adapter the Retrofit instance registers. Responses arrive in several
 * shapes: HttpResult wrapping a typed bean, HttpResult with no type argument, ApiResult, a bare
 * RegionBean, or a Gson JsonObject that the caller reads field by field. The methods share no
 * state, and the interface itself fixes no call order.
 */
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
import rx.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Desc: ${接口管理类}
 */
public interface RiderApiService {
    @FormUrlEncoded
    @POST("shop/cert-detail")
    Observable<HttpResult<CertDetailBean>> getCertDetail(@FieldMap Map<String, Object> params);

    /**
     * No path starts with a slash, so each one resolves under the Retrofit base URL. Retrofit
     * requires that base URL to end in "/".
     */
    @FormUrlEncoded
    @POST("shop/cert-list")
    Observable<HttpResult<CertListBean>> getCertList(@FieldMap Map<String, Object> params);

    /**
     * map/search and map/provider-nearby are the only map/ paths. This one is typed, while
     * getTransferInfo returns raw JSON.
     */
    @FormUrlEncoded
    @POST("map/search")
    Observable<HttpResult<AddressNearBean>> searchAddress(@FieldMap Map<String, Object> params);

    /**
     * OrderMapBean is also the result type of changeEndReason, so a change to that bean affects
     * both calls.
     */
    @FormUrlEncoded
    @POST("order/order-map")
    Observable<HttpResult<OrderMapBean>> getOrderMap(@FieldMap Map<String, Object> params);

    /**
     * Opens the shop-star group, in which each metric has a *-total summary call, a *-list detail
     * call and, for some metrics, a *-rank call, each bound to its own bean.
     */
    @FormUrlEncoded
    @POST("shop-star/get-star-info") //等级星
    Observable<HttpResult<LevelStarBean>> getLevelStar(@FieldMap Map<String, Object> params);

    /**
     * LevelInfoBean comes from the general bean package, while most shop-star results come from
     * the level bean package.
     */
    @FormUrlEncoded
    @POST("shop-star/provider-total-info") //等级
    Observable<HttpResult<LevelInfoBean>> getProviderTotalInfo(@FieldMap Map<String, Object> params);

    /**
     * Pairs with getOntimeList, the punctual-order-list detail call.
     */
    @FormUrlEncoded
    @POST("shop-star/punctual-order-total") //配送准点率
    Observable<HttpResult<OntimeBean>> getOntimeData(@FieldMap Map<String, Object> params);

    /**
     * Pairs with getScoreList, the evaluate-list detail call.
     */
    @FormUrlEncoded
    @POST("shop-star/evaluate-total") //服务评分
    Observable<HttpResult<ScoreBean>> getScore(@FieldMap Map<String, Object> params);

    /**
     * Pairs with getOrderTotalList for detail and getOrderRank for ranking.
     */
    @FormUrlEncoded
    @POST("shop-star/order-total") //接单量
    Observable<HttpResult<OrderBean>> getOrderNum(@FieldMap Map<String, Object> params);

    /**
     * Pairs with getCreditList, the credit-score-list detail call.
     */
    @FormUrlEncoded
    @POST("shop-star/credit-score-total")
    Observable<HttpResult<CreditBean>> getCreditInfo(@FieldMap Map<String, Object> params);

    /**
     * Forms a trio with getDistanceList and getMileageRank, bound to MileageBean, MileageListBean
     * and MileageRankBean.
     */
    @FormUrlEncoded
    @POST("shop-star/distance-total")
    Observable<HttpResult<MileageBean>> getDistanceTotal(@FieldMap Map<String, Object> params);

    /**
     * HttpResult has no type argument here, so no payload is bound to a bean and callers work from
     * the envelope alone.
     */
    @FormUrlEncoded
    @POST("shop-star/bonus-rec")
    Observable<HttpResult> receiveRewardBonus(@FieldMap Map<String, Object> params);

    /**
     * bonus-yesterday is the summary. bonus-list, bonus-rank and bonus-from-type supply detail,
     * ranking and source lists.
     */
    @FormUrlEncoded
    @POST("shop-star/bonus-yesterday")
    Observable<HttpResult<RewardBean>> getRewardInfo(@FieldMap Map<String, Object> params);

    /**
     * RewardDialogBean comes from the general bean package, unlike the other bonus results.
     */
    @FormUrlEncoded
    @POST("shop-star/bonus-layer")
    Observable<HttpResult<RewardDialogBean>> getRewardDialog(@FieldMap Map<String, Object> params);

    /**
     * The interface does not name any paging or filter fields; whatever the caller puts in the map
     * is sent as is.
     */
    @FormUrlEncoded
    @POST("shop-star/distance-list")
    Observable<HttpResult<MileageListBean>> getDistanceList(@FieldMap Map<String, Object> params); //行驶里程

    /**
     * popup-ad is the only typed utils/ path. utils/get-image-config, used by getOssToken, returns
     * raw JSON.
     */
    @FormUrlEncoded
    @POST("utils/popup-ad")
    Observable<HttpResult<PopupAdBean>> getPopupAd(@FieldMap Map<String, Object> params); //弹窗

    /**
     * The payload is a JSON array bound to List<RewardListFromBean>. Retrofit passes the full
     * generic type to the converter, so the element type is preserved.
     */
    @FormUrlEncoded
    @POST("shop-star/order-income-type")
    Observable<HttpResult<List<RewardListFromBean>>> getOrderIncomeType(@FieldMap Map<String, Object> params); //收入来源

    /**
     * Uses the same element bean as getOrderIncomeType, so any change to RewardListFromBean must
     * suit both income and bonus sources.
     */
    @FormUrlEncoded
    @POST("shop-star/bonus-from-type")
    Observable<HttpResult<List<RewardListFromBean>>> getRewardFromList(@FieldMap Map<String, Object> params); //骑手赛事奖励来源

    /**
     * Summary for the income metric. Detail comes from getIncomeList and ranking from
     * getIncomeRank.
     */
    @FormUrlEncoded
    @POST("shop-star/expect-income")
    Observable<HttpResult<IncomeBean>> getIncomeInfo(@FieldMap Map<String, Object> params); //预计收入

    @FormUrlEncoded
    @POST("shop-star/order-income-list")
    Observable<HttpResult<IncomeListBean>> getIncomeList(@FieldMap Map<String, Object> params); //收入明细

    /**
     * Detail list for the bonus summary returned by getRewardInfo.
     */
    @FormUrlEncoded
    @POST("shop-star/bonus-list")
    Observable<HttpResult<RewardListBean>> getRewardList(@FieldMap Map<String, Object> params); //赛事奖励明细

    @FormUrlEncoded
    @POST("shop-star/credit-score-list")
    Observable<HttpResult<CreditListBean>> getCreditList(@FieldMap Map<String, Object> params); //信用分明细

    @FormUrlEncoded
    @POST("shop-star/punctual-order-list")
    Observable<HttpResult<OntimeListBean>> getOntimeList(@FieldMap Map<String, Object> params); //准点率明细

    @FormUrlEncoded
    @POST("shop-star/evaluate-list")
    Observable<HttpResult<ScoreListBean>> getScoreList(@FieldMap Map<String, Object> params); //服务评分明细

    /**
     * Detail list for getOrderNum.
     */
    @FormUrlEncoded
    @POST("shop-star/order-total-list")
    Observable<HttpResult<OrderListBean>> getOrderTotalList(@FieldMap Map<String, Object> params); //接单量明细

    /**
     * Takes Map<String, String>, unlike most calls, so numbers must be turned into strings before
     * they go in. With Object maps, Retrofit calls toString on each value.
     */
    @FormUrlEncoded
    @POST("shop-star/bonus-rank")
    Observable<HttpResult<RewardRankBean>> getRewardRank(@FieldMap Map<String, String> params); //骑手赛事排行

    /**
     * Takes an Object map, while the other three rank calls take String maps.
     */
    @FormUrlEncoded
    @POST("shop-star/income-rank")
    Observable<HttpResult<IncomeRankBean>> getIncomeRank(@FieldMap Map<String, Object> params); //收入排行

    /**
     * Takes a String map, the same as getRewardRank and getMileageRank.
     */
    @FormUrlEncoded
    @POST("shop-star/order-rank")
    Observable<HttpResult<OrderRankBean>> getOrderRank(@FieldMap Map<String, String> params); //接单量排行

    @FormUrlEncoded
    @POST("shop-star/distance-rank")
    Observable<HttpResult<MileageRankBean>> getMileageRank(@FieldMap Map<String, String> params); //里程排行

    /**
     * Reads the status that submitHealthCertificate writes through shop/save-health-cert, which
     * returns raw JSON.
     */
    @FormUrlEncoded
    @POST("shop/get-health-cert-status")
    Observable<HttpResult<GetHealthCertStatusBean>> getHealthCertStatus(@FieldMap Map<String, Object> params);

    /**
     * The reads in the activity/ group are typed, while enroll and take-reward come back as
     * JsonObject.
     */
    @FormUrlEncoded
    @POST("activity/history")
    Observable<HttpResult<ActivityHistoryBean>> getActivityHistory(@FieldMap Map<String, Object> params); //活动历史

    /**
     * submitTruckApply posts to apply/truck, and its answer is raw JSON rather than this bean.
     */
    @FormUrlEncoded
    @POST("shop/apply-truck-info")
    Observable<HttpResult<ApplayTruckInfoBean>> getApplyTruckInfo(@FieldMap Map<String, Object> params);

    /**
     * The sign/ group also includes calendar, do-sign, ex-code-goods-info and exchange-goods.
     */
    @FormUrlEncoded
    @POST("sign/sign-history")
    Observable<HttpResult<SignHistoryBean>> getSignHistory(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sign/calendar")
    Observable<HttpResult<SignCalendarBean>> getSignCalendar(@FieldMap Map<String, Object> params);

    /**
     * goods/ paths are split: list, detail, order list, order detail and create are typed, while
     * index, get-range, pre-payment and get-goods-money return JsonObject.
     */
    @FormUrlEncoded
    @POST("goods/goods-list")
    Observable<HttpResult<GoodsListBean>> getGoodsList(@FieldMap Map<String, Object> params);

    /**
     * ApiResult from app.net is a different envelope class from HttpResult, so code that unwraps
     * HttpResult does not apply to this result.
     */
    @FormUrlEncoded
    @POST("site/ad-list")
    Observable<ApiResult<GoodsAdBean>> getAdList(@FieldMap Map<String, Object> params);

    /**
     * Uses the same ApiResult<GoodsAdBean> envelope as getAdList, so both ad lists share one
     * parsing path.
     */
    @FormUrlEncoded
    @POST("activity/ad-list")
    Observable<ApiResult<GoodsAdBean>> getActivityAdList(@FieldMap Map<String, Object> params);

    /**
     * Typed list. Entries are opened through getActivityDetail.
     */
    @FormUrlEncoded
    @POST("activity/list")
    Observable<HttpResult<ActivityListBean>> getActivityList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("activity/detail")
    Observable<HttpResult<ActivityDetailBean>> getActivityDetail(@FieldMap Map<String, Object> params);

    /**
     * JsonObject.get returns null for a member that is absent, so a field renamed on the server
     * shows up as null at read time, not as a parse error.
     */
    @FormUrlEncoded
    @POST("activity/enroll")
    Observable<JsonObject> enrollActivity(@FieldMap Map<String, Object> params);

    /**
     * receiveRewardBonus claims through shop-star/bonus-rec and returns raw HttpResult. The two
     * claim calls differ in both path and response shape.
     */
    @FormUrlEncoded
    @POST("activity/take-reward")
    Observable<JsonObject> receiveReward(@FieldMap Map<String, Object> params);

    /**
     * sign/do-sign is the only write in the sign/ group with a typed result. exchange-goods
     * returns raw JSON.
     */
    @FormUrlEncoded
    @POST("sign/do-sign")
    Observable<HttpResult<DoSignBean>> doSign(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("activity/layer")
    Observable<HttpResult<ActivityLayerBean>> getActivityLayer(@FieldMap Map<String, Object> params);

    /**
     * A write that returns the same OrderMapBean as getOrderMap.
     */
    @FormUrlEncoded
    @POST("order/change-end-reason")
    Observable<HttpResult<OrderMapBean>> changeEndReason(@FieldMap Map<String, Object> params);

    /**
     * Both goods payment calls here return raw JSON, so callers read the amounts by member name.
     */
    @FormUrlEncoded
    @POST("goods/pre-payment")
    Observable<JsonObject> orderPrePayment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/get-goods-money")
    Observable<JsonObject> getGoodsMoney(@FieldMap Map<String, Object> params);

    /**
     * Binds goods/get-create-order-info to GoodsCreateOrderInfo, which is separate from the
     * GoodsCreateBean that createGoodsOrder returns.
     */
    @FormUrlEncoded
    @POST("goods/get-create-order-info")
    Observable<HttpResult<GoodsCreateOrderInfo>> getLocationRegion(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/create")
    Observable<HttpResult<GoodsCreateBean>> createGoodsOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/goods-detail")
    Observable<HttpResult<GoodsDetailBean>> getGoodsDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/goods-order-detail")
    Observable<HttpResult<GoodsOrderDetail>> getGoodsOrderDetail(@FieldMap Map<String, Object> params);

    /**
     * Its entries are opened through getGoodsOrderDetail.
     */
    @FormUrlEncoded
    @POST("goods/goods-order-list")
    Observable<HttpResult<GoodsOrderListBean>> getGoodsOrderList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sign/ex-code-goods-info")
    Observable<HttpResult<SignExCodeGoodsInfoBean>> getSignExCodeGoodsInfo(@FieldMap Map<String, Object> params);

    /**
     * The root get-code path is not the same as shop/get-code, which getShopCode uses.
     */
    @FormUrlEncoded
    @POST("get-code")
    Observable<JsonObject> getCode(@FieldMap Map<String, Object> params);

    /**
     * The only security/ path in the interface.
     */
    @FormUrlEncoded
    @POST("security/login-password")
    Observable<JsonObject> updatePassword(@FieldMap Map<String, Object> params);

    /**
     * One of three site/ calls for binding a mobile number, together with getBindPhoneCode and
     * bindPhoneLogin.
     */
    @FormUrlEncoded
    @POST("site/wechat-bind-mobile-validate")
    Observable<JsonObject> checkBindPhoneCode(@FieldMap Map<String, Object> params);

    /**
     * Its code request goes to site/sign-up-code through sendVerifyCode.
     */
    @FormUrlEncoded
    @POST("site/sign-up")
    Observable<JsonObject> register(@FieldMap Map<String, Object> params);

    /**
     * Returns the untyped JSON of shop/get-info for callers that read fields themselves;
     * getProviderInfo is the typed form of the same call.
     */
    @FormUrlEncoded
    @POST("shop/get-info")
    Observable<JsonObject> getSellerInfo(@FieldMap Map<String, Object> params);

    /**
     * Same endpoint as getSellerInfo, but the body is bound to HttpResult<InfoBean> instead of a
     * raw JsonObject; both must change together if the path moves.
     */
    @FormUrlEncoded
    @POST("shop/get-info")
    Observable<HttpResult<InfoBean>> getProviderInfo(@FieldMap Map<String, Object> params);

    /**
     * The method is form-encoded, not multipart, so anything uploaded here travels as URL-encoded
     * string fields.
     */
    @FormUrlEncoded
    @POST("site/upload")
    Observable<JsonObject> uploadSite(@FieldMap Map<String, Object> params);

    /**
     * One of several login paths, together with site/provider-login and shop/face-login.
     */
    @FormUrlEncoded
    @POST("site/provider-wechat-login")
    Observable<JsonObject> wechatLoginProvider(@FieldMap Map<String, Object> params);

    /**
     * type-info, show-type-info and type-update all return raw JSON.
     */
    @FormUrlEncoded
    @POST("shop/type-info")
    Observable<JsonObject> fetchShopTypeInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/full-time-income")
    Observable<JsonObject> getFullTimeIncome(@FieldMap Map<String, Object> params);

    /**
     * The only truck/ call outside the order flow below.
     */
    @FormUrlEncoded
    @POST("truck/auth-receive-code")
    Observable<JsonObject> verifyReceiveCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/type-update")
    Observable<JsonObject> updateShopType(@FieldMap Map<String, Object> params);

    /**
     * Takes a String map, as submitTruckApply does.
     */
    @FormUrlEncoded
    @POST("apply/apply-save")
    Observable<JsonObject> submitSettledApply(@FieldMap Map<String, String> params);

    /**
     * Posts to order/update-order-assign.
     */
    @FormUrlEncoded
    @POST("order/update-order-assign")
    Observable<JsonObject> agreeDispatchOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/save-health-cert")
    Observable<JsonObject> submitHealthCertificate(@FieldMap Map<String, Object> params);

    /**
     * Writes to shop/save-info, while reads come from shop/get-info through getSellerInfo and
     * getProviderInfo.
     */
    @FormUrlEncoded
    @POST("shop/save-info")
    Observable<JsonObject> updateSellerInfo(@FieldMap Map<String, Object> params);

    /**
     * Takes a String map, while getBailIndexAll takes an Object map.
     */
    @FormUrlEncoded
    @POST("shop/bail-index")
    Observable<JsonObject> getDepositInfo(@FieldMap Map<String, String> params);

    /**
     * Typed as DepositBean, while shop/bail-index on getDepositInfo comes back as a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("shop/bail-index-all")
    Observable<HttpResult<DepositBean>> getBailIndexAll(@FieldMap Map<String, Object> params);

    /**
     * Returns raw JSON for shop/get-apply-info.
     */
    @FormUrlEncoded
    @POST("shop/get-apply-info")
    Observable<JsonObject> getSettledInReapplyInfo(@FieldMap Map<String, Object> params);

    /**
     * Typed counterpart to the apply information calls; getSettledInReapplyInfo returns raw JSON
     * instead.
     */
    @FormUrlEncoded
    @POST("shop/get-apply-status")
    Observable<HttpResult<SettledInfoBean>> getSettledInfo(@FieldMap Map<String, Object> params);

    /**
     * startWork and stopWork are separate endpoints rather than one call with a status flag.
     */
    @FormUrlEncoded
    @POST("shop/online")
    Observable<JsonObject> startWork(@FieldMap Map<String, Object> params);

    /**
     * The counterpart of startWork. getOnlineStatus reads state from shop/get-shops-online-status.
     */
    @FormUrlEncoded
    @POST("shop/offline")
    Observable<JsonObject> stopWork(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/get-band-code")
    Observable<JsonObject> getBindPhoneCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/wechat-band-mobile")
    Observable<JsonObject> bindPhoneLogin(@FieldMap Map<String, Object> params);

    /**
     * The body is form-encoded, so the log content goes as field text.
     */
    @FormUrlEncoded
    @POST("upload-log")
    Observable<JsonObject> uploadLog(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/get-order-count")
    Observable<JsonObject> getOrderCount(@FieldMap Map<String, Object> params);

    /**
     * The order/ reads here all return JsonObject, unlike order/order-map.
     */
    @FormUrlEncoded
    @POST("order/order-detail")
    Observable<JsonObject> getOrderDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/get-shipping-address")
    Observable<JsonObject> getShippingAddress(@FieldMap Map<String, Object> params);

    /**
     * A raw HttpResult, like submitArriveAddress, so any payload stays unbound.
     */
    @FormUrlEncoded
    @POST("order/updata-photo-order-info")
    Observable<HttpResult> updateOrderEndInfo(@FieldMap Map<String, Object> params);

    /**
     * Returns JsonObject, so the caller pulls the session data out by member name.
     */
    @FormUrlEncoded
    @POST("site/provider-login")
    Observable<JsonObject> login(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/provider-logout")
    Observable<JsonObject> logout(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/check-version")
    Observable<JsonObject> checkVersion(@FieldMap Map<String, Object> params);

    /**
     * Reads the image upload config from utils/get-image-config as raw JSON.
     */
    @FormUrlEncoded
    @POST("utils/get-image-config")
    Observable<JsonObject> getOssToken(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/get-regeo")
    Observable<JsonObject> getCityByLocation(@FieldMap Map<String, Object> params);

    /**
     * RegionBean is bound to the whole body with no envelope class around it.
     */
    @FormUrlEncoded
    @POST("site/get-region-list")
    Observable<RegionBean> getRegionList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/sea")
    Observable<JsonObject> getOrderSea(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/index")
    Observable<JsonObject> getGoodsIndex(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/get-range")
    Observable<JsonObject> getGoodsRange(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/get-shops-online-status")
    Observable<JsonObject> getOnlineStatus(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/show-type-info")
    Observable<JsonObject> getShowTypeInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/face-conditions")
    Observable<JsonObject> getShopFaceConditions(@FieldMap Map<String, Object> params);

    /**
     * A raw HttpResult, so only the envelope matters to callers.
     */
    @FormUrlEncoded
    @POST("shop/record-phone-info")
    Observable<HttpResult> uploadDeviceInfo(@FieldMap Map<String, Object> params);

    /**
     * shop/face-conditions through getShopFaceConditions is a separate read in the same shop/face-
     * family.
     */
    @FormUrlEncoded
    @POST("shop/face-login")
    Observable<JsonObject> verifyFace(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/find-password-code")
    Observable<JsonObject> getSmsCode(@FieldMap Map<String, Object> params);

    /**
     * Its code request goes to site/find-password-code through getSmsCode.
     */
    @FormUrlEncoded
    @POST("site/find-password")
    Observable<JsonObject> findPassword(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("site/sign-up-code")
    Observable<JsonObject> sendVerifyCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("apply/truck")
    Observable<JsonObject> submitTruckApply(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("document/get-new")
    Observable<JsonObject> getDocument(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shop/get-code")
    Observable<JsonObject> getShopCode(@FieldMap Map<String, Object> params);

    /**
     * Shares its path with getOrderList; callers parse the JsonObject themselves.
     */
    @FormUrlEncoded
    @POST("order/provider-list")
    Observable<JsonObject> getProviderOrderList(@FieldMap Map<String, Object> params);

    /**
     * Raw HttpResult, like updateOrderEndInfo; any payload is not typed.
     */
    @FormUrlEncoded
    @POST("order/photo-order-arrive")
    Observable<HttpResult> submitArriveAddress(@FieldMap Map<String, Object> params);

    /**
     * Posts to order/provider-transfer-order. The nearby riders come from map/provider-nearby
     * through getTransferInfo.
     */
    @FormUrlEncoded
    @POST("order/provider-transfer-order")
    Observable<JsonObject> transferOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("map/provider-nearby")
    Observable<JsonObject> getTransferInfo(@FieldMap Map<String, Object> params);

    /**
     * A raw HttpResult, so the count is not bound to a typed field.
     */
    @FormUrlEncoded
    @POST("provider/get-message-sum")
    Observable<HttpResult> getUnreadMessageCount(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/provider-list")
    Observable<JsonObject> getOrderList(@FieldMap Map<String, Object> params);

    /**
     * The errand-buy group has save-order-fee, robbing, worker-cancel, delivery-arrival,
     * worker-cancel-flow and worker-progress, and every one returns JsonObject.
     */
    @FormUrlEncoded
    @POST("errand-buy/save-order-fee")
    Observable<JsonObject> submitGoodsFee(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-buy/robbing")
    Observable<JsonObject> grabOrder135(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-buy/worker-cancel")
    Observable<JsonObject> cancelBuyOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-buy/delivery-arrival")
    Observable<JsonObject> uploadBuyCertificate(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-buy/worker-cancel-flow")
    Observable<JsonObject> cancelType135Order(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-buy/worker-progress")
    Observable<JsonObject> updateBuyStatus(@FieldMap Map<String, Object> params);

    /**
     * errand-take has only take-photos and worker-cancel-flow in this interface.
     */
    @FormUrlEncoded
    @POST("errand-take/take-photos")
    Observable<JsonObject> takeErrandPhotos(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-take/worker-cancel-flow")
    Observable<JsonObject> cancelType142Order(@FieldMap Map<String, Object> params);

    /**
     * The errand-do group has robbing, worker-cancel, worker-progress and worker-cancel-flow.
     */
    @FormUrlEncoded
    @POST("errand-do/robbing")
    Observable<JsonObject> grabOrder137(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-do/worker-cancel")
    Observable<JsonObject> cancelDueOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-do/worker-progress")
    Observable<JsonObject> updateDueStatus(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-do/worker-cancel-flow")
    Observable<JsonObject> cancelType137Order(@FieldMap Map<String, Object> params);

    /**
     * The errand-send group has the same four paths as errand-do, under unnumbered method names.
     */
    @FormUrlEncoded
    @POST("errand-send/robbing")
    Observable<JsonObject> grabOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-send/worker-cancel")
    Observable<JsonObject> cancelOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-send/worker-cancel-flow")
    Observable<JsonObject> cancelErrandOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("errand-send/worker-progress")
    Observable<JsonObject> updateErrandOrderStatus(@FieldMap Map<String, Object> params);

    /**
     * The truck order flow has the same four paths plus upload-receipt-photo.
     */
    @FormUrlEncoded
    @POST("truck/robbing")
    Observable<JsonObject> grabOrder144(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("truck/worker-cancel")
    Observable<JsonObject> cancelOrder144(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("truck/worker-cancel-flow")
    Observable<JsonObject> cancelType144Order(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("truck/worker-progress")
    Observable<JsonObject> updateTruckStatus144(@FieldMap Map<String, Object> params);

    /**
     * Receipt photos go as form fields, like every other call here.
     */
    @FormUrlEncoded
    @POST("truck/upload-receipt-photo")
    Observable<JsonObject> submitSignImage(@FieldMap Map<String, Object> params);

    /**
     * major and biz-send have cancel and cancel-flow, and major has robbing; neither has a progress
     * call in this interface.
     */
    @FormUrlEncoded
    @POST("major/worker-cancel")
    Observable<JsonObject> cancelCommonOrder(@FieldMap Map<String, Object> params);

    /**
     * major/robbing has no truck-style progress path next to it.
     */
    @FormUrlEncoded
    @POST("major/robbing")
    Observable<JsonObject> grabOrder138(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("major/worker-cancel-flow")
    Observable<JsonObject> cancelType138Order(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("biz-send/worker-cancel")
    Observable<JsonObject> cancelBizErrandOrder(@FieldMap Map<String, Object> params);

    /**
     * biz-send has only the two cancel paths.
     */
    @FormUrlEncoded
    @POST("biz-send/worker-cancel-flow")
    Observable<JsonObject> cancelBizOrder(@FieldMap Map<String, Object> params);

    /**
     * Posts to shop/change-system-dispatch-status and returns raw JSON.
     */
    @FormUrlEncoded
    @POST("shop/change-system-dispatch-status")
    Observable<JsonObject> setSystemDispatch(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("sign/exchange-goods")
    Observable<JsonObject> exchangeSignGoods(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(" ")
    Observable<JsonObject> callBlankPath(@FieldMap Map<String, Object> params);

    /**
     * getThawInfo and cancelThawApply work as a pair on the same deposit; revoke only makes sense
     * after a refund request.
     */
    @FormUrlEncoded
    @POST("shop/bail-refund")
    Observable<JsonObject> getThawInfo(@FieldMap Map<String, Object> params);

    /**
     * Takes an Object map with the same form shape as getThawInfo.
     */
    @FormUrlEncoded
    @POST("shop/bail-refund-revoke")
    Observable<JsonObject> cancelThawApply(@FieldMap Map<String, Object> params);
}
