/*
 * Turns the lookup store's stream into language codes, using the Right value as the code and
 * falling back to English whenever the store emits a Left.
 */
package app.language.usecase

import app.content2.retainFlow
import app.file.repository.Lookup
import app.model.LanguageCode
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class LanguageUiFlowUseCase internal constructor(
    private val textRepository: Lookup
) : () -> Flow<LanguageCode> {
    override fun invoke(): Flow<LanguageCode> = textRepository.store.map {
        when (it) {
            is Either.Left -> LanguageCode("en")
            is Either.Right -> LanguageCode(it.value)
        }
    }.retainFlow()
}
