package app.ecommerce.usecase

import app.account.Status
import app.io.throwIfFatal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class LoopedLoginRetry<T>(
    private val block: suspend () -> T, private val useCase: StatusUseCase
) {

    suspend operator fun invoke(): T {
        var count: Int = 0
        while (true) {
            try {
                return block()
            } catch (e: Throwable) {
                // Fatal errors escape at once, without waiting.
                e.throwIfFatal()

                if (e is Status.LoginException) {
                    //On 'UnauthorizedError' the user is logged out
                    //before the error is rethrown.
                    if (e.errorCode == "UnauthorizedError") {
                        useCase.logoutUseCase.repository.logout(null)()
                    }
                    throw e
                }

                //Wait a minute, then wait for a connection
                //and retry, at most a few times.
                delay(60_000)
                useCase.connectivityService.waitForConnection().first()

                // This is checked after the wait and before the increment, so block runs at most
                // seven times. The last failure still waits before rethrowing.
                if (count > 5) throw e
            }
            count += 1
        }
    }
}
