package deeplink

import arrow.core.Either

// Wraps the outcome of the handler into a result tagged with the owner's command
class TryHandleMapper(
    private val upstream: suspend () -> Either<Throwable, Any?>,
    private val owner: BackendConfigDeeplinkUseCase
) : suspend () -> DeeplinkUseCase.Result {

    /**
     * The handler runs only when this is invoked, and again on every call.
     */
    override suspend operator fun invoke() = DeeplinkUseCase.Result(
        command = owner.commandName,
        value = upstream.invoke()
    )
}
