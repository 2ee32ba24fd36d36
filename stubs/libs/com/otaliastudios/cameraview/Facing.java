/*
 * Stand-in for the CameraView 1.x API (com.otaliastudios:cameraview), which no registry here serves:
 * only the members this app calls.
 */
package com.otaliastudios.cameraview;

public enum Facing {
    BACK, FRONT
}
