/*
 * Stand-in for the CameraView 1.x API (com.otaliastudios:cameraview), which no registry here serves:
 * only the members this app calls.
 */
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

public class CameraUtils {
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /** Decodes off the main thread and hands the bitmap back on it. */
    public static void decodeBitmap(final byte[] source, final BitmapCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length);
            handler.post(() -> callback.onBitmapReady(bitmap));
        }).start();
    }
}
