/*
 * Implements the account contract by turning raw parameters into use-case inputs and passing each
 * call to an injected use case. Status observation is set up once at construction: the status use
 * case's flow is wrapped in StatusMappingFlow and held in a ScopedFlowState tied to the given
 * lifecycle scope, so every observer registers against that same state. ImplFactory keeps the use
 * cases so that a new instance can be made for each scope.
 */
package app.evmeza

import androidx.lifecycle.LifecycleCoroutineScope
import app.account.Credentials
import arrow.core.Either
import app.ecommerce.usecase.LoginUseCase
import app.ecommerce.usecase.RegisterUseCase
import app.ecommerce.usecase.StatusLocalReader
import app.ecommerce.usecase.StatusUseCase
import app.flow2.FlowRegistration
import app.flow2.ScopedFlowState

class EvmeZaAccountApiImpl(
  scope: LifecycleCoroutineScope,
  statusUseCase: StatusUseCase,
  private val registerUseCase: RegisterUseCase,
  private val loginUseCase: LoginUseCase,
  private val logoutUseCase: StatusLocalReader,
) : EvmeZaAccountApi {
  /**
   * statusUseCase is invoked only here, once per instance.
   */
  private val state = ScopedFlowState(scope, StatusMappingFlow(statusUseCase(), this))

  override fun observe(observer: ((Either<Throwable, EvmeZaAccountStatusState?>) -> Any?)?): FlowRegistration {
    return state.register(observer)
  }

  override fun register(
    username: String,
    password: String,
    autoLogin: Boolean,
    country: String?,
    currency: String?,
    authorizedCountries: Array<out String>?,
    userFlow: String?,
  ): AuthResult {
    val credentials = Credentials(username, password)
    val config = RegisterUseCase.Config(
      autoLogin,
      country,
      currency,
      authorizedCountries?.toList(),
      userFlow,
    )
    return registerUseCase(credentials, config)
  }

  override fun login(
    username: String,
    password: String,
  ): AuthResult {
    val credentials = Credentials(username, password)
    return loginUseCase(credentials)
  }

  // The use case hands out the logout action as a suspend function for the caller to run.
  override fun logout(): suspend () -> Any? {
    return logoutUseCase()
  }

  class ImplFactory(
    private val statusUseCase: StatusUseCase,
    private val registerUseCase: RegisterUseCase,
    private val loginUseCase: LoginUseCase,
    private val logoutUseCase: StatusLocalReader,
  ) : EvmeZaAccountApi.ApiFactory {
    override fun create(scope: LifecycleCoroutineScope): EvmeZaAccountApiImpl {
      return EvmeZaAccountApiImpl(scope, statusUseCase, registerUseCase, loginUseCase, logoutUseCase)
    }
  }
}
