package app.util;

/**
 * 接口返回错误码(非0)时记录请求参数、返回内容和地址；第一版代码中没有日志上传的接口地址，因此只写入错误日志
 */
public class LogUploader {
    public static final String TAG = "LogUploader";

    public static void upload(Object code, String params, String response, String url) {
        if ("0".equals(String.valueOf(code))) {
            return;
        }
        AppLogger.logError(TAG, "code=" + code + ", url=" + url + ", params=" + params + ", response=" + response);
    }
}
