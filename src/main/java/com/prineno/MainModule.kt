/*
 * Gathers the app's Dagger bindings: the included modules bring in platform, networking, data and
 * feature bindings, and this class adds a default logging config and one startup hook. The hook is
 * contributed to a set of (Application) -> Unit functions, so it runs only where that set is
 * injected and invoked.
 */
package com.prineno

import android.app.Application
import com.lorlano.daggie.AndroidModule
import com.lorlano.daggie.foreground.ForegroundModule
import com.lorlano.daggie.glide.GlideModule
import com.lorlano.daggie.jodatime.JodaTimeModule
import com.lorlano.daggie.logback.LogbackConfig
import com.lorlano.daggie.logback.LogbackModule
import com.lorlano.daggie.moshi.MoshiModule
import com.lorlano.daggie.okhttp.OkHttpModule
import com.lorlano.daggie.rxjava2.RxJava2ErrorHooksModule
import com.prineno.analytics.AnalyticsModule
import com.prineno.api.ApiModule
import com.prineno.cloudupload.CloudUploadModule
import com.prineno.data.ImageModule
import com.prineno.data.PreloadModule
import com.prineno.data.RefreshModule
import com.prineno.facebook.FacebookModule
import com.prineno.feedback.FeedbackModule
import com.prineno.notifications.NotificationsModule
import com.prineno.subscriptions.SubscriptionModule
import com.prineno.user.UserModule
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

@Module(
    includes = [
        AndroidModule::class,
        RxJava2ErrorHooksModule::class,
        GlideModule::class,
        ForegroundModule::class,
        LogbackModule::class,
        JodaTimeModule::class,
        MoshiModule::class,
        OkHttpModule::class,
        AnalyticsModule::class,
        ApiModule::class,
        UserModule::class,
        SubscriptionModule::class,
        FacebookModule::class,
        ImageModule::class,
        PreloadModule::class,
        RefreshModule::class,
        CloudUploadModule::class,
        FeedbackModule::class,
        NotificationsModule::class
    ]
)
class MainModule {
    /**
     * Default-constructed config; nothing here customizes it.
     */
    @Provides
    internal fun logbackConfig() = LogbackConfig()

    /**
     * When invoked, installs a ViewPump with a Calligraphy interceptor that reads each view's font
     * from the fontPath attribute; the Application argument is unused.
     */
    @Provides
    @IntoSet
    internal fun calligraphyInitializer(): (Application) -> Unit = {
        ViewPump.init(ViewPump.builder()
            .addInterceptor(CalligraphyInterceptor(CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build()))
            .build())
    }
}
