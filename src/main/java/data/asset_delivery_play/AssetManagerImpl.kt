/*
 * Resolves the asset pack for the device's resource class and serves it through Play asset
 * delivery, both as a link loader and as a recovery handler for a screen. pathFlow turns the first
 * resource class into at most one pack path. load hands those names to AssetPackDownloader and
 * routes each result through MappedFlow, which reports some failures and wraps those of optional
 * packs. suspendedLazy needs an attached fragment, since requireActivity throws otherwise.
 */
package data.asset_delivery_play

import android.os.Build
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import app.analytics.OptOutErrorHandler
import app.io.flatMap
import app.io.ioEffect
import app.domain.ResourceClassFlowUseCase
import app.error.WrappedException
import app.flow3.ResourcesClass
import app.io.asEffect
import link.LinkSource
import app.loading.LinkLoader
import app.loading.LinkLoader.LoadResult
import app.model.Result
import data.asset_delivery_play.util.AssetPackDownloader
import fragment.FragmentFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import com.google.android.play.core.assetpacks.AssetPackManager

/**
 * The required flag changes only two things here: whether failures are wrapped, and what the
 * analytics message says.
 */
internal class AssetManagerImpl(
    val sendSilentExceptionAnalytics: OptOutErrorHandler,
    val linkFactory: LinkSource,
    val assetPackPaths: Map<ResourcesClass, String>,
    val assetPackManager: AssetPackManager,
    private val resourceClassFlowUseCase: ResourceClassFlowUseCase,
    val required: Boolean,
) : LinkLoader, FragmentFactory {
    override val version = 0

    /**
     * Reads only the first resource class and looks it up in assetPackPaths. A class missing from
     * the map gives an empty list, and a class present in it gives a one-item list.
     */
    val pathFlow = ioEffect {
        val resourceClass = resourceClassFlowUseCase().first()
        listOfNotNull(assetPackPaths[resourceClass])
    }

    // Once the packs are installed, their asset folders are the loaded links; no pack to load
    // (a resource class without one) loads no link.
    private val assetPackDownloader = AssetPackDownloader(
        assetPackManager = assetPackManager,
        contextFactory = { LoadResult(emptyList(), true) },
        loader = { _ -> LoadResult(pathFlow.flatMap { ModelLoader(this@AssetManagerImpl)(it)::invoke }.invoke(), true) },
    )

    /**
     * Nothing runs until the flow is collected. Each collection calls pathFlow again and forwards
     * the downloader's emissions, so MappedFlowCollector sees every one of them.
     */
    override fun load(): Flow<Result<LoadResult>> = MappedFlow(
        classFlowSource = flow {
            val assetPackNames = pathFlow.invoke()
            assetPackDownloader.flow(assetPackNames).collect(this)
        },
        assetManager = this
    )

    // The packs' recovery for a screen: resolve their paths again; on failure fetch them and follow
    // the download (asking the user where Play needs a confirmation). A suspend function, typed as
    // its compiled form.
    override fun suspendedLazy(fragment: Fragment): Function1<*, *> =
        RetryIoErrorHandler(
            RetryIoMapper(pathFlow.flatMap { ModelLoader(this)(it)::invoke })::invoke,
            this,
            fragment.requireActivity()
        )::invoke as Function1<*, *>

    class MappedFlow(
        private val classFlowSource: Flow<Result<LoadResult>>,
        private val assetManager: AssetManagerImpl,
    ) : Flow<Result<LoadResult>> {
        // A fresh MappedFlowCollector wraps the downstream collector on every collection.
        override suspend fun collect(collector: FlowCollector<Result<LoadResult>>) =
            classFlowSource.collect(
                MappedFlowCollector(
                    collector = collector,
                    assetManager = assetManager
                )
            )

        class MappedFlowCollector(
            private val collector: FlowCollector<Result<LoadResult>>,
            private val assetManager: AssetManagerImpl,
        ) : FlowCollector<Result<LoadResult>> {
            override suspend fun emit(value: Result<LoadResult>) {
                var v = value

                // Reporting sees the original exception, because wrapping for optional packs
                // happens afterwards. Successes skip both steps and are emitted unchanged.
                if (
                    v is Result.Failure
                ) {
                    // Failures are reported for matching emulator builds and for a random 0.1% sample
                    val shouldReport = (Build.MODEL.contains("sdk_") &&
                            Build.HARDWARE.contains("goldfish") &&
                            Build.MODEL.contains("Google")) ||
                            Math.random() <= 0.001

                    if (shouldReport) {
                        assetManager.sendSilentExceptionAnalytics(
                            FailedToLoadPlayStoreAssetPackException(
                                message = "Failed to load the asset pack! required=${assetManager.required}",
                                exception = v.exception
                            )
                        ).asEffect().invoke()
                    }
                }

                // An optional asset pack passes its failure on wrapped
                if (
                    v is Result.Failure &&
                    !assetManager.required
                ) {
                    // For example, a download error on an optional pack reaches the caller as a
                    // Failure holding a WrappedException around that error, while a required
                    // pack's failure passes on as it is.
                    v = Result.Failure(
                        exception = WrappedException(v.exception)
                    )
                }

                collector.emit(
                    value = v
                )
            }
        }
    }

    @Keep
    class FailedToLoadPlayStoreAssetPackException(
        message: String,
        exception: Throwable,
    ) : RuntimeException(message, exception)
}
