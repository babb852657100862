/*
 * Feeds QrCodeActivity's camera a synthetic preview frame that holds a QR code. The activity is
 * expected to return the decoded text as its result, with result_type 1.
 */
package com.zenledor.cn.anjieyu.ui;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    @Test
    public void returnsTheCodeSeenByTheCamera() throws Exception {
        // Camera permission is granted before setup so the activity can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrCodeActivity activity = Robolectric.setupActivity(QrCodeActivity.class);
        // surfaceCreated is called directly with the preview's holder, and the camera it sets up
        // is read on the next line.
        activity.surfaceCreated(activity.preview.getHolder());
        Camera.Size size = activity.camera.getParameters().getPreviewSize();
        // a preview frame (NV21: the luminance plane first) showing the code in its top-left corner
        BitMatrix code = new QRCodeWriter().encode("http://app.shop.example/qr?id=7", BarcodeFormat.QR_CODE, size.height, size.height);
        // An NV21 frame holds width*height luminance bytes plus half as many chroma bytes; for
        // example, 640x480 gives 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Pixels left of x = height draw the square code, with black as 0; the rest of
                // each row is white as 255.
                frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(activity.camera).invokePreviewCallback(frame);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("result_type", 0));
        assertEquals("http://app.shop.example/qr?id=7", result.getStringExtra("result_string"));
    }
}
