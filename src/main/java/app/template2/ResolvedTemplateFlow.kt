/*
 * Turns a flow of Either values into a flow of strings, filling placeholders into Right texts.
 * collect wraps the downstream collector in SubstitutingCollector, which handles each upstream
 * value in order and emits one string per value.
 */
package app.template2

import app.animation2.replaceEscapedDigits
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResolvedTemplateFlow(
    private val upstream: Flow<Any?>,
    private val placeholders: List<String>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        // The collector is widened to match SubstitutingCollector; Left values reach it as empty text.
        @Suppress("UNCHECKED_CAST")
        upstream.collect(SubstitutingCollector(collector as FlowCollector<String?>, placeholders))
    }

    class SubstitutingCollector(
        private val downstream: FlowCollector<String?>,
        private val placeholders: List<String>
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // Every upstream value must be an Either; any other value fails this cast while
            // collecting.
            @Suppress("UNCHECKED_CAST")
            var either = value as Either<Any?, String>
            // With no placeholders the Right text is emitted unchanged.
            if (placeholders.isNotEmpty()) {
                either = when (either) {
                    is Either.Right -> {
                        // One getter over the placeholder list is shared by both substitution
                        // passes.
                        val getReplacement = ListElementGetter(placeholders)
                        // Substitutes after the ASCII percent sign first, then after the full-width one.
                        Either.Right(
                            either.value.replaceEscapedDigits(getReplacement, '%')
                                .replaceEscapedDigits(getReplacement, '\uff05')
                        )
                    }

                    is Either.Left -> either
                }
            }

            // orNull gives null for a Left, and orEmpty turns that null into an empty string.
            downstream.emit(either.orNull().orEmpty())
        }
    }
}
