/*
 * Static helpers for location strings, image sampling, page logging and a JSON request envelope.
 * The empty nested classes subclass PrefsStore and AppLogger, so calls written with those names
 * reach the same static members. Page and event logging go to AppLogger at debug level.
 */
package app.util;

import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvera.rider.bean.RootResult;

/**
 * 位置、图片与页面日志的静态工具；PrefsStore、SpHelper、AppLog 是存储与日志类的旧名
 */
public class GeoBitmapUtil {

    /**
     * Static methods are inherited, so GeoBitmapUtil.PrefsStore.getString calls
     * app.util.PrefsStore.getString.
     */
    public static class PrefsStore extends app.util.PrefsStore {
    }

    public static class SpHelper extends app.util.PrefsStore {
    }

    public static class AppLog extends AppLogger {
    }

    /**
     * 页面访问日志
     */
    public static void onLog(String page) {
        AppLogger.log("page: " + page);
    }

    public static void onEvent(String category, String action, String label, String page) {
        AppLogger.log("event: " + category + "," + action + "," + label + " @" + page);
    }

    /**
     * 位置按 [经度,纬度] 的 JSON 数组格式
     */
    public static String formatLocation(String latitude, String longitude) {
        // Longitude comes first: formatLocation("31.2", "121.5") gives "[121.5,31.2]". The values
        // are inserted unquoted, so empty values give "[,]".
        return "[" + longitude + "," + latitude + "]";
    }

    /**
     * 最近一次保存的位置
     */
    public static String getLocation() {
        // Reads the "loclat" and "loclong" keys, falling back to "[,]" when nothing is stored.
        return formatLocation(app.util.PrefsStore.getString("loclat", ""), app.util.PrefsStore.getString("loclong", ""));
    }

    /**
     * 高德(GCJ-02)坐标转百度(BD-09)坐标，返回 [经度,纬度]
     */
    public static String transformCoordinates(double latitude, double longitude) {
        double xPi = Math.PI * 3000.0 / 180.0;
        // The point is treated as polar coordinates about the origin, the radius and the angle are
        // adjusted, and the point is then converted back with fixed offsets.
        double z = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * xPi);
        double theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * xPi);
        // The sine part becomes latitude and the cosine part becomes longitude, so the output
        // keeps the [longitude,latitude] order.
        return formatLocation(String.valueOf(z * Math.sin(theta) + 0.006), String.valueOf(z * Math.cos(theta) + 0.0065));
    }

    /**
     * 图片缩放比例(2的幂)：短边不小于 minSideLength，像素数不超过 maxNumOfPixels；-1 表示不限
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // outWidth and outHeight must already be filled in. The loop doubles the sample size while
        // the pixel count is too large and the short side, halved again, still reaches
        // minSideLength. For example, 4000x3000 with a 1000000 pixel cap gives 4. A cap of -1
        // always returns 1. The long cast keeps large products from overflowing.
        while ((maxNumOfPixels != -1 && (long) (width / sampleSize) * (height / sampleSize) > maxNumOfPixels)
                && (minSideLength == -1 || Math.min(width, height) / (sampleSize * 2) >= minSideLength)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * 旧版 JSON 接口的请求体与返回结果
     */
    public static class ApiRequest {

        /**
         * The envelope holds the api name, an access_token read from the stored "key" value (empty
         * when nothing is stored) and the caller's body.
         */
        public static JSONObject buildRequestParams(JSONObject json, String api, String url) {
            JSONObject request = new JSONObject();
            request.put("api", api);
            request.put("access_token", app.util.PrefsStore.getString("key", ""));
            request.put("body", json);
            return request;
        }

        public static RootResult parseRootResult(org.json.JSONObject root) {
            RootResult result = new RootResult();
            // optString gives "" for missing keys, so the string fields are never null.
            result.statecode = root.optString("statecode");
            result.stateinfo = root.optString("stateinfo");
            result.data = root.optString("data");
            result.content = root.optString("content");
            result.key = root.optString("key");
            // The whole root is parsed again with fastjson and also kept as the org.json object,
            // so callers can use either form.
            result.fast_data = JSON.parseObject(root.toString());
            result.obj_data = root;
            return result;
        }
    }
}
