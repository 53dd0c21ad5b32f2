/*
 * Adapts SoundEffectWheelSectorSelectedEnabledFlowUseCase into a no-argument function that just
 * calls it.
 */
package app.settings2

import domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase

class FlowInvoker(
    private val useCase: SoundEffectWheelSectorSelectedEnabledFlowUseCase
) : () -> Any? {

    override fun invoke() = useCase.invoke()
}
