/*
 * Opens the front camera onto this surface and, while the preview runs, converts at most one frame
 * per 500 ms into a bitmap for the listener. startPreview and surfaceCreated meet through camera
 * and surfaceReady, and whichever runs second actually starts the preview. Destroying the surface
 * releases the camera, so showing the preview again needs another startPreview call.
 */
package com.dalvera.rider.widget.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 前置摄像头预览（android.hardware.Camera）。每隔 500 毫秒取一帧（未转正的原图）交给
 * OnFaceCollectedListener；照片是否为本人由服务器的人脸认证（shop/face-login）判断。
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnFaceCollectedListener {
        void onFaceCollected(Bitmap bitmap);
    }

    public OnFaceCollectedListener listener;
    public Camera camera;
    public boolean surfaceReady = false;
    public long lastFrameTime = 0;

    public CameraPreview(Context context, OnFaceCollectedListener listener) {
        super(context);
        this.listener = listener;
        getHolder().addCallback(this);
    }

    public void startPreview() {
        if (camera == null) {
            // If no camera faces the front, camera id 0 is used.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return;
            }
            if (camera == null) {
                return;
            }
            // Rotates only the on-screen preview; the frame bytes passed on to the listener keep
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
        }
        // Before the surface exists the camera is only opened; surfaceCreated calls back here to
        // attach it and start.
        if (surfaceReady) {
            try {
                camera.setPreviewDisplay(getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    public void release() {
        if (camera != null) {
            // The callback is cleared first so that no frame is delivered for a camera that is
            // being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        long now = System.currentTimeMillis();
        // The first frame always passes, because lastFrameTime starts at 0.
        if (listener == null || data == null || now - lastFrameTime < 500) {
            return;
        }
        lastFrameTime = now;
        Camera.Size size = camera.getParameters().getPreviewSize();
        listener.onFaceCollected(toBitmap(data, size.width, size.height));
    }

    /**
     * 预览帧的默认格式 NV21（先是每个像素的亮度，再是每 2x2 像素共用的一对 V、U）转成 RGB 图。
     */
    public static Bitmap toBitmap(byte[] nv21, int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                // The chroma plane starts after width*height luma bytes, with one row of width
                // bytes per two pixel rows; x & ~1 selects the even column of the pair. E.g. width
                // 4, height 2, pixel (3,1) gives 8 + 0 + 2 = 10, so V is byte 10 and U is byte 11.
                int vu = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[vu] & 0xff) - 128, u = (nv21[vu + 1] & 0xff) - 128;
                pixels[y * width + x] = 0xff000000 | clamp(luma + 1.402f * v) << 16
                        | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    static int clamp(float value) {
        // Truncates toward zero, then limits the result to 0..255, so a channel out of range
        // cannot spill into its neighbour in the packed int.
        return Math.max(0, Math.min(255, (int) value));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            // The preview restarts here only if startPreview already opened the camera.
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        release();
    }
}
