/*
 * Waits for the first terminal download result after a retry. The state flow for the pack paths is
 * wrapped twice. The progress stage casts each emission to a pack-state map and turns it into a
 * Result, and the filter stage forwards only Success or Failure. first() takes that value and
 * stops collection. A Failure is then rethrown and a Success returned.
 */
package data.asset_delivery_play

import data.asset_delivery_play.util.requestStateFlow as downloadFlow
import data.asset_delivery_play.util.resolveDownloadResult
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.AssetPackStates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import app.flow3.LogCategory
import logging.logDebug
import app.model.Result

internal class RetryFetchCoroutine(
        private val assetManager: AssetManagerImpl
) {

    suspend operator fun invoke(confirmationIntent: AssetPackStates?): Result<Unit> {
        // The same path list both requests the state flow and resolves results, so states are
        // judged against exactly the requested packs.
        val packPaths = assetManager.pathFlow()
        val result = RetryFetchFilterFlow(
                RetryFetchProgressFlow(
                        assetManager.assetPackManager.downloadFlow(packPaths, confirmationIntent!!),
                        packPaths
                )
        ).first()
        // Callers therefore only see Success as a return value; failures surface as the wrapped
        // exception.
        if (result is Result.Failure) {
            throw result.exception
        }
        return result
    }

    private class RetryFetchProgressFlow(
            private val src: Flow<Any>,
            private val packPaths: List<String>
    ) : Flow<Result<Unit>> {
        override suspend fun collect(collector: FlowCollector<Result<Unit>>) {
            src.collect(
                    RetryFetchProgressCollector(
                            collector = collector,
                            packPaths = this@RetryFetchProgressFlow.packPaths
                    )
            )
        }

        private class RetryFetchProgressCollector(
                private val collector: FlowCollector<Result<Unit>>,
                private val packPaths: List<String>
        ) : FlowCollector<Any> {
            /**
             * Every upstream value must be a map of pack states; anything else throws ClassCastException.
             */
            override suspend fun emit(value: Any) {
                (value as Map<String, AssetPackState>)
                        .also {
                            logDebug(LogCategory.ASSET_DELIVERY, "Retry progress states: $it")
                        }
                        .let { resolveDownloadResult(packPaths, it) }
                        .let { collector.emit(it) }
            }
        }
    }

    // After map Google Play states to the sharable result state, skip other emits
    private class RetryFetchFilterFlow(
            private val src: Flow<Result<Unit>>
    ) : Flow<Result<Unit>> {
        override suspend fun collect(collector: FlowCollector<Result<Unit>>) {
            src.collect(
                    RetryFetchFilterCollector(collector = collector)
            )
        }

        private class RetryFetchFilterCollector<T>(
                private val collector: FlowCollector<T>
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) {
                (value as Result<*>)
                        .let {
                            // Any other Result value is dropped, so first() keeps waiting past
                            // non-terminal values.
                            when (it) {
                                is Result.Success,
                                is Result.Failure -> collector.emit(value)
                                else              -> Unit
                            }
                        }
            }
        }
    }
}
