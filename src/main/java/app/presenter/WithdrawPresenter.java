/*
 * Submits a withdrawal of the given amount to the given account, with the user's password and
 * stored access token, as a form post through HttpRequests. The reply's code picks the callback:
 * "0" calls onCancel on the StatusListener, and anything else sends the server message to onError.
 */
package app.presenter;

import app.callback.StatusListener;
import app.config.Urls;
import app.listener.StringResultListener;
import app.network.ApiHelper;
import app.util.GeoBitmapUtil.PrefsStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawPresenter {

    private StatusListener view;

    public WithdrawPresenter(StatusListener view)
    {
        this.view=view;
        ApiHelper.getService();
    }

    public void withdraw(String money,String accountId,String password){
        HashMap<String, Object> map=new HashMap<>();
        map.put("access_token", PrefsStore.getString("key",""));
        map.put("api_version","1.0");
        map.put("money",money);
        map.put("account_id",accountId);
        map.put("password",password);
        // money, accountId and password are sent exactly as given, with no checks here.
        HttpRequests.postRequest(Urls.bailThawUrl,map, new StringResultListener() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String code=jsonObject.optString("code");
                    String message=jsonObject.optString("message");
                    if (code.equals("0")){
                        view.onCancel();
                    }else {
                        view.onError(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // Network failures reach the view through the same onError as server rejections,
                // carrying the text HttpRequests chose; a 401 skips this and logs out instead.
                view.onError(msg);

            }

        });
    }
}
