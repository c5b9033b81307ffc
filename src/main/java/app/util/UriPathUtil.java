/*
 * getPath resolves a picked Uri in order: file URIs give their path directly, media and download
 * document URIs are mapped to a content URI, and anything else is queried as it is. Each query
 * reads only the DATA column of the first row. getScaledBitmap decodes twice, first for bounds
 * only and then scaled.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册返回的Uri转文件路径，以及按尺寸缩小图片
 */
public class UriPathUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // docId 形如 "image:123"
                String id = docId.split(":")[1];
                // The part after the colon is bound as a selection argument against _ID in the
                // external images table.
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{id});
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A "raw:" document id carries the path itself: "raw:/sdcard/Download/a.jpg" gives
                // "/sdcard/Download/a.jpg".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Other ids must be numeric to be appended to the public downloads URI; a
                    // non-numeric id makes getPath return null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        // Document URIs from other authorities also end up here and are queried directly.
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor yields null, and the finally block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 按最大高度、宽度缩小后解码，无法解码时返回null
     */
    public static Bitmap getScaledBitmap(Context context, String path, float maxHeight, float maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Dividing an int by a float keeps the fraction for ceil: a 4000×3000 image with maxHeight
        // 1280 and maxWidth 720 gives max(ceil(3.125), ceil(4.17)) = 5.
        int scale = (int) Math.max(Math.ceil(options.outHeight / maxHeight), Math.ceil(options.outWidth / maxWidth));
        options.inJustDecodeBounds = false;
        // Clamped to at least 1, so an image already within both limits is decoded at full size.
        options.inSampleSize = Math.max(scale, 1);
        return BitmapFactory.decodeFile(path, options);
    }
}
