/*
 * Measures and empties both the internal and the external cache directories. Both public methods
 * walk the directory trees recursively. The external directory may be null when external storage
 * is unavailable, and each helper treats null as empty.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的大小与清除(内部和外部缓存目录)
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) {
        // The total is formatted in binary units by formatSize.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Only file lengths are added up; directories themselves add nothing. A null result from
     * listFiles, for example on an I/O error, counts as empty.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        // A plain file passed here is not deleted; the parent loop's delete call removes it.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied before the delete call below, because File.delete fails on
                // a directory that is not empty.
                deleteDir(child);
                child.delete();
            }
        }
    }

    /**
     * Examples: 500 bytes gives "0K", 1536 gives "1.50KB" and 5242880 gives "5.00MB". Locale.US
     * keeps the decimal point a dot.
     */
    private static String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
