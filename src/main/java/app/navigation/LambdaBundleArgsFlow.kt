/*
 * Maps each Either from the child props flow to a Bundle that holds one entry under the argument's
 * id, or to null, and emits the result downstream.
 */
package app.navigation

import android.os.Bundle
import androidx.core.os.bundleOf
import app.model.ButtonNavigation
import app.variable.ChildPropsFlow
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LambdaBundleArgsFlow(
    private val source: ChildPropsFlow,
    private val argKey: ButtonNavigation.Argument
) : Flow<Bundle?> {

    override suspend fun collect(collector: FlowCollector<Bundle?>) {
        source.collect(LambdaBundleArgsMapper(collector,argKey))
    }

    private class LambdaBundleArgsMapper(
        private val downstream: FlowCollector<Bundle?>,
        private val argKey: ButtonNavigation.Argument
    ) : FlowCollector<Either<*, *>> {

        override suspend fun emit(result: Either<*, *>) {

            val bundle: Bundle? = when (result) {
                is Either.Left -> {
                    // A Left on a required argument gives null. On an optional argument, orNull()
                    // returns null, so the Bundle maps the id to null.
                    if (argKey.required) null else {
                        // runCatching turns a bundleOf failure, such as an unsupported value type,
                        // into a null emission.
                        runCatching {
                            bundleOf(argKey.id to result.orNull())
                        }.getOrNull()
                    }
                }
                is Either.Right -> runCatching {
                    bundleOf(argKey.id to result.orNull())
                }.getOrNull()
            }

            downstream.emit(bundle)
        }
    }
}
