/*
 * Drives the scan round trip end to end under Robolectric. With camera permission granted, a tap
 * on iv_scan in AddEquipmentActivity must start CaptureActivity for a result. Two fake preview
 * frames then go through the shadow camera: a blank one must leave the capture screen open, and
 * one holding a QR code must close it with RESULT_OK and the code's text under SerialNo. Pausing
 * must release the camera. Handing that result back to the first activity must put the text into
 * et_printer_sn.
 */
package com.quavetor.bricks.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavetor.bricks.R;
import com.quavetor.bricks.activities.AddEquipmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** NV21 frame: the QR code's modules as black/white luminance, chroma at 128 */
    private static byte[] nv21(String text, int w, int h) throws Exception {
        int side = Math.min(w, h);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame is a w*h luminance plane followed by an interleaved chroma plane of w*h/2
        // bytes. For 640x480 that is 307200 + 153600 = 460800 bytes, and filling every byte with
        // 128 leaves the chroma neutral.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The code sits in the top-left side-by-side square, with dark modules at
                // luminance 0; the rest of the luminance plane is white (255), so only that square
                // carries the pattern.
                frame[y * w + x] = (byte) (x < side && y < side && code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void qrCodeInPreviewComesBackAsSerialNumber() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddEquipmentActivity add = Robolectric.buildActivity(AddEquipmentActivity.class).setup().get();
        add.findViewById(R.id.iv_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup();
        CaptureActivity capture = controller.get();
        // Reads CaptureActivity's private field by the name "camera", so renaming that field
        // breaks this test.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An all-zero frame holds no code, so the activity must keep scanning rather than finish.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(nv21("SN-QR-42", size.width, size.height));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("SN-QR-42", result.getStringExtra("SerialNo"));
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());

        // Delivers the captured intent to AddEquipmentActivity as if the scan had just returned,
        // exercising its result handling.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, result);
        assertEquals("SN-QR-42", ((EditText) add.findViewById(R.id.et_printer_sn)).getText().toString());
    }
}
