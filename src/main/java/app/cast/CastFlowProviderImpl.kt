/*
 * Turns the Cast session of the given Context into a shared flow and builds a Chromecast status
 * flow from that session flow, sharing it as well. Every getFlow call returns that single status
 * instance.
 */
package app.cast

import android.content.Context
import app.flow.LiveValue
import app.flow3.toSharedFlow
import jf.CastSessionFlow
import jf.ChromecastStatusFlow
import jf.RemoteMediaClientFlatMapLatest
import domain.usecase.cast.ChromecastEnabledFlowUseCase
import domain.usecase.media.ReleaseFlowUseCase
import cast.ChromecastStatus
import kotlinx.coroutines.flow.transformLatest

class CastFlowProviderImpl(
    context: Context,
    chromecastEnabledFlowUseCase: ChromecastEnabledFlowUseCase,
    releaseFlowUseCase: ReleaseFlowUseCase
) : CastFlowProvider {
    /**
     * Declared first because Kotlin runs property initializers and init blocks in source order,
     * and both the init block and castStatusFlow read this value.
     */
    private val castSessionFlow = CastSessionFlow(context)
        .toSharedFlow(false)

    init {
        // The shared media client flow is created, but its result is not kept.
        castSessionFlow
            .transformLatest { RemoteMediaClientFlatMapLatest(this, it) }
            .toSharedFlow(false)
    }

    private val castStatusFlow = ChromecastStatusFlow(castSessionFlow)
        .toSharedFlow(true)

    override fun getFlow(): LiveValue<ChromecastStatus> =
        castStatusFlow
}
