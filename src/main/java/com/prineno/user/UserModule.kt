/*
 * Provides the user API from the Retrofit instance qualified by ApiUrl and adds two set entries:
 * an OkHttp builder configurator and an application startup action. The configurator adds an
 * interceptor that puts a version query parameter on every request, plus an auth header when one
 * is available.
 */
package com.prineno.user

import android.app.Application
import com.prineno.api.ApiUrl
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit

@Module
class UserModule {

    @Singleton
    @Provides
    internal fun api(@ApiUrl retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)

    @IntoSet
    @Provides
    internal fun okHttpConfigurator(loginManagerProvider: Provider<LoginManager>, authTokenHeader: () -> AuthTokenHeader?): (OkHttpClient.Builder) -> Unit =
        {
            it.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // The header supplier is read on each request, so a null result sends that
                    // request without auth.
                    val header = authTokenHeader()
                    val url =
                        chain.request().url.newBuilder()
                            .addQueryParameter("version_android", "2044")
                            .build()
                    val builder =
                        chain.request().newBuilder().url(url)
                    if (header != null) builder.addHeader(header.key, header.value)
                    return chain.proceed(builder.build())
                }
            })
        }

    /**
     * The returned Disposable is dropped, so nothing here ever stops the refresh loop.
     */
    @IntoSet
    @Provides
    internal fun userRefresherInitializer(userRefresher: UserRefresher): (Application) -> Unit = { userRefresher.run().subscribe() }
}
