/*
 * Scans a QR code with the camera. The camera is opened in onResume and released in onPause, and
 * preview starts once both the camera and the surface exist, triggered by whichever of the two
 * arrives second. Each preview frame goes to onPreviewFrame, which decodes it with zxing and
 * finishes the activity on the first success. hasSurface carries the surface state across pause
 * and resume, because the surface can outlive the camera.
 */
package com.quavetor.bricks.scan;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavetor.bricks.R;
import com.quavetor.bricks.base.BaseActivity;

import java.io.IOException;

/**
 * 扫描打印机二维码：相机预览的每一帧交给zxing解码，第一次解出的文字以"SerialNo"返回
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceView svPreview;
    private Camera camera;
    /**
     * Set by the surface callbacks, so onResume can restart preview on a surface that survived a
     * pause and gets no new surfaceCreated call.
     */
    private boolean hasSurface = false;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    public void setBaseView() {
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void initWedgit() {
        svPreview = findViewById(R.id.sv_capture_preview);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWedgitListener() {
        svPreview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        if (camera == null) {//没有后置摄像头
            finish();
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // This only rotates what is shown; the frame bytes stay in sensor orientation, which
            // QR decoding tolerates.
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview(svPreview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    /**
     * Needs a non-null camera. If setPreviewDisplay throws, the error is only logged, startPreview
     * is skipped, and no frames arrive to decode.
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is removed before release so that no frame reaches onPreviewFrame for a
            // released camera; nulling the field makes surfaceCreated skip preview until onResume
            // opens the camera again.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 预览帧为NV21，前width*height个字节就是亮度
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The crop rectangle is the whole frame, and false means the image is not mirrored
        // horizontally.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            cam.setPreviewCallback(null);//只要第一个结果
            setResult(RESULT_OK, new Intent().putExtra("SerialNo", result.getText()));
            finish();
        } catch (ReaderException e) {
            //这一帧没有二维码，等下一帧
        }
    }
}
