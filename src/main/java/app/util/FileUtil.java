/*
 * Resolves named subdirectories under the app's cache.
 */
package app.util;

import android.content.Context;

import java.io.File;

/**
 * 应用文件目录
 */
public class FileUtil {

    /**
     * 缓存下的子目录(不存在时创建)，路径以分隔符结尾
     *
     * @param isExternal 优先使用外部存储的缓存目录
     */
    public static String getDirPath(Context context, boolean isExternal, String dirName) {
        // Falls back to the internal cache when external storage is requested but unavailable.
        File root = isExternal && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            // The path is returned whether or not mkdirs succeeds.
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
