/*
 * Adapts two settings sources into read-only Boolean variables whose values arrive as
 * Either.Right. ContentLanguageFilterVariable reads the filter-enabled LiveValue both on demand
 * through getValue and as a stream through valueFlow, and both paths map null to false.
 * ContentLanguageFilterRevisionVariable offers only a stream, which gives true when the onboarding
 * revision state equals Yes. In both classes, a private Flow wrapper hands collect a collector
 * that converts each upstream element and forwards it, and setValue throws.
 */
package data.variable.impl

import app.settings.ContentLanguageFilterEnabledFlowUseCase
import app.flow.LiveValue
import app.onboarding.OnboardingRevisionFlowUseCase
import app.onboarding.OnboardingRevisionSeen
import app.variable.MutableVariable
import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContentLanguageFilterVariable(
  private val contentLanguageFilterEnabledFlowUseCase: ContentLanguageFilterEnabledFlowUseCase,
) : MutableVariable<Boolean> {
  /**
   * Built once and reused; each collect on it starts a separate collection of enabledFlow.
   */
  private val contentLanguageFilterFlow = ContentLanguageFilterFlow(contentLanguageFilterEnabledFlowUseCase.enabledFlow)
  override val valueFlow: Flow<Either<Unit, Boolean>>
    get() = contentLanguageFilterFlow

  /**
   * Reads the current value without collecting, so null gives Right(false) and true gives
   * Right(true).
   */
  override fun getValue(): Either<Unit, Boolean> {
    return (contentLanguageFilterEnabledFlowUseCase.enabledFlow.value ?: false)
      .right()
  }

  override fun isConst() = false

  /**
   * Writes are rejected, so the flag is read-only through this variable.
   */
  override fun setValue(value: Boolean) {
    throw IllegalStateException()
  }

  /**
   * Each element must be a Boolean or null. A null element reads as false, as in getValue.
   */
  private class ContentLanguageFilterFlow(private val flow: LiveValue<Boolean?>) : Flow<Either<Unit, Boolean>> {

    override suspend fun collect(collector: FlowCollector<Either<Unit, Boolean>>) {
      flow.collect(ContentLanguageFilterFlowCollector(collector))
    }

    private class ContentLanguageFilterFlowCollector(private val collector: FlowCollector<Either<Unit, Boolean>>) :
      FlowCollector<Any?> {

      override suspend fun emit(value: Any?) {
        collector.emit(
          ((value as Boolean?) ?: false).right()
        )
      }
    }
  }
}

class ContentLanguageFilterRevisionVariable(onboardingRevisionFlowUseCase: OnboardingRevisionFlowUseCase) : MutableVariable<Boolean> {
  private val contentLanguageFilterFlow = OnboardingRevSeenFlow(onboardingRevisionFlowUseCase.settingsRepository.onboardingRevisionSeen())
  override val valueFlow: Flow<Either<Unit, Boolean>>
    get() = contentLanguageFilterFlow

  /**
   * Only valueFlow yields values here, because a synchronous read throws.
   */
  override fun getValue(): Either<Unit, Boolean> {
    throw IllegalStateException()
  }

  override fun isConst() = false

  override fun setValue(value: Boolean) {
    throw IllegalStateException()
  }

  private class OnboardingRevSeenFlow(private val flow: Flow<Any?>) :
    Flow<Either<Unit, Boolean>> {

    override suspend fun collect(collector: FlowCollector<Either<Unit, Boolean>>) {
      flow.collect(OnboardingRevSeenFlowCollector(collector))
    }

    private class OnboardingRevSeenFlowCollector(private val collector: FlowCollector<Either<Unit, Boolean>>) :
      FlowCollector<Any?> {

      override suspend fun emit(value: Any?) {
        // The cast throws on null or any other type, so upstream must emit OnboardingRevisionSeen
        // values.
        val revisionSeen = value as OnboardingRevisionSeen
        collector.emit(
          (revisionSeen == OnboardingRevisionSeen.Yes)
            .right()
        )
      }
    }
  }
}
