/*
 * Static helpers for an Android app. They query running tasks, set system-UI flags on an
 * activity's decor view, and hand a route to a map app. Others fetch health-certificate status to
 * toggle a tip banner, post a list-refresh event, convert dp to px, group sign-in history by
 * month, draw text onto a resource bitmap and strip characters from strings. The helpers share no
 * state. Both bitmap builders funnel through drawTextBitmap, with a TextStyle supplying position,
 * size and colour. The certificate tip relies on bindUploadCertClick to make its banner open the
 * upload screen.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.certificates.GetHealthCertStatusBean;
import com.dalvera.rider.bean.sign.PrizeGroupBean;
import com.dalvera.rider.bean.sign.SignHistoryBean;
import com.dalvera.rider.mxmine.mxsetting.certificates.MyCertificatesUploadActivity;
import com.dalvera.rider.utils.CheckLocationUtils;

import app.net.ApiSubscriber;
import app.net.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;

public class RiderUtils {

    /**
     * 判断指定包名的app是否在运行的任务中（栈顶或栈底activity）
     * @param packageName app的包名
     */
    public static boolean isPackageOnTop(Context context, String packageName) {
        // Scans up to 100 running tasks and matches the package against both the top and the base
        // activity of each; the first match returns true. On recent Android versions
        // getRunningTasks is limited to the caller's own tasks.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : runningTasks) {
            if (task.topActivity.getPackageName().equals(packageName) || task.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前页面设置全屏布局（内容延伸到状态栏下方）
     */
    public static void setImmersiveMode(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        final UiModeManager manager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        // LAYOUT_FULLSCREEN lets content draw under the status bar and LAYOUT_STABLE keeps the
        // insets constant; setSystemUiVisibility replaces any flags set before rather than adding
        // to them.
        int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | //是全屏显示
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE; //是保留位置
        decorView.setSystemUiVisibility(newUiOptions);
    }

    /**
     * 设置状态栏为浅色模式（黑色字体），布局延伸到状态栏下方
     */
    public static void setLightStatusBar(Activity activity){
        final View decorView = activity.getWindow().getDecorView();
        final UiModeManager manager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        // Same flags as setImmersiveMode plus LIGHT_STATUS_BAR, which asks for dark status-bar
        // icons; calling either method overwrites the other's flags.
        int newUiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(newUiOptions);
    }

    /**
     * 获取android activity的className
     */
    public static String getTopActivityClassName(Context context){
        ActivityManager am ;
        ComponentName cn ;

        //返回手机的运行的activity
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task is requested; get(0) throws IndexOutOfBoundsException if the list
        // comes back empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        //获取正在前台运行的activity
        cn = runningTaskInfos.get(0).topActivity;

        return cn.getClassName();
    }

    public static boolean parseRouteJson(Context context, String route_json, String startLocation, String endLocation){
        boolean result = false;
        CheckLocationUtils gaoDeUtils = new CheckLocationUtils(context);
        boolean isGaode = gaoDeUtils.isAppInstalled("com.autonavi.minimap");
        if (isGaode) {//已安装高德地图
            try {
                JSONArray json = new JSONArray(route_json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns true only when the map package is installed, after handing the route JSON and both
     * locations to openAmap; otherwise nothing is launched and false is returned.
     */
    public static boolean navigateWithAmap(Context context, JSONArray json, String startLocation, String endLocation){
        boolean result = false;
        CheckLocationUtils gaoDeUtils = new CheckLocationUtils(context);
        boolean isGaode = gaoDeUtils.isAppInstalled("com.autonavi.minimap");
        if (isGaode) {
            result = true;
            gaoDeUtils.openAmap("com.autonavi.minimap", json, startLocation, endLocation);
        }
        return result;
    }

    /**
     * 请求接口判断用户健康证是否有问题
     */
    public static void refreshHealthCertTip(TextView tv_health_tip, RelativeLayout rl_health_tip, Activity activity){
        // A missing view or activity skips the request entirely, so no network call is made.
        if (rl_health_tip == null || tv_health_tip == null || activity == null){
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        // The access token is read from preferences under "key", defaulting to an empty string
        // when absent.
        requestMap.put("access_token", PrefsStore.getString("key", ""));
        requestMap.put("api_version", "1.0");
        requestMap.put("cate_id", 4);

        // The callback runs when the request completes and updates the two banner views captured
        // from the parameters.
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getHealthCertStatus(requestMap), new ApiSubscriber<HttpResult<GetHealthCertStatusBean>>(null) {
            @Override
            public void onSuccess(HttpResult<GetHealthCertStatusBean> result) {
                if(result.isSuccessCode() && result.getData() != null){
                    GetHealthCertStatusBean data = result.getData();
                    // The banner is hidden and given the upload text before the checks, so a
                    // status outside the cases below leaves it hidden.
                    rl_health_tip.setVisibility(View.GONE);
                    tv_health_tip.setText("温馨提示：当前区域需上传【健康证】才能接单。去上传 >");
                    // Only verify_status 1 can show a tip: statuses "5", "3" and "2" show an
                    // upload prompt and make the banner clickable, while "0" shows the
                    // under-review text without binding a click.
                    if(data.getVerify_status() == 1){
                        switch (data.getStatus()){
                            case "5":
                                tv_health_tip.setText("温馨提示：当前区域需上传【健康证】才能接单。去上传 >");
                                rl_health_tip.setVisibility(View.VISIBLE);
                                bindUploadCertClick(activity, rl_health_tip);
                                break;
                            case "3":
                                tv_health_tip.setText("温馨提示：您的【健康证】审核不通过。重新上传 >");
                                rl_health_tip.setVisibility(View.VISIBLE);
                                bindUploadCertClick(activity, rl_health_tip);
                                break;
                            case "2":
                                tv_health_tip.setText("温馨提示：您的【健康证】已过期。重新上传 >");
                                rl_health_tip.setVisibility(View.VISIBLE);
                                bindUploadCertClick(activity, rl_health_tip);
                                break;
                            case "0":
                                tv_health_tip.setText("温馨提示：您的【健康证】还在审核中，暂不能接单。");
                                rl_health_tip.setVisibility(View.VISIBLE);
                                break;
                        }
                    }else{
                        rl_health_tip.setVisibility(View.GONE);
                    }
                }else{
                    // A failed or data-less response shows the server message; appending "" turns
                    // a null message into the text "null".
                    ToastUtils.showIfEnabled(activity, result.getMessage()+"");
                }
            }
        });


    }

    /**
     * Sets the layout's click listener to open MyCertificatesUploadActivity from the given
     * activity, replacing any listener set before.
     */
    public static void bindUploadCertClick(Activity activity, RelativeLayout rl){
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MyCertificatesUploadActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * An order push broadcast (reassigned or help): every order list reloads.
     */
    public static void handleAction(Context context) {
        // Posts on the default EventBus, so only subscribers registered at that moment receive the
        // event.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dalvera.rider.eventbus.FragmentRefreshEvent(true, true, true, true));
    }

    /**
     * 将dp转换为px
     */
    public static int dp2px(Context context, float dpValue) {
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }


    /**
     * Groups entries by getMonth in order of first appearance and keeps each entry's original
     * order inside its group. For example, months [3, 3, 2, 3] give a group for month 3 with three
     * entries, followed by a group for month 2 with one.
     */
    public static ArrayList<PrizeGroupBean> groupByMonth(List<SignHistoryBean.ListBean> list){
        ArrayList<PrizeGroupBean> arrayList = new ArrayList<>();

        // 月份 -> 分组在列表中的下标
        Map<Object, Integer> map = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {
            SignHistoryBean.ListBean prizeBean = list.get(i);

            if (map.containsKey(prizeBean.getMonth())) {
                int index = map.get(prizeBean.getMonth());
                arrayList.get(map.get(prizeBean.getMonth())).getChildren().add(prizeBean);
            } else {
                // map.size() equals arrayList's size here, because each new key is paired with
                // exactly one appended group, so the stored value is the index this group is about
                // to take.
                map.put(prizeBean.getMonth(), map.size());

                PrizeGroupBean group = new PrizeGroupBean();
                group.setHeader(prizeBean.getMonth());

                ArrayList<SignHistoryBean.ListBean> children = new ArrayList<>();
                children.add(prizeBean);
                group.setChildren(children);
                arrayList.add(group);
            }
        }

        return arrayList;
    }

    /**
     * 在一张图片上添加文字(居中)
     */
    public static Bitmap createTextBitmap(Context context, String text, int textSize, int res) {

        final int finalTextSize = textSize;
        return drawTextBitmap(context, text, res, new TextStyle() {
            @Override
            public TextPosition getTextPosition(int width, int height) {
                // Text is centred horizontally and its baseline sits at two thirds of the height,
                // e.g. y = 80 on a 120-pixel-high image.
                return new TextPosition(width / 2f, height * 4f / 6f);
            }

            @Override
            public int getTextSize() {
                return finalTextSize;
            }

            @Override
            public int getTextColor(Context context) {
                return context.getResources().getColor(R.color.white);
            }
        });
    }

    /**
     * 在一张图片上添加文字(默认位置)
     */
    public static Bitmap createDefaultTextBitmap(Context context, String text, int res) {
        return drawTextBitmap(context, text, res, new TextStyle() {
            @Override
            public TextPosition getTextPosition(int width, int height) {
                // Baseline at three fifths of the height, e.g. y = 60 on a 100-pixel-high image,
                // with a fixed size of 20 pixels.
                return new TextPosition(width / 2f, height * 3f / 5f);
            }

            @Override
            public int getTextColor(Context context) {
                return context.getResources().getColor(R.color.white);
            }

            @Override
            public int getTextSize() {
                return 20;
            }
        });
    }

    /**
     * 在一张图片上添加文字
     */
    public static Bitmap drawTextBitmap(Context context, String text, int res, TextStyle position) {
        // get a bitmap from the drawable resource.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        // decodeResource yields null when the resource cannot be decoded as an image, and that
        // null is passed on to the caller.
        if (bitmap == null) {
            return null;
        }
        if (TextUtils.isEmpty(text)) {
            // With empty or null text, the decoded bitmap is returned as is and no new bitmap is
            // created.
            return bitmap;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        TextStyle.TextPosition textPosition = position.getTextPosition(width, height);
        float offsetX = textPosition.x;
        float offsetY = textPosition.y;
        // Drawing happens on a fresh ARGB_8888 bitmap of the same size, so the decoded source
        // bitmap is not drawn on.
        Bitmap bitmapText = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapText);
        // new antialised Paint
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // draw your bitmap on canvas
        canvas.drawBitmap(bitmap, 0, 1, paint);
        // Centre alignment makes offsetX the middle of the text, while offsetY is used as the text
        // baseline, not its top.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(position.getTextSize());
        paint.setColor(position.getTextColor(context));
        // draw text at the given position
        canvas.drawText(text, offsetX, offsetY, paint);

        return bitmapText;
    }

    /**
     * Gives drawTextBitmap three things: a position computed from the bitmap's width and height, a
     * text size in pixels, and a colour resolved through a context.
     */
    public interface TextStyle {
        class TextPosition {
            public float x;
            public float y;

            public TextPosition(float x, float y) {
                this.x = x;
                this.y = y;
            }
        }

        TextPosition getTextPosition(int width, int height);

        int getTextSize();

        int getTextColor(Context context);
    }

    /**
     * 去除字符串中除中英文和数字以外的字符
     */
    public static String removeSpecialChars(String str) throws PatternSyntaxException {

        // Keeps ASCII letters, digits and the CJK range U+4E00 to U+9FA5; everything else, spaces
        // included, is deleted, so "ab 1-中!" becomes "ab1中".
        String regEx = "[^a-zA-Z0-9\u4e00-\u9fa5]"; // 只允许字母、数字和中文

        // 清除掉所有特殊字符

        Pattern p = Pattern.compile(regEx);

        // A null str throws NullPointerException here.
        Matcher m = p.matcher(str);

        return m.replaceAll("").trim();

    }
}
