/*
 * Overwrites the shared reference on each emission, so after collection it holds the last value.
 */
package app.flow3

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class LastValueCollector<T>(val value: Ref.ObjectRef<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        this.value.element = value
    }
}
