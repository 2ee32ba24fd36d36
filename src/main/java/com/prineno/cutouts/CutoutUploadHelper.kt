/*
 * Implements CutoutHelper with bodies that do nothing. Both lifecycle hooks return Unit,
 * createNewCutout ignores its Intent, and selectCutoutFragment returns null for any Backdrop, so
 * callers must handle a missing fragment.
 */
package com.prineno.cutouts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.squareup.moshi.Moshi
import com.prineno.api.models.Backdrop
import com.prineno.api.models.Cutout
import com.prineno.user.LoginManager
import com.prineno.user.UserApi

class CutoutUploadHelper(
        userApi: UserApi,
        activity: Activity,
        loginManager: LoginManager,
        moshi: Moshi,
        onCutout: ((Cutout, Backdrop) -> Unit)? = null
) : CutoutHelper {

    override fun onCreate(savedInstanceState: Bundle?) = Unit

    override fun onSaveInstanceState(outState: Bundle) = Unit

    override fun createNewCutout(data: Intent?) {
    }

    override fun selectCutoutFragment(backdrop: Backdrop): Fragment? {
        return null
    }
}
