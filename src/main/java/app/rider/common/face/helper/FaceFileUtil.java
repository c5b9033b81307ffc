/*
 * Creates empty, uniquely named files for face photos in the app's internal cache directory.
 */
package app.rider.common.face.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 人脸照片的临时文件，建在应用的缓存目录下。
 */
public class FaceFileUtil {

    public static File createTempImageFile(Context context) throws IOException {
        // The name is "face_", a generated part and ".png". This throws IOException if the cache
        // directory cannot be written, and nothing here deletes the file later.
        return File.createTempFile("face_", ".png", context.getCacheDir());
    }
}
