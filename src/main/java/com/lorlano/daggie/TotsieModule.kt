package com.lorlano.daggie

import android.graphics.Color
import com.prineno.feed.FeedHeaderItem
import com.prineno.landing.introActivityIntent
import com.prineno.settings.SettingsTourItem
import com.prineno.stickers.OverlayBackgroundColors
import dagger.Module
import dagger.Provides

/**
 * This flavor's choices: a feed without a header view, the tour row in settings replaying the
 * intro, and the pastel backgrounds that sticker lists cycle through.
 */
@Module
class TotsieModule {
    @Provides
    internal fun feedHeaderItem(): FeedHeaderItem = FeedHeaderItem()

    @Provides @OverlayBackgroundColors
    internal fun overlayBackgroundColors(): List<Int> =
        listOf("#FDE2E4", "#E2ECE9", "#DFE7FD", "#FFF1E6", "#EAE4E9").map(Color::parseColor)

    @Provides
    internal fun settingsTourItem(): SettingsTourItem = SettingsTourItem { context ->
        context.startActivity(introActivityIntent(context))
    }
}
