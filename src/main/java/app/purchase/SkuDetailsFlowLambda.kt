package app.purchase

import app.billing.SkuDetailsResult
import kotlinx.coroutines.flow.FlowCollector
import app.model.Result

/**
 * Body of the flow behind SkuDetailsRepositoryImpl.skuDetailsFlow: emits the current
 * value first, if there is one, then follows the underlying flow.
 */
suspend fun SkuDetailsRepositoryImpl.skuDetailsFlowLambda(collector: FlowCollector<Result<SkuDetailsResult>>) {
    val processing = this
    val processed = processing.underlyingFlow.getValueOrNull()

    // With no current value, nothing is emitted up front and the collector waits on the underlying
    // flow.
    if (processed != null) {
        collector.emit(processed)
    }

    processing.underlyingFlow.collect(collector)
}
