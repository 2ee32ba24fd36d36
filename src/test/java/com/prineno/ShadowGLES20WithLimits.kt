package com.prineno

import android.opengl.GLES20
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowGLES20

/** Robolectric's GL, with a texture size limit as every GL ES 2 device reports one (2048 here). */
@Implements(GLES20::class)
class ShadowGLES20WithLimits : ShadowGLES20() {
    companion object {
        @Implementation
        @JvmStatic
        fun glGetIntegerv(pname: Int, params: IntArray, offset: Int) {
            if (pname == GLES20.GL_MAX_TEXTURE_SIZE) params[offset] = 2048
        }
    }
}
