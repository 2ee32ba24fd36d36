/*
 * Exposes two boolean settings stored in the default SharedPreferences, each as a read/write
 * property and as a stream. Each Preference is built from a string key and a default, both taken
 * from resources. The property reads and writes through that Preference's propertyDelegate. The
 * matching function returns asObservable, which emits the stored value on subscribe and again
 * after each change.
 */
package com.prineno.settings

import android.content.Context
import androidx.preference.PreferenceManager
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.lorlano.rxpreferences.propertyDelegate
import com.prineno.R
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, every injection site shares these Preference objects.
 */
@Singleton
class Settings @Inject constructor(context: Context) {

    private val prefs = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))

    private val cloudEnabledPref: Preference<Boolean> = prefs.getBoolean(
        context.getString(R.string.pref_key_cloud),
        context.resources.getBoolean(R.bool.settings_default_value_cloud)
    )
    var cloudEnabled: Boolean by cloudEnabledPref.propertyDelegate()
    fun cloudEnabled(): Observable<Boolean> = cloudEnabledPref.asObservable()

    private val onlyUploadPhotosOnWiFiPref: Preference<Boolean> = prefs.getBoolean(
        context.getString(R.string.pref_key_only_upload_wifi),
        context.resources.getBoolean(R.bool.settings_default_value_only_upload_wifi)
    )
    var onlyUploadPhotosOnWiFi: Boolean by onlyUploadPhotosOnWiFiPref.propertyDelegate()
    fun onlyUploadPhotosOnWiFi(): Observable<Boolean> = onlyUploadPhotosOnWiFiPref.asObservable()

}
