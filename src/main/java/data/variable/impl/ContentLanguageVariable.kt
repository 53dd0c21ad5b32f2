/*
 * Exposes the content language setting as a read-only stream of nullable strings wrapped in
 * Either.Right. Each element of the repository flow passes through ContentLanguageFlowCollector
 * before it reaches the downstream collector. getValue and setValue both throw, so collecting
 * valueFlow is the only way to read it.
 */
package data.variable.impl

import app.variable.MutableVariable
import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import usecase.ContentLanguageFlowUseCase

class ContentLanguageVariable(contentLanguageFlowUseCase: ContentLanguageFlowUseCase) : MutableVariable<String?> {
  private val contentLanguageFlow = ContentLanguageFlow(contentLanguageFlowUseCase.settingsRepository.contentLanguage())
  override val valueFlow: Flow<Either<Unit, String?>>
    get() = contentLanguageFlow

  override fun getValue(): Either<Unit, String?> {
    throw IllegalStateException()
  }

  override fun isConst() = false

  override fun setValue(value: String?) {
    throw IllegalStateException()
  }

  private class ContentLanguageFlow(private val flow: Flow<Any?>) : Flow<Either<Unit, String?>> {

    override suspend fun collect(collector: FlowCollector<Either<Unit, String?>>) {
      flow.collect(ContentLanguageFlowCollector(collector))
    }

    private class ContentLanguageFlowCollector(private val collector: FlowCollector<Either<Unit, String?>>) :
      FlowCollector<Any?> {

      override suspend fun emit(value: Any?) {
        // Each element must be a non-null String, or the cast throws.
        val contentLanguage = value as String
        // An empty string becomes null, so "" gives Right(null) and "de" gives Right("de").
        collector.emit(
          contentLanguage.ifEmpty { null }.right()
        )
      }
    }
  }
}
