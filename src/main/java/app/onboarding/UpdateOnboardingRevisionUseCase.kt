/*
 * Builds a suspend action that saves the loader screen's onboarding revision as the stored
 * revision. A private flow maps each loader screen result to its revision, turning errors into
 * null. Each run of the action awaits only the first mapped value and passes it to
 * SetOnboardingRevisionUseCase.
 */
package app.onboarding

import app.content2.LinkedResourcesSupplier
import app.content2.awaitFirst
import app.model.LoaderScreen
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpdateOnboardingRevisionUseCase(
  private val setOnboardingRevisionUseCase: SetOnboardingRevisionUseCase,
  getLoaderScreenFlow: LinkedResourcesSupplier,
) : () -> (suspend () -> Boolean) {

  private val flow = UpdateOnboardingRevisionFlow(
    loaderScreenFlow = getLoaderScreenFlow(),
  )

  // Stores the loader screen's revision, or yields false when it has none.
  override fun invoke() = suspend {
    // If the first loader result is a Left, awaitFirst gives null, nothing is written and the
    // action returns false.
    flow.awaitFirst()?.let { setOnboardingRevisionUseCase(it)() } ?: false
  }

  private class UpdateOnboardingRevisionFlow(
    private val loaderScreenFlow: Flow<Either<Throwable, LoaderScreen>>,
  ) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
      loaderScreenFlow.collect(UpdateOnboardingRevisionMapper(collector))
    }

    private class UpdateOnboardingRevisionMapper(
      private val collector: FlowCollector<Long?>,
    ) : FlowCollector<Either<Throwable, LoaderScreen>> {
      override suspend fun emit(value: Either<Throwable, LoaderScreen>) {
        collector.emit(value.map { loaderScreen ->
          loaderScreen.onboardingRevision
        }.getOrNull())
      }
    }
  }
}
