/*
 * Hands out ExoPlayer instances through a BoundedAllocator whose bound follows the device class: 1
 * at DeviceClass.LOW or below, otherwise 2. The bound is seeded from the current state at
 * construction, and convert keeps it in step with later device-class emissions.
 */
package app.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import app.domain.DeviceClassFlowUseCase
import app.flow3.DeviceClass
import app.pool2.Allocator
import app.pool2.BoundedAllocator
import callback2.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ExoPlayerPoolAllocator(
    context: Context,
    private val deviceClassFlowUseCase: DeviceClassFlowUseCase,
) : Allocator<ExoPlayer>,
    Converter {
    private val pool = (
        if (deviceClassFlowUseCase.currentState().value <= DeviceClass.LOW) 1 else 2
        )
        .let {
            BoundedAllocator(
                it,
                PlayerReleaser,
                { PlayerProvider(context, 0)() as ExoPlayer },
            )
        }

    override fun release(instance: ExoPlayer) = pool.release(instance)

    override fun acquire() = pool.acquire()

    /* resizes the pool: 1 if deviceClass <= DeviceClass.LOW, else 2 */
    override fun convert(scope: CoroutineScope): Job {
        // Each emission overwrites pool.max; collection runs until the returned Job or its scope
        // is cancelled.
        return deviceClassFlowUseCase()
            .onEach { state -> pool.max = if (state <= DeviceClass.LOW) 1 else 2 }
            .launchIn(scope)
    }
}
