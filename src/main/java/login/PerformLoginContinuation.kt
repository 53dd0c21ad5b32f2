/*
 * Runs one login attempt with a fixed email and password through the view model's loginUseCase,
 * keeping the loading and error state in step. performLogin turns loading on, clears the old error
 * and runs the use case with a success tap. It then handles the result's right or left branch. On
 * success the tap emits loginSuccess, logs the formatted logged-in message for the username and
 * clears both fields in the view model's scope.
 */
package login

import app.account.Credentials
import app.account.Status
import app.events3.LogEvent
import app.model.Template
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PerformLoginContinuation(
    private val email: String,
    private val password: String,
    private val viewModel: LoginViewModel,
) {
    suspend fun performLogin() {
        val credentials = Credentials(email = email, password = password)
        with(viewModel) {
            val result = try {
                loading.value = true
                loginError.value = null
                loginUseCase(credentials)
                    .effectTap { LoginEffectTapInner(viewModel)(it) }
                    .invoke()
            } finally {
                // Because this runs in finally, loading is reset even when the use case throws,
                // and before onRight or onLeft sets the error.
                loading.value = false
            }
            result
                .onRight {
                    loginError.value = null
                }
                .onLeft {
                    it.printStackTrace()
                    // Only an AccountException shows its own title; any other failure shows the
                    // generic template.
                    loginError.value = if (it is AccountException) it.title else Template("[AccountProxy.UnknownError]")
                }
        }
    }

    data class LoginEffectTapInner(private val viewModel: LoginViewModel) {
        suspend operator fun invoke(
            status: Status
        ) {
            viewModel.loginSuccess.tryEmit(Unit)
            viewModel.contentConfig.format(
                Template(viewModel.context.getString(R.string.log_user_logged_in),
                    formatArgs = listOf(status.credentials.username)
                ), viewModel.formatContext).toEffect()
                .effectTap { logInfo(it) }
                .invoke()
            // The fields are cleared in a separate coroutine, so the tap returns without waiting
            // the 120 ms.
            viewModel.scope.launch {
                delay(120)
                viewModel.updateEmail("")
                viewModel.updatePassword("")
            }
        }

        suspend fun logInfo(message: Any?) {
            // The formatted message must be a String, or this cast throws.
            LogInfoInner(message as String, viewModel).invoke()
        }
        data class LogInfoInner(
            val message: String,
            val viewModel: LoginViewModel
        ) {
            suspend operator fun invoke() {
                viewModel.logEvents.log(LogEvent(LogEvent.Level.INFO, message))
            }
        }
    }
}
