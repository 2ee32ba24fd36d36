package com.lorlano.daggie

import com.prineno.BuildConfig
import com.prineno.api.ApiUrl
import dagger.Module
import dagger.Provides

/**
 * The release build's settings: the API's base URL, from the build (BuildConfig.API_URL).
 */
@Module
class ReleaseModule {
    @Provides @ApiUrl
    fun provideApiUrl(): String = BuildConfig.API_URL
}
