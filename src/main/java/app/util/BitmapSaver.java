/*
 * Both methods compress a bitmap to JPEG at quality 60 in a "wuyou" folder, then register it with
 * MediaStore and broadcast a media scan so galleries can list it. The folder is on external
 * storage when mounted, otherwise under the data directory. saveFaceImage adds a "face_" prefix
 * and returns the file; saveBitmap returns only the compress result. Any IOException yields null
 * or false.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到相册
 */
public class BitmapSaver {

    /**
     * 保存照片到相册
     */
    public static File saveFaceImage(Context context, Bitmap bitmap) {
        String sdCardDir = "";
        // If external storage is not mounted, the folder path falls back to the system data
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wuyou";
        } else {
            sdCardDir = Environment.getDataDirectory().getAbsolutePath() + File.separator + "wuyou";
        }
        File file = new File(sdCardDir);
        // mkdir creates only the last path level and its result is not checked; a missing folder
        // surfaces as an IOException when the stream opens.
        if (!file.exists())
            file.mkdir();
        // A millisecond timestamp gives each save a distinct name unless two saves fall in the
        // same millisecond.
        String filename = "face_" + System.currentTimeMillis() + ".jpg";
        File finalFile = new File(file, filename);
        try {
            FileOutputStream fos = new FileOutputStream(finalFile);
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            // insertImage throws FileNotFoundException when the file cannot be read; that is an
            // IOException, so it is caught below.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), finalFile.getAbsolutePath(), filename, null);
            Uri uri = Uri.fromFile(finalFile);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // The file is returned only if compress reported success, yet the MediaStore insert
            // and the scan broadcast run either way.
            return success ? finalFile : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存照片到相册
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        String sdCardDir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wuyou";
        } else {
            sdCardDir = Environment.getDataDirectory().getAbsolutePath() + File.separator + "wuyou";
        }
        File file = new File(sdCardDir);
        if (!file.exists())
            file.mkdir();
        // Same steps as saveFaceImage, but the name has no prefix and the caller gets only the
        // compress result.
        String filename = System.currentTimeMillis() + ".jpg";
        File finalFile = new File(file, filename);
        try {
            FileOutputStream fos = new FileOutputStream(finalFile);
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            MediaStore.Images.Media.insertImage(context.getContentResolver(), finalFile.getAbsolutePath(), filename, null);
            Uri uri = Uri.fromFile(finalFile);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return success;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
