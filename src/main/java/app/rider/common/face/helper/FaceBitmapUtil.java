/*
 * Turns a front-camera preview frame upright by rotating it 270 degrees and then mirroring it
 * horizontally.
 */
package app.rider.common.face.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 前置摄像头的预览帧是横向且左右镜像的：转正为竖向（旋转 270 度）并去掉镜像。
 */
public class FaceBitmapUtil {

    public static Bitmap transform(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(270);
        // Post-operations apply in call order, so the frame is rotated first and then flipped;
        // swapping the two calls gives a different orientation.
        matrix.postScale(-1, 1);
        // Returns a new bitmap with width and height swapped, so a 640x480 frame becomes 480x640;
        // the input bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
