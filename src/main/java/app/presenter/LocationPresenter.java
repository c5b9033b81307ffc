/*
 * Links the location SDK to the backend for one screen: onLocationChanged stores the latest place
 * name, province and coordinates in PrefsStore, and uploadLocation later reads those stored values
 * to send with a location string from the caller. checkUpdate and getUserInfo fetch version-update
 * info and home data and turn the server's code field into calls on the ActionListener view. The
 * presenter keeps no request state of its own; PrefsStore keys such as "key", "address" and
 * "tradingArea" carry the data between location callbacks and requests.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import app.callback.ActionListener;
import app.config.Urls;
import app.listener.StringResultListener;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.network.ApiHelper;
import app.util.AccountUtil;
import app.util.GeoBitmapUtil;
import app.util.GeoBitmapUtil.PrefsStore;
import app.util.AppLogger;
import app.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class LocationPresenter implements AMapLocationListener {

    /**
     * Every result path calls this directly without a null check, so it must be non-null.
     */
    private ActionListener view;
    private Context context;
    /**
     * Last place name accepted by onLocationChanged.
     */
    private String address;

    public LocationPresenter(Context context, ActionListener view) {
        this.view = view;
        this.context = context;
        ApiHelper.getService();
    }

    /**
     * 版本更新
     */
    public void checkUpdate() {
        // api_version and app_type are fixed values; version comes from PrefsStore and is empty if
        // it was never stored.
        HashMap<String, Object> map = new HashMap();
        map.put("api_version", "1.0");
        map.put("version", GeoBitmapUtil.PrefsStore.getString("version", ""));
        map.put("app_type", "4");

        RetrofitClient.subscribe(RetrofitClient.getInstance()
                .createService().checkVersion(map), new ApiSubscriber<com.google.gson.JsonObject>(null) {

            @Override
            public void onSuccess(com.google.gson.JsonObject result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("message");
                    // Only code "0" with a data object yields update info, and update is read with
                    // optInt, so a missing field gives 0. Any other code shows its message, except
                    // "91000", which is dropped silently.
                    if (code.equals("0")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            int status = data.optInt("update");
                            String url = data.optString("url");
                            String title = data.optString("title");
                            String content = data.optString("content");
                            view.onResult(status, title, content, url);
                        } else {
                            view.onInfo(msg);
                        }
                    } else {
                        if (code.equals("91000")) {
                        }else {
                            view.onInfo(msg);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onNetworkError() {

            }
        });
    }


    //实现地图定位结果监听，解析定位结果
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Needs both a place name and a city; anything else, including a null location, only shows
        // a failure toast and leaves PrefsStore unchanged.
        if (aMapLocation != null && aMapLocation.getPoiName() != null && aMapLocation.getCity() != null) {
            if (aMapLocation.getCity() != null) {
                address = aMapLocation.getPoiName();
                PrefsStore.setString("preaddr", address);
                PrefsStore.setString("province", aMapLocation.getProvince());
                // Coordinates are stored only when the latitude cast to int is positive: 31.2
                // becomes 31 and is stored, while 0.5 becomes 0 and is skipped, as is any southern
                // latitude, so the previously stored loclat and loclong remain.
                if ((int) aMapLocation.getLatitude() > 0) {
                    PrefsStore.setString("loclat", aMapLocation.getLatitude() + "");
                    PrefsStore.setString("loclong", aMapLocation.getLongitude() + "");
                }
                // The same place name is written under address, addr and tradingArea, so
                // uploadLocation's tradingArea-first lookup finds this value after any accepted
                // fix.
                PrefsStore.setString( "address", address );
                PrefsStore.setString("addr", address);
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                PrefsStore.setString("tradingArea", address);
            }
        } else {
            ToastUtils.showWithLog(context, "获取位置信息失败!");
        }

    }

    /**
     * 上传定位
     */
    public void uploadLocation(String locations) {
        // A logged-out account takes the logout path and no request is sent.
        if (!AccountUtil.isLoggedIn()) {
            AccountUtil.logout();
            return;
        }
        final String location = locations;
        HashMap<String, String> param = new HashMap<>();
        param.put( "access_token", PrefsStore.getString("key", "") );
        param.put("api_version", "1.1");
        // tradingArea is preferred, and address is used only when tradingArea is empty.
        if (TextUtils.isEmpty(PrefsStore.getString("tradingArea", ""))) {
            param.put( "user_address", PrefsStore.getString( "address", "" ) );
        } else {
            param.put("user_address", PrefsStore.getString("tradingArea", ""));
        }
        param.put("user_location", location);
        String log = "time:" + System.currentTimeMillis() + ",location:" + location + ",address:" + PrefsStore.getString("address", "") + ",tradingArea:" + PrefsStore.getString("tradingArea", "") + "\n";
        AppLogger.logDefault("time:" + System.currentTimeMillis() + ",location:" + location + ",address:" + PrefsStore.getString("address", "")  + ",tradingArea:" + PrefsStore.getString("tradingArea", "") + "\n");
        HttpRequests.postRequestWithToken( Urls.updateLocationUrl, param,
              new app.listener.StringResultListener() {

                  @Override
                  public void onResult(String result) {
                      try {
                          JSONObject jObj = new JSONObject(result);
                          String code = jObj.getString("code");
                          String msg = jObj.getString("message");
                          // Code "20000" passes the message to onNotify and then calls onWarn with
                          // an empty string; code "0" calls onStart; other codes, parse errors and
                          // network errors produce no callback.
                          switch (code) {
                              case "20000":
                                  view.onNotify(msg);
                                  view.onWarn("");
                                  break;
                              case "0":
                                  view.onStart();
                                  break;
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }

                  @Override
                  public void onError(String error) {
                  }

              } );
    }

    /**
     * 首页的请求
     */
    public void getUserInfo() {
        // The default "0" means a missing key lets the request go ahead; only a key stored as an
        // empty string stops it.
        if(PrefsStore.getString("key","0").equals("")){
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version","1.2");
        params.put("access_token", PrefsStore.getString( "key", "" ));
        params.put("version",PrefsStore.getString("version",""));
        HttpRequests.postRequest(Urls.shopHomeUrl, params, new
                StringResultListener() {
                    @Override
                    public void onResult(String result) {
                        try{
                            JSONObject jObj = new JSONObject(result);
                            String resultCode = jObj.getString("code");
                            String message = jObj.getString("message");
                            // Code "0" passes the whole response object to onData, "20000" shows
                            // the message, and every other code goes to onStartError; a reply
                            // without code or message makes getString throw and ends in onInfo
                            // with an empty string.
                            switch (resultCode) {
                                case "0":
                                    view.onData(jObj);
                                    break;
                                case "20000":
                                    view.onInfo(message);
                                    break;
                                default:
                                    view.onStartError(message);
                                    break;
                            }
                        }catch (Exception e){
                            view.onInfo("");
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(String msg) {
                    }
                });
    }


}
