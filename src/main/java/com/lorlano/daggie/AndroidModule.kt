package com.lorlano.daggie

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.SearchManager
import android.app.UiModeManager
import android.content.Context
import android.hardware.SensorManager
import android.location.Geocoder
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Vibrator
import android.os.storage.StorageManager
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import dagger.Module
import dagger.Provides

/**
 * The Application's context, resources and system services.
 */
@Module
class AndroidModule {
    private inline fun <reified T : Any> Application.service(): T = ContextCompat.getSystemService(this, T::class.java)!!

    @Provides internal fun context(application: Application): Context = application
    @Provides internal fun assetManager(application: Application) = application.assets
    @Provides internal fun resources(application: Application) = application.resources
    @Provides internal fun contentResolver(application: Application) = application.contentResolver
    @Provides internal fun packageManager(application: Application) = application.packageManager
    @Provides internal fun geocoder(application: Application) = Geocoder(application)
    @Provides internal fun handler() = Handler(Looper.getMainLooper())
    @Provides internal fun activityManager(application: Application): ActivityManager = application.service()
    @Provides internal fun alarmManager(application: Application): AlarmManager = application.service()
    @Provides internal fun audioManager(application: Application): AudioManager = application.service()
    @Provides internal fun connectivityManager(application: Application): ConnectivityManager = application.service()
    @Provides internal fun downloadManager(application: Application): DownloadManager = application.service()
    @Provides internal fun inputMethodManager(application: Application): InputMethodManager = application.service()
    @Provides internal fun keyguardManager(application: Application): KeyguardManager = application.service()
    @Provides internal fun locationManager(application: Application): LocationManager = application.service()
    @Provides internal fun notificationManager(application: Application): NotificationManager = application.service()
    @Provides internal fun powerService(application: Application): PowerManager = application.service()
    @Provides internal fun searchManager(application: Application): SearchManager = application.service()
    @Provides internal fun sensorManager(application: Application): SensorManager = application.service()
    @Provides internal fun storageManager(application: Application): StorageManager = application.service()
    @Provides internal fun telephonyManager(application: Application): TelephonyManager = application.service()
    @Provides internal fun uiModeManager(application: Application): UiModeManager = application.service()
    @Provides internal fun vibrator(application: Application): Vibrator = application.service()
    @Provides internal fun wifiManager(application: Application): WifiManager = application.service()
    @Provides internal fun windowManager(application: Application): WindowManager = application.service()
}
