/*
 * Turns a flow of Result into plain values and reports progress and failures through the owning
 * RichResultScope. A Failure ends the producer, and Loading progress is mapped between scale and
 * threshold. A Success reports threshold and then emits its data if that data is not null.
 */
package app.flow3

import app.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnboxFlow<R>(val upstream: Flow<Result<R>>, val owner: RichResultScope<R>, val threshold: Float?, val scale: Float) : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        val newCollector = object : FlowCollector<Result<R>> {
            override suspend fun emit(value: Result<R>) {
                when (value) {
                    is Result.Failure -> {
                        this@UnboxFlow.owner.sendError(value.exception)
                    }
                    is Result.Loading -> {
                        // Example: with scale 0.2, threshold 0.6 and progress 0.5, the reported
                        // value is 0.4. Missing progress reports scale, and a null threshold
                        // reports nothing.
                        val threshold = this@UnboxFlow.threshold
                        // Maps the progress onto the range between scale and threshold
                        this@UnboxFlow.owner.sendValue(if (threshold != null) (scale + ((value.progress ?: 0.0f) * (threshold - scale))) else null)
                    }
                    is Result.Success -> {
                        this@UnboxFlow.owner.sendValue(this@UnboxFlow.threshold)
                        val data = value.data
                        if (data != null) {
                            collector.emit(data)
                        }
                    }
                }
            }
        }
        upstream.collect(newCollector)
    }
}
