package app.settings2

import domain.usecase.sound.SoundEffectMasterEnabledFlowUseCase
import kotlinx.coroutines.flow.Flow

/** Whether sound effects are on: the switch of a sound setting is enabled while they are. */
class SoundEffectsEnabledInvoker(private val useCase: SoundEffectMasterEnabledFlowUseCase) : () -> Flow<Boolean> {
    override fun invoke(): Flow<Boolean> = useCase()
}
