/*
 * Supplies the preferred content language as a flow. A stored code passes through as it is, while
 * NONE is replaced by the default provider's result, or by AUTO if that result is a Left. One
 * PreferredContentLanguageFlow is built at construction and returned by every invoke. Nothing runs
 * until it is collected, and each collection sends the emitted codes through a fresh
 * LanguageCodeMapper.
 */
package app.settings

import app.io.asEffect
import app.language.usecase.DefaultLanguageProvider
import app.model.LanguageCode
import arrow.core.Either
import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferredContentLanguageCodeProvider internal constructor(
    private val defaultPreferredContentLanguageCodeUseCase: DefaultLanguageProvider,
    private val settingsRepository: PreferencesRepository
) : () -> PreferredContentLanguageCodeProvider.PreferredContentLanguageFlow {
    class PreferredContentLanguageFlow(
        private val source: Flow<LanguageCode>, private val provider: PreferredContentLanguageCodeProvider
    ) : Flow<LanguageCode> {
        /**
         * Keeps the outer provider so the nested class can reach its private default-language use
         * case.
         */
        private class LanguageCodeMapper<T>(
            private val downstream: FlowCollector<LanguageCode>,
            private val provider: PreferredContentLanguageCodeProvider
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) {
                val initialCode = value as LanguageCode
                var resolved = initialCode
                if (initialCode != LanguageCode.NONE) {
                    resolved = initialCode
                } else {
                    // No stored preference: resolve the default code, falling back to AUTO on failure
                    val result = asEffect(provider.defaultPreferredContentLanguageCodeUseCase())()
                    resolved =
                        when (result) {
                            is Either.Right -> result.value as LanguageCode
                            is Either.Left -> LanguageCode.AUTO
                        }
                }
                downstream.emit(resolved)
            }
        }

        override suspend fun collect(collector: FlowCollector<LanguageCode>) {
            source.collect(LanguageCodeMapper(collector, provider))
        }
    }

    /**
     * Passing this during construction works because the use-case property is assigned earlier and
     * is read only when the flow is collected.
     */
    private val languageCodeFlow = PreferredContentLanguageFlow(settingsRepository.preferredContentLanguageCodeFlow(), this)

    override fun invoke(): PreferredContentLanguageFlow {
        return languageCodeFlow
    }
}
