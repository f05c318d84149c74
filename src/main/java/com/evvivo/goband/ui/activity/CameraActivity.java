package com.evvivo.goband.ui.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.vise.baseble.BleManager;
import com.vise.baseble.utils.BleLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Remote-shutter camera: a preview of the back camera with a shutter button. While the screen is
 * open the band is in camera mode and its camera frame takes a photo too. Photos are saved as JPEG
 * in the public Pictures folder.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    private CommonTopBar mCommonTopBar;
    private SurfaceView surfaceView;
    private Camera camera;
    private boolean hasSurface;
    /**
     * Set from takePicture until the JPEG arrives, since the camera refuses a second shot before.
     */
    private boolean isTaking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
        EventBus.getDefault().register(this);
        // Puts the band in camera mode; onDestroy takes it out.
        if (BleManager.bleManager.isConnDevice()) {
            BleManager.bleManager.openCamera();
        }
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar = findViewById(R.id.common_top_bar);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.camera);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
    }

    @Override
    public void initParams() {
        surfaceView = findViewById(R.id.surface_camera);
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.btn_shutter).setOnClickListener(this);
    }

    /**
     * The camera is held from onStart to onStop rather than onResume to onPause: MainActivity
     * starts this singleTop screen again on every camera frame, which pauses and resumes it, and
     * a release there would drop the photo being taken.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // In use by another app, or no camera at all; the screen stays without a preview.
            BleLog.e("camera: " + e.getMessage());
        }
        if (camera != null && hasSurface) {
            startPreview(surfaceView.getHolder());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        isTaking = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (BleManager.bleManager.isConnDevice()) {
            BleManager.bleManager.closeCamra();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_shutter) {
            takePicture();
        }
    }

    /**
     * The band's camera frame (07 ?? 07, byte 1 ignored as in MainActivity). MainActivity's
     * restart of this screen on the same frame arrives as onNewIntent, which takes no photo, so
     * one frame gives one photo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(byte[] data) {
        if (data[0] == 7 && data[2] == 7) {
            takePicture();
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            BleLog.e("preview: " + e.getMessage());
        }
        // The screen is fixed in portrait.
        camera.setDisplayOrientation(90);
        camera.startPreview();
    }

    private void takePicture() {
        if (camera == null || isTaking) {
            return;
        }
        isTaking = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                isTaking = false;
                savePicture(data);
                // Taking a picture stops the preview.
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    private void savePicture(byte[] data) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + new DateTime().toString("yyyyMMdd_HHmmss_SSS") + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            BleLog.e("photo: " + e.getMessage());
            return;
        }
        // Lets the gallery list the new photo.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(mContext, getString(R.string.camera_photo_saved) + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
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
}
