/*
 * Stand-in for the CameraView 1.x API (com.otaliastudios:cameraview), which no registry here serves:
 * only the members this app calls.
 */
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onPictureTaken(byte[] jpeg) {
    }
}
