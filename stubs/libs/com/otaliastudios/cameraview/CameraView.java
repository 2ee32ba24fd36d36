/*
 * Stand-in for the CameraView 1.x API (com.otaliastudios:cameraview), which no registry here serves:
 * only the members this app calls. There is no camera on this machine, so the view never opens one:
 * it stays not started, reports no options and takes no picture.
 */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final List<CameraListener> listeners = new ArrayList<>();
    private Flash flash = Flash.OFF;
    private Facing facing = Facing.BACK;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Would open the camera; there is none to open. */
    public void start() {
    }

    public void stop() {
    }

    public void destroy() {
        listeners.clear();
    }

    public boolean isStarted() {
        return false;
    }

    /** Would deliver a JPEG to onPictureTaken; with no open camera there is nothing to take. */
    public void capturePicture() {
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        listeners.remove(listener);
    }
}
