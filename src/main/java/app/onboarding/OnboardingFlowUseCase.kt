/*
 * Emits whether onboarding should be shown by comparing the stored onboarding revision with the
 * revision carried by the loader screen stream. A private flow turns each loader screen result
 * into its revision, or null on error. combine then re-evaluates the comparison whenever either
 * source emits a new value.
 */
package app.onboarding

import app.content2.LinkedResourcesSupplier
import app.model.LoaderScreen
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class OnboardingFlowUseCase(
  private val onboardingRevisionFlowUseCase: OnboardingRevisionFlowUseCase,
  getLoaderScreenFlow: LinkedResourcesSupplier,
) : () -> Flow<Boolean> {

  /**
   * The loader screen flow is fetched once at construction, so every invoke() combines the same
   * upstream flow object.
   */
  private val flow = OnboardingRevisionFlow(
    loaderScreenFlow = getLoaderScreenFlow(),
  )

  // Onboarding is due when the loader screen announces a newer revision than the stored one.
  override fun invoke(): Flow<Boolean> =
    combine(
      onboardingRevisionFlowUseCase.settingsRepository.onboardingRevisionEntry(),
      flow,
    ) { onboardingRevision, loaderOnboardingRevision ->
      loaderOnboardingRevision != null && onboardingRevision < loaderOnboardingRevision
    }

  private class OnboardingRevisionFlow(
    private val loaderScreenFlow: Flow<Either<Throwable, LoaderScreen>>,
  ) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
      loaderScreenFlow.collect(OnboardingRevisionMapper(collector))
    }

    private class OnboardingRevisionMapper(
      private val collector: FlowCollector<Long?>,
    ) : FlowCollector<Either<Throwable, LoaderScreen>> {
      override suspend fun emit(value: Either<Throwable, LoaderScreen>) {
        // A Left result or a missing revision becomes null, which invoke() treats as onboarding
        // not due.
        collector.emit(value.map { loaderScreen ->
          loaderScreen.onboardingRevision
        }.getOrNull())
      }
    }
  }
}
