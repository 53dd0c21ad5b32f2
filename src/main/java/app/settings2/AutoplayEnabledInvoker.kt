package app.settings2

import usersettings.PlayerAutoplayEnabledFlowUseCase

/** The autoplay setting's values, asked again on each call. */
class AutoplayEnabledInvoker(private val useCase: PlayerAutoplayEnabledFlowUseCase) : () -> Any? {
    override fun invoke(): Any? = useCase()
}
