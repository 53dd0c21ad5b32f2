/*
 * Declares the "video" Kodein module, whose bindings come from KodeinBindings(13) cast to a
 * builder block. It also declares type tokens for ExoPlayer, its pool allocator, a pool of
 * players, player configuration, and the context, settings and device-class inputs.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import app.domain.DeviceClassFlowUseCase
import app.player.ExoPlayerPoolAllocator
import app.pool2.DynamicPool
import app.settings.SettingStateFlowProvider
import exoplayer.config.ExoPlayerConfiguration
import org.kodein.di.DI
import org.kodein.type.TypeReference

object VideoModule {
    val videoBinding = DI.Module("video", init = KodeinBindings(13) as DI.Builder.() -> Unit)

    /**
     * Tokens 11 to 17 repeat three types; equal types give equal type tokens whichever class
     * captured them.
     */
    class VideoTypeToken11 : TypeReference<ExoPlayer>()
    class VideoTypeToken12 : TypeReference<ExoPlayerPoolAllocator>()
    /**
     * The type argument is captured too, so DynamicPool<ExoPlayer> differs from any other
     * DynamicPool type.
     */
    class VideoTypeToken13 : TypeReference<DynamicPool<ExoPlayer>>()
    class VideoTypeToken14 : TypeReference<ExoPlayerConfiguration>()
    class VideoTypeToken15 : TypeReference<ExoPlayer>()
    class VideoTypeToken16 : TypeReference<ExoPlayerPoolAllocator>()
    class VideoTypeToken17 : TypeReference<DynamicPool<ExoPlayer>>()

    class VideoTypeToken110 : TypeReference<Context>()
    class VideoTypeToken111 : TypeReference<SettingStateFlowProvider>()

    class VideoTypeToken112 : TypeReference<Context>()
    class VideoTypeToken113 : TypeReference<Context>()
    class VideoTypeToken114 : TypeReference<Context>()
    class VideoTypeToken115 : TypeReference<DeviceClassFlowUseCase>()
    class VideoTypeToken116 : TypeReference<ExoPlayerPoolAllocator>()
}
