package com.mirotra.customer.core.common.misc.qr;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.common.helpers.Logger;

import callbacks.ScanCallback;
import camera.QrCamera;
import rx.Single;

/**
 * Scans QR codes with the camera for a fragment. Each decoded code goes to the callback; when the
 * callback's Single answers TRUE and singleScan is set, scanning stops. Without the camera
 * permission, start() asks for it under requestCode (tap again once granted).
 */
public class QrScanner {
    private final Fragment fragment;
    private final boolean singleScan;
    private final int requestCode;
    private final ScanCallback<String, Single> callback;
    private QrCamera camera;

    public QrScanner(Fragment fragment, boolean singleScan, int requestCode, ScanCallback<String, Single> callback) {
        this.fragment = fragment;
        this.singleScan = singleScan;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public void start() {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
            return;
        }
        camera = QrCamera.open(this::onCode);
    }

    public void resume() {
        if (camera != null) {
            camera.resume();
        }
    }

    public void release() {
        if (camera != null) {
            camera.close();
            camera = null;
        }
    }

    private void onCode(String contents) {
        if (camera != null) {
            camera.pause();
        }
        ((Single<?>) callback.onScanned(contents)).subscribe(done -> {
            if (singleScan && Boolean.TRUE.equals(done)) {
                release();
            } else {
                resume();
            }
        }, error -> {
            Logger.logException(error);
            resume();
        });
    }
}
