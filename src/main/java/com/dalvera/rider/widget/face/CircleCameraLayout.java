/*
 * Holds one CameraPreview that fills the frame and clips everything it draws to an oval matching
 * the layout's bounds, a circle when width equals height.
 */
package com.dalvera.rider.widget.face;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * 圆形的相机预览框：装入 CameraPreview，按圆形裁剪。
 */
public class CircleCameraLayout extends FrameLayout {

    public CameraPreview cameraPreview;

    public CircleCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is read from the view's current size, so it follows each layout
                // pass; setClipToOutline then crops the children to it.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    public void setCameraPreview(CameraPreview cameraPreview) {
        this.cameraPreview = cameraPreview;
        addView(cameraPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void refreshPreview() {
        requestLayout();
        invalidate();
    }

    public void release() {
        // Only detaches the preview and drops the reference; closing the camera is left to
        // CameraPreview.
        removeAllViews();
        cameraPreview = null;
    }
}
