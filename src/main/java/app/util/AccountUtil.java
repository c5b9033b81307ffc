package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvera.rider.application.App;
import com.dalvera.rider.eventbus.UnfinshOrderNumEvent;
import com.dalvera.rider.eventbus.WorkEvent;
import com.dalvera.rider.login.LoginActivity;

/**
 * <pre>
 *     desc   : 账户相关Util
 * </pre>
 */
public class AccountUtil {
    //判断是否上线
    public static boolean isOnline(Context context){
            String field = SpHelper.get("online_status", "0");
            if ("1".equals(field)) {
                return true;
            }
            return false;
    }
    public static boolean isOnlineStatus(){
        String field = SpHelper.get("online_status", "0");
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
        k.a.a.c_2.b().b(new WorkEvent(false));
        k.a.a.c_2.b().b(new UnfinshOrderNumEvent(0));
        if (!TextUtils.isEmpty(SpHelper.get("key", ""))) {
            SpHelper.put("id", "");
            SpHelper.put("password", "");
            SpHelper.put("nickname", "");
            SpHelper.put("sex", "");
            SpHelper.put("key", "");
            SpHelper.put("userphoto", "");
            SpHelper.put("today_order_count",0);
            SpHelper.put("today_income_amount" , 0);
            SpHelper.put("online_status" , "0");
            SpHelper.put("provider_star" , "0");
            SpHelper.put("mobile" , "0");
            SpHelper.put("is_settled","");
            SpHelper.put("userphoto", "");
            SpHelper.put("is_settled", "");
            SpHelper.put("type_id", "");
            SpHelper.put("bail_payed", "");
            SpHelper.put("provider_id","");
            SpHelper.put("shops_city","");
            SpHelper.put("shops_address","");
            SpHelper.put("shops_location","");
            SpHelper.put("job_time","");
            SpHelper.put("type_label","");
            SpHelper.put("shop_names","");
        }
        SessionManager.getInstance().logout();
        Intent intent = new Intent(App.getContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }
    /**
     * <pre>
     *     desc   : 提示后登出到登录页
     * </pre>
     */
    public static void logoutWithToast() {
        k.a.a.c_2.b().b(new WorkEvent(false));
        k.a.a.c_2.b().b(new UnfinshOrderNumEvent(0));
        if (!TextUtils.isEmpty(SpHelper.get("key", ""))) {
            SpHelper.put("id", "");
            SpHelper.put("password", "");
            SpHelper.put("nickname", "");
            SpHelper.put("sex", "");
            SpHelper.put("key", "");
            SpHelper.put("userphoto", "");
            SpHelper.put("today_order_count",0);
            SpHelper.put("today_income_amount" , 0);
            SpHelper.put("online_status" , "0");
            SpHelper.put("provider_star" , "0");
            SpHelper.put("mobile" , "0");
            SpHelper.put("is_settled","");
        }
        ToastUtil.showToast(App.getContext(), "该账号已下线,请重新登录!");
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
        return !TextUtils.isEmpty(SpHelper.get("key", ""));
    }
}
