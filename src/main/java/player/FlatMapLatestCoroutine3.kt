/*
 * Delegates to visualModelFlowUseCase with the given visual model parameters.
 */
package player

import visual.VisualModelParams

private suspend fun PlayerViewModelImpl.flatMapLatestCoroutine3(
    visualModelParams: VisualModelParams
) = visualModelFlowUseCase(visualModelParams)
