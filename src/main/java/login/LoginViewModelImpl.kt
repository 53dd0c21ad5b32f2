package login

import app.account.Credentials
import app.account.Status
import app.ecommerce.usecase.LoginUseCase
import app.errors.ErrorWithTitle
import app.model.PostProcessing
import app.model.Template
import app.sync.FlowSource
import app.viewmodel.CoreViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import presentation.feature.navigation.NavigationEvent

/**
 * The login screen's view model (the compiled module's creator, ScreenLambda 1, stands nowhere): written from
 * LoginFragment's calls. The fields' values, the stored account status and the last login's error title (the
 * fragment's error line reads it from observeLoading); the action logs in with the fields' values through the
 * account's login use case, which stores the status where the member-press screen reads it. Its events and
 * navigation stay empty: the member-press screen moves on when the status arrives.
 */
class LoginViewModelImpl(
    private val loginUseCase: LoginUseCase,
    private val statusSource: FlowSource,
) : CoreViewModel(null), LoginViewModel {

    private val username = MutableStateFlow("")
    private val password = MutableStateFlow("")
    private val loginError = MutableStateFlow<PostProcessing?>(null)

    override val navigation: Flow<NavigationEvent> = emptyFlow()

    override fun observeEvents(): Flow<LoginEvent> = emptyFlow()

    override fun observeUsername(): Flow<String> = username

    override fun observePassword(): Flow<String> = password

    override fun observeMessages(): Flow<CharSequence?> = emptyFlow()

    override fun observeStatus(): Flow<Status?> = statusSource.get()

    override fun observeLoading(): Flow<PostProcessing?> = loginError

    override fun reset() {
        username.value = ""
        password.value = ""
        loginError.value = null
    }

    override fun postUsername(username: String) {
        this.username.value = username
    }

    override fun postPassword(password: String) {
        this.password.value = password
    }

    // As PerformLoginContinuation does: the earlier error is cleared first; an error with its own title shows that
    // title, any other the generic one.
    override fun onActionClick() {
        val credentials = Credentials(username.value.trim(), password.value)
        flowProvider.launch {
            loginError.value = null
            runCatching { loginUseCase(credentials)() }
                .onFailure { loginError.value = if (it is ErrorWithTitle) it.title else Template("[AccountProxy.UnknownError]") }
        }
    }
}
