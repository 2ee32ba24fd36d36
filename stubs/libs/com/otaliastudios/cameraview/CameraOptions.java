/*
 * Stand-in for the CameraView 1.x API (com.otaliastudios:cameraview), which no registry here serves:
 * only the members this app calls.
 */
package com.otaliastudios.cameraview;

import java.util.Collections;
import java.util.Set;

public class CameraOptions {
    public Set<Flash> getSupportedFlash() {
        return Collections.emptySet();
    }

    public Set<Facing> getSupportedFacing() {
        return Collections.emptySet();
    }
}
