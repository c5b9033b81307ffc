/*
 * Account state lives in PrefsStore entries: "online_status" equal to "1" means online, and a
 * non-empty "key" means a user is logged in. Both logout paths first post events for going off
 * work and for zero unfinished orders. They then clear stored profile fields only if a key is
 * present, and open the login screen as a new task from the application context. Only logout also
 * calls SessionManager's logout and clears the shop, type and provider fields.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvera.rider.application.App;
import com.dalvera.rider.eventbus.UnfinshOrderNumEvent;
import com.dalvera.rider.eventbus.WorkEvent;
import com.dalvera.rider.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 账户相关Util
 * </pre>
 */
public class AccountUtil {
    //判断是否上线
    public static boolean isOnline(Context context){
            // The context argument is unused; a missing entry defaults to "0", so an unset status
            // counts as offline, exactly as in isOnlineStatus.
            String field = PrefsStore.get("online_status", "0");
            if ("1".equals(field)) {
                return true;
            }
            return false;
    }
    public static boolean isOnlineStatus(){
        String field = PrefsStore.get("online_status", "0");
        if ("1".equals(field)) {
            return true;
        }
        return false;
    }
    /**
     * <pre>
     *     desc   : 登出到登录页
     * </pre>
     */
    public static void logout() {
        //下班
        EventBus.getDefault().post(new WorkEvent(false));
        // Both events are posted whether or not anyone is logged in, so subscribers reset even on
        // a repeated logout.
        EventBus.getDefault().post(new UnfinshOrderNumEvent(0));
        // An empty "key" means nobody is logged in, so the clearing block is skipped; the session
        // logout and the login screen still happen.
        if (!TextUtils.isEmpty(PrefsStore.get("key", ""))) {
            PrefsStore.put("id", "");
            PrefsStore.put("password", "");
            PrefsStore.put("nickname", "");
            PrefsStore.put("sex", "");
            PrefsStore.put("key", "");
            PrefsStore.put("userphoto", "");
            // The daily counters are written as the number 0, while most other fields go back to
            // an empty string and "provider_star" and "mobile" go back to "0".
            PrefsStore.put("today_order_count",0);
            PrefsStore.put("today_income_amount" , 0);
            PrefsStore.put("online_status" , "0");
            PrefsStore.put("provider_star" , "0");
            PrefsStore.put("mobile" , "0");
            PrefsStore.put("is_settled","");
            PrefsStore.put("userphoto", "");
            PrefsStore.put("is_settled", "");
            PrefsStore.put("type_id", "");
            PrefsStore.put("bail_payed", "");
            PrefsStore.put("provider_id","");
            PrefsStore.put("shops_city","");
            PrefsStore.put("shops_address","");
            PrefsStore.put("shops_location","");
            PrefsStore.put("job_time","");
            PrefsStore.put("type_label","");
            PrefsStore.put("shop_names","");
        }
        SessionManager.getInstance().logout();
        Intent intent = new Intent(App.getContext(), LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }
    /**
     * <pre>
     *     desc   : 提示后登出到登录页
     * </pre>
     */
    public static void logoutWithToast() {
        EventBus.getDefault().post(new WorkEvent(false));
        EventBus.getDefault().post(new UnfinshOrderNumEvent(0));
        // This path clears a smaller set of fields than logout and skips SessionManager, so the
        // shop, type and provider entries keep their values.
        if (!TextUtils.isEmpty(PrefsStore.get("key", ""))) {
            PrefsStore.put("id", "");
            PrefsStore.put("password", "");
            PrefsStore.put("nickname", "");
            PrefsStore.put("sex", "");
            PrefsStore.put("key", "");
            PrefsStore.put("userphoto", "");
            PrefsStore.put("today_order_count",0);
            PrefsStore.put("today_income_amount" , 0);
            PrefsStore.put("online_status" , "0");
            PrefsStore.put("provider_star" , "0");
            PrefsStore.put("mobile" , "0");
            PrefsStore.put("is_settled","");
        }
        // The toast tells the user the account was taken offline and must log in again; it is
        // shown before the login screen opens.
        ToastUtils.showShort(App.getContext(), "该账号已下线,请重新登录!");
        Intent intent = new Intent(App.getContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    /**
     * 判断当前用户是否已登录
     *
     * @return boolean
     */
    public static boolean isLoggedIn() {
        // Login state depends only on a non-empty "key" entry; no other field is consulted.
        return !TextUtils.isEmpty(PrefsStore.get("key", ""));
    }
}
