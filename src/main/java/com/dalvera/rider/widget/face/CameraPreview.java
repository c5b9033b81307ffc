package com.dalvera.rider.widget.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.rider.common.face.helper.FaceBitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 前置摄像头预览（android.hardware.Camera）。每隔 500 毫秒取一帧，用 android.media.FaceDetector
 * 找人脸；找到时把这一帧（未转正的原图）交给 OnFaceCollectedListener。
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
            camera.setDisplayOrientation(90);
        }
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
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        long now = System.currentTimeMillis();
        if (listener == null || data == null || now - lastFrameTime < 500) {
            return;
        }
        lastFrameTime = now;
        Camera.Size size = camera.getParameters().getPreviewSize();
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap frame = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), options);
        if (frame != null && hasFace(frame)) {
            listener.onFaceCollected(frame);
        }
    }

    /**
     * FaceDetector 只认正立的人脸和偶数宽度的 RGB_565 图，所以在转正后的副本上检测。
     */
    public boolean hasFace(Bitmap frame) {
        Bitmap upright = FaceBitmapUtil.transform(frame);
        int width = upright.getWidth() & ~1;
        if (width != upright.getWidth() || upright.getConfig() != Bitmap.Config.RGB_565) {
            upright = Bitmap.createBitmap(upright, 0, 0, width, upright.getHeight()).copy(Bitmap.Config.RGB_565, false);
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        return new FaceDetector(upright.getWidth(), upright.getHeight(), 1).findFaces(upright, faces) > 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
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
