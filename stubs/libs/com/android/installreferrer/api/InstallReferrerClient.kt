/*
 * Stand-in for Play's install-referrer client (com.android.installreferrer), which the served
 * Facebook SDK calls and no registry here serves: only the members the SDK calls. There is no Play
 * Store here, so the service answers that it is not supported.
 */
package com.android.installreferrer.api

import android.content.Context

class InstallReferrerClient private constructor() {
    object InstallReferrerResponse {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val SERVICE_UNAVAILABLE = 1
        const val FEATURE_NOT_SUPPORTED = 2
        const val DEVELOPER_ERROR = 3
    }

    class Builder internal constructor() {
        fun build() = InstallReferrerClient()
    }

    fun startConnection(listener: InstallReferrerStateListener) =
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.FEATURE_NOT_SUPPORTED)

    fun endConnection() = Unit

    fun getInstallReferrer(): ReferrerDetails = throw android.os.RemoteException("Service not connected.")

    companion object {
        @JvmStatic fun newBuilder(context: Context) = Builder()
    }
}

class ReferrerDetails private constructor(val installReferrer: String?)

interface InstallReferrerStateListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)
    fun onInstallReferrerServiceDisconnected()
}
