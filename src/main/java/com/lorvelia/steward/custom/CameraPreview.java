/*
 * Shows a live camera preview in a SurfaceView: the camera of the chosen facing opens when the
 * surface is created and is released when the surface is destroyed. startPreview opens the camera
 * through openCamera, picks a supported preview size with chooseBestSize against the surface size
 * cached by onMeasure, rotates the display 90 degrees and applies the size; surfaceCreated then
 * binds the holder and starts the frames. onLayout fits the view to the chosen size's aspect
 * ratio, with width and height swapped for portrait. switchCamera releases the current camera,
 * opens the other facing and reattaches it to the same holder, and the flash methods change the
 * parameters of whichever camera is current.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/** 相机view
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Filled from the open camera's parameters by startPreview and applyPreviewSize; while it is
     * null, onMeasure leaves previewSize alone.
     */
    List<Camera.Size> supportedSizes;
    /**
     * Preview size as the camera reports it; because the display is rotated 90 degrees, onLayout
     * reads its height as the on-screen width.
     */
    public Camera.Size previewSize;
    private String logTag = "osme";
    /**
     * Holds a Camera.CameraInfo facing constant; the constructor overwrites this default with its
     * type argument, and switchCamera flips it between front and back.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    // Cached dimensions of our SurfaceView, so we can calculate
    // our bestPreviewSize in onLayout:
    private int surfaceWidth;
    private int surfaceHeight;

    public CameraPreview(Context context, int type) {
        super(context);

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Camera preview needed SURFACE_TYPE_PUSH_BUFFERS on early Android releases; later
        // releases set it themselves and ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        cameraFacing = type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // startPreview and applyPreviewSize choose a size against these cached values, so before
        // the first measure pass they are 0.
        surfaceWidth = width;
        surfaceHeight = height;

        setMeasuredDimension(width, height);

        // Once a camera has reported its sizes, every measure pass picks the size again, so a
        // resize changes the size that onLayout fits to.
        if (supportedSizes != null) {
            previewSize = chooseBestSize(supportedSizes, width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            final int width = r - l;
            final int height = b - t;

            int previewWidth = width;
            int previewHeight = height;
            if (previewSize != null) {
                // Swapped because the preview is rotated 90 degrees for a portrait display.
                previewWidth = previewSize.height;
                previewHeight = previewSize.width;
            }

            // Keep the preview's aspect ratio and center it.
            if (width * previewHeight > height * previewWidth) {
                final int scaledChildWidth = previewWidth * height / previewHeight;
                layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
            } else {
                final int scaledChildHeight = previewHeight * width / previewWidth;
                layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
            }
        }
    }


    /**
     * 打开相机并配置预览参数
     */
    public void startPreview() {
        camera = openCamera(cameraFacing);
        // Returns without configuring anything when no camera of this facing opens; surfaceCreated
        // checks camera again for the same case.
        if (camera == null) return;
        supportedSizes = camera.getParameters().getSupportedPreviewSizes();
        previewSize = chooseBestSize(supportedSizes, surfaceWidth, surfaceHeight);

        camera.setDisplayOrientation(90);

        Camera.Parameters params = camera.getParameters();
        // Asks for a new layout pass so that the view can be re-fitted to the new previewSize.
        requestLayout();

        params.setPreviewSize(previewSize.width, previewSize.height);
        params.setPictureFormat(ImageFormat.JPEG);//输出图片格式
        camera.setParameters(params);
    }

    /**
     * 找到一个最合适(宽高最接近)的预览界面
     */
    private Camera.Size chooseBestSize(List<Camera.Size> sizes, int width, int height) {
        final double ASPECT_TOLERANCE = 0.15;
        // The target is the view's height over its width, and each candidate is the camera's width
        // over its height, so the comparison happens in the rotated orientation: a 1080x1920 view
        // gives 1.78, which a 1920x1080 size matches.
        double targetRatio = (double) height / width;
        if (sizes == null)
            return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        // Among sizes within 0.15 of that ratio, the one whose height is nearest the view height
        // wins; the test is strict, so the first of equally near sizes is kept. A null or empty
        // list returns null.
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - height);
            }
        }

        // The fallback drops the ratio test and takes the size with the nearest height.
        if (optimalSize == null) {
            // Cannot find the one match the aspect ratio, ignore the requirement
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    /**
     * 相机预览界面surface回调
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened only once the surface exists, because setPreviewDisplay needs the
        // holder before camera.startPreview can produce frames.
        try {
            startPreview();
            if (camera == null) return;

            camera.setPreviewDisplay(holder);
            //开始预览相机图像
            camera.startPreview();
        } catch (IOException e) {
            // A failed setPreviewDisplay is only logged; the camera stays open with no preview.
            Log.d(logTag, "Error setting camera preview: " + e.getMessage());
        }
    }

    /**
     * 释放相机资源
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("osme", "surfaceDestroyed");
        // Releasing here lets the camera be opened again; the next surfaceCreated opens it afresh
        // through startPreview.
        if (camera != null)
            camera.release();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Applies the already chosen previewSize again and restarts the preview for the changed
        // surface.
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        requestLayout();
        camera.setParameters(parameters);
        camera.startPreview();
    }


    /**
     * switchCamera calls this once the surface already exists, so the new camera is bound to the
     * current holder straight away.
     */
    public void setmCamera(Camera c) {
        camera = c;
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {

        // Both branches run the same steps with the facings exchanged: stop and release the
        // current camera, open the other facing, choose a size, rotate, then attach it to the
        // holder.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            if (camera != null) {
                camera.stopPreview();
                camera.release();
            }

            Camera newCamera = openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
            camera = null;
            camera = newCamera;
            // cameraFacing keeps the new facing even when no camera opens, so the next call tries
            // the opposite facing.
            if (camera == null) return;
            applyPreviewSize();

            camera.setDisplayOrientation(90);

            // Attaches the new camera to the existing surface and restarts the preview.
            setmCamera(camera);

        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            if (camera != null) {
                camera.stopPreview();
                camera.release();
            }

            Camera newCamera = openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
            camera = null;
            camera = newCamera;
            if (camera == null) return;
            applyPreviewSize();

            camera.setDisplayOrientation(90);

            setmCamera(camera);

        }
    }

    /**
     * Makes the same size choice as startPreview, for the camera that switchCamera has just
     * opened.
     */
    private void applyPreviewSize() {
        Camera.Parameters params = camera.getParameters();
        supportedSizes = params.getSupportedPreviewSizes();
        previewSize = chooseBestSize(supportedSizes, surfaceWidth, surfaceHeight);
        params.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(params);
        requestLayout();
    }

    /**
     * 打开指定朝向的相机
     *
     * @param id 相机朝向
     * @return 打开的相机，失败时为null
     */
    public Camera openCamera(int id) {
        // Opens the first camera whose facing equals id; if opening one throws, the loop goes on
        // to later cameras of that facing. Returns null when none opens, and also stores the
        // result in the camera field.
        Camera camera = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == id) {
                try {
                    camera = Camera.open(i);
                    break;
                } catch (RuntimeException e) {
                    // Camera failed to open
                    e.printStackTrace();
                }
            }
        }
        this.camera = camera;
        return camera;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 获得相机
     */
    public Camera getmCamera() {
        return camera;
    }

    /**
     * 闪光灯设为自动
     */
    public void enableAutoFlash() {
        // "auto" is the value of Camera.Parameters.FLASH_MODE_AUTO; like the other flash methods,
        // this needs an open camera.
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode("auto");
        camera.setParameters(p);
        camera.startPreview();
    }

    /**
     * 关闭闪光灯
     */
    public void disableFlash() {
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);
        camera.startPreview();
    }

    public void toggleFlash() {
        // ON or TORCH switches to OFF; every other mode, including AUTO, switches to AUTO. Does
        // nothing on a camera without a flash, because getFlashMode returns null without one.
        String mode = camera.getParameters().getFlashMode();
        if (mode == null) return;
        if (mode.equals(Camera.Parameters.FLASH_MODE_ON) ||
                mode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            disableFlash();
        } else {
            enableAutoFlash();
        }
    }
}
