package data.asset_delivery_play

import android.os.Build
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import app.analytics.OptOutErrorHandler
import app.content2.flatMapUseCase
import app.content2.ioEffect
import app.domain.ResourceClassFlowUseCase
import app.error.WrappedException
import app.flow3.ResourcesClass
import app.io.asEffect
import link.LinkSource
import app.loading.LinkLoader
import app.loading.LinkLoader.LoadResult
import app.model.Result
import data.asset_delivery_play.util.AssetPackDownloader
import data.asset_delivery_play.util.DownloadDelayCoroutine
import fragment.FragmentFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.core.DefaultScope

internal class AssetManagerImpl(
    private val sendSilentExceptionAnalytics: OptOutErrorHandler,
    private val linkFactory: LinkSource,
    private val assetPackPaths: Map<ResourcesClass, String>,
    private val assetPackManager: o5.c_2,
    private val resourceClassFlowUseCase: ResourceClassFlowUseCase,
    private val required: Boolean,
) : LinkLoader, FragmentFactory {
    override val version = 0

    /**
     * Only the first current resource class is read. A class with no entry in assetPackPaths
     * yields an empty list rather than a null path.
     */
    private val pathFlow = ioEffect {
        val resourceClass = resourceClassFlowUseCase.state.first()
        listOfNotNull(assetPackPaths[resourceClass])
    }

    private val assetPackDownloader = AssetPackDownloader(
        assetPackManager = assetPackManager,
        defaultScope = DefaultScope(1),
        doOnSuccess = { _, _ -> LoadResult(pathFlow.flatMapUseCase(AssetPackPathsIoReference(this)).invoke(), true) },
        downloadDelayCoroutine = DownloadDelayCoroutine(2, null)
    )

    /**
     * Pack names are resolved when the returned flow is collected, not when load() is called. Each
     * collection starts a fresh download flow.
     */
    override fun load(): Flow<Result<LoadResult>> = MappedFlow(
        classFlowSource = flow {
            val assetPackNames = pathFlow.invoke()
            // Passing this forwards every downloader emission straight to the outer flow's
            // collector.
            assetPackDownloader.flow(assetPackNames).collect(this)
        },
        assetManager = this
    )

    override fun createBinding(activity: FragmentActivity) =
        RetryIoErrorHandler(
            null,
            RetryIoMapper(pathFlow.flatMapUseCase(AssetPackPathsIoReference(this)), null),
            this,
            activity
        )

    class MappedFlow(
        private val classFlowSource: Flow<Result<LoadResult>>,
        private val assetManager: AssetManagerImpl,
    ) : Flow<Result<LoadResult>> {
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
            // The failure is reported before it is wrapped, so analytics receives the raw cause
            // rather than the WrappedException.
            override suspend fun emit(value: Result<LoadResult>) {
                var v = value

                if (
                    v is Result.Failure
                ) {
                    // Failures are reported for matching emulator builds and for a random 0.1% sample
                    val shouldReport = (Wc.v_2.u(Build.MODEL, "sdk_", false) &&
                            Wc.v_2.u(Build.HARDWARE, "goldfish", false) &&
                            Wc.v_2.u(Build.MODEL, "Google", false)) ||
                            Math.random() <= 0.001

                    // The report is issued before the value is forwarded downstream.
                    if (shouldReport) {
                        assetManager.sendSilentExceptionAnalytics(
                            FailedToLoadPlayStoreAssetPackException(
                                message = "Failed to load the asset pack! required=${assetManager.required}",
                                exception = v.failureValue
                            )
                        ).asEffect().invoke()
                    }
                }

                // An optional asset pack passes its failure on wrapped
                if (
                    v is Result.Failure &&
                    !assetManager.required
                ) {
                    v = Result.Failure(
                        failureValue = WrappedException(v.failureValue)
                    )
                }

                // A success always passes through unchanged. Only failures are reported or
                // rewrapped.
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
