/*
 * Dagger bindings for the HTTP API stack. A shared Retrofit builder wires converters and call
 * adapters in priority order, and the API interfaces are built from it. Configurator lambdas are
 * contributed into sets that add interceptors to OkHttp and JSON adapters to Moshi. The form
 * interceptor appends app and device fields to every form body.
 */
package com.prineno.api

import android.content.Context
import com.lorlano.daggie.optional.Optional
import com.lorlano.daggie.optional.toOptional
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.prineno.BuildConfig
import com.prineno.api.adapters.DateTimeAdapter
import com.prineno.api.adapters.HexColorAdapter
import com.prineno.api.adapters.HexColorAdapterFactory
import com.prineno.api.adapters.IntToBooleanAdapter
import com.prineno.api.adapters.LegacyDetailsAdapterFactory
import com.prineno.api.adapters.NullableIntToBooleanAdapter
import com.prineno.api.adapters.PointAdapter
import com.prineno.api.adapters.PointFAdapter
import com.prineno.api.adapters.SkipBadElementsListAdapterFactory
import com.prineno.api.adapters.UriAdapter
import com.prineno.api.models.TimeoutInterceptor
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import java.util.Locale
import javax.inject.Singleton
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
class ApiModule {
    /**
     * Retrofit tries factories in the order they are added, so the error and Base64 converters run
     * before Moshi. The Completable adapter also runs ahead of the general RxJava one.
     */
    @Provides internal fun retrofitBuilder(moshi: Moshi, okHttpClient: OkHttpClient): Retrofit.Builder =
        Retrofit.Builder()
            .addConverterFactory(ApiErrorConverterFactory)
            .addConverterFactory(Base64ConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(ApiErrorCallAdapterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .client(okHttpClient)

    @Provides @ApiUrl internal fun retrofit(@ApiUrl apiUrl: String, retrofitBuilder: Retrofit.Builder): Retrofit =
        retrofitBuilder.baseUrl(apiUrl).build()

    @Provides @Singleton internal fun totsieApi(@ApiUrl retrofit: Retrofit): TotsieApi = retrofit.create(TotsieApi::class.java)

    /**
     * WEBSUB_API_URL is nullable, and a null value yields an empty Optional instead of an API.
     */
    @Provides @Singleton
    internal fun webSubApi(retrofitBuilder: Retrofit.Builder): Optional<WebSubApi> =
        BuildConfig.WEBSUB_API_URL
            ?.let { retrofitBuilder.baseUrl(it).build().create(WebSubApi::class.java) }
            .toOptional()

    /**
     * Each configurator is added into a set that is later applied to the shared OkHttp builder.
     */
    @Provides @IntoSet
    internal fun formRequestInterceptorConfigurator(context: Context): (OkHttpClient.Builder) -> Unit =
        { builder -> builder.addInterceptor(formRequestInterceptor(context)) }

    @Provides @IntoSet
    internal fun timeoutInterceptorConfigurator(): (OkHttpClient.Builder) -> Unit =
        { builder -> builder.addInterceptor(TimeoutInterceptor()) }

    /**
     * Adapters are tried in the order added, so the list-skipping and envelope factories come
     * first.
     */
    @Provides @IntoSet
    internal fun moshiBuilderConfigurator(): (Moshi.Builder) -> Unit = { builder ->
        builder.add(SkipBadElementsListAdapterFactory())
        builder.add(EnvelopeJsonAdapterFactory)

        builder.add(HexColorAdapter())
        builder.add(HexColorAdapterFactory)
        builder.add(LegacyDetailsAdapterFactory)
        builder.add(PointAdapter())
        builder.add(PointFAdapter())
        builder.add(DateTimeAdapter())
        builder.add(IntToBooleanAdapter())
        builder.add(NullableIntToBooleanAdapter())
        builder.add(UriAdapter())

        // The order matters: the adapters added above take precedence over the KotlinJsonAdapterFactory.
        builder.add(KotlinJsonAdapterFactory())
    }
}

/** Adds app version, application id, region and platform fields to every form request body. */
internal fun formRequestInterceptor(
    context: Context
): Interceptor {
    // Read once when the interceptor is created, not per request.
    val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
    val applicationId = context.packageName
    return Interceptor {
        val request = it.request()
        // Only form bodies are extended, and any other body is sent unchanged.
        val body = when (val body = request.body) {
            is FormBody -> body.newBuilder()
                .add("version_android", versionCode)
                .add("application_id", applicationId)
                .add("bundle_id", applicationId)
                .add("region", Locale.getDefault().country)
                .apply {
                    // A caller-supplied platform value is kept. For example, a body that already
                    // has platform=web is not given a second platform field.
                    if (!body.toMap().containsKey("platform")) {
                        add("platform", PLATFORM_ANDROID)
                    }
                }
                .build()
            else -> body
        }
        // The request is rebuilt with its original method so the new body replaces the old one.
        val newRequest = request.newBuilder()
            .method(request.method, body)
            .build()
        it.proceed(newRequest)
    }
}

/**
 * Copies the existing pairs with their encoded forms so they are not encoded twice.
 */
private fun FormBody.newBuilder(): FormBody.Builder {
    val builder = FormBody.Builder()
    (0 until size).forEach { index ->
        builder.addEncoded(encodedName(index), encodedValue(index))
    }
    return builder
}

private fun FormBody.toMap(): Map<String, String> {
    // If a name appears twice, the last value wins, which is enough for key lookups.
    return (0 until size).associate { encodedName(it) to encodedValue(it) }
}

const val PLATFORM_ANDROID = "android"
