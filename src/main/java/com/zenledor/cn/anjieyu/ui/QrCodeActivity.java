/*
 * Shows a camera preview on a SurfaceView and tries to decode a QR code from each preview frame.
 * The first success returns the text and closes the screen. The camera opens only once camera
 * permission is granted and the surface exists, so both callbacks call startCamera and whichever
 * comes second opens it. The camera is released when the surface is destroyed and before every
 * finish. A denied permission or a failed open returns result type 2.
 */
package com.zenledor.cn.anjieyu.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.BindView;

import com.zenledor.cn.anjieyu.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sdwfqin.quicklib.base.BaseActivity;

/**
 * Scans a QR code from the camera preview and returns "result_type" (1 found, 2 no camera) and
 * "result_string" (the decoded text) to the screen that started it.
 */
public class QrCodeActivity extends AjBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    @BindView(R.id.top_bar)
    QMUITopBar mCTopBar;
    @BindView(R.id.qr_preview)
    SurfaceView preview;

    /**
     * null whenever no camera is open. startCamera checks this so it never opens a second one.
     */
    Camera camera;
    boolean granted;
    boolean surfaceReady;
    /**
     * One reader is shared by all frames and reset after each failed decode.
     */
    QRCodeReader reader = new QRCodeReader();

    @Override
    protected int getLayout() {
        return R.layout.layout_qrcode;
    }

    @Override
    protected void initEventAndData() {
        mTopBar.setVisibility(View.GONE);
        mCTopBar.setTitle("扫一扫").setTextColor(Color.parseColor("#333333"));
        mCTopBar.addLeftBackImageButton().setOnClickListener(v -> finishActivity());
        preview.getHolder().addCallback(this);
        initCheckPermissions(new String[]{Manifest.permission.CAMERA}, true, false, new BaseActivity.OnPermissionCallback() {
            @Override
            public void onSuccess() {
                granted = true;
                startCamera();
            }

            @Override
            public void onError() {
                finishWith(2, null);
            }
        });
    }

    private void startCamera() {
        // Example: if permission arrives before the surface exists, this returns early.
        // surfaceCreated then calls it again and the camera opens.
        if (!granted || !surfaceReady || camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates only what is displayed for portrait. The frame bytes passed to
            // onPreviewFrame stay in the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the device lists it; otherwise the camera keeps
            // its default mode.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(preview.getHolder());
            // Every preview frame is delivered to onPreviewFrame until the callback is removed.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure here, such as no camera or a camera in use, ends the screen with type 2.
            e.printStackTrace();
            finishWith(2, null);
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // The callback is removed first so that no frame reaches onPreviewFrame after the
            // camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame size is read from the camera for each frame rather than cached.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The whole frame is used as the crop. In the default NV21 preview format the first
            // width×height bytes are luminance, which is all this source reads.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // decode throws a ReaderException when no code is found. On success, finishWith stops
            // the camera, so no further frames arrive.
            finishWith(1, reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        } catch (ReaderException e) {
            // Clears the reader's state before it is used on the next frame.
            reader.reset();
        }
    }

    /**
     * The result is always RESULT_OK. Callers tell the cases apart by result_type, and
     * result_string is null for type 2.
     */
    private void finishWith(int type, String text) {
        stopCamera();
        Intent intent = new Intent();
        intent.putExtra("result_type", type);
        intent.putExtra("result_string", text);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Records that the surface exists and opens the camera if permission was already granted.
        surfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag means a later permission callback will not open the camera onto a
        // surface that is gone.
        surfaceReady = false;
        stopCamera();
    }
}
