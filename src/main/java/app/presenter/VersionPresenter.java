/*
 * Checks with the backend whether a newer app version exists and builds the version label shown to
 * the user, reporting both through a MessageListener. checkVersion posts the stored version
 * through the RequestApi from ApiHelper and returns the update flag, title, content and download
 * url via onCode; loadVersionName reads the installed versionName and adds a prefix chosen from
 * the base URL.
 */
package app.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.callback.MessageListener;
import app.config.ApiConfig;
import app.config.Urls;
import app.http.api.RequestApi;
import app.listener.StringResultListener;
import app.network.ApiHelper;
import app.util.GeoBitmapUtil.PrefsStore;

import java.util.HashMap;

import org.json.JSONObject;

public class VersionPresenter {

    private MessageListener view;

    private RequestApi model;

    public VersionPresenter(MessageListener view) {
        this.view = view;
        this.model = ApiHelper.getService();
    }

    /**
     * 检测版本的接口
     */
    public void checkVersion() {
        String token = view.getKey();
        String checkVersionUrl = Urls.checkVersionUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("api_version", "1.0");
        map.put("version", PrefsStore.getString("version", ""));
        map.put("app_type", "4");
        // Nothing is sent when the view's key is empty; getKey must not return null, since equals
        // is called on its result.
        if (!token.equals("")) {
            model.postForm(checkVersionUrl, map, new StringResultListener() {
                @Override
                public void onResult(String response) {
                    try {
                        // Called before parsing, so it runs for every response that arrives, even
                        // one that then fails to parse.
                        view.onFinish();
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code");
                        String msg = jsonObject.optString("message");
                        // Codes other than "0" produce no further callback after onFinish; a parse
                        // exception shows the parse-error tip instead.
                        if (code.equals("0")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                int status = data.optInt("update");
                                String url = data.optString("url");
                                String title = data.optString("title");
                                String content = data.optString("content");
                                view.onCode(status, title, content, url);
                            } else {
                                view.onTip(msg);
                            }
                        }
                    } catch (Exception e) {
                        view.onTip("数据解析错误!");
                    }
                }

                @Override
                public void onError(String msg) {
                    view.onTip("请检查网络!");
                }
            });
        }
    }

    /**
     * 加载版本号
     */

    public void loadVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label prefix follows the base URL: one containing "dev" gives "devv" plus the
        // version name, e.g. "devv1.2.0", one containing "beta" gives "betav1.2.0", anything else
        // "v1.2.0". The dev check runs first, so a URL containing both matches dev.
        if (info == null) {
            view.onTip("获取版本号失败");
        } else if (ApiConfig.workerBaseUrl.contains("dev")) {
            view.onRetry("devv" + info.versionName);
        } else if (ApiConfig.workerBaseUrl.contains("beta")) {
            view.onRetry("betav" + info.versionName);
        } else {
            view.onRetry("v" + info.versionName);
        }
    }
}
