/*
 * Defines the account contract: observe account status through a registration handle, register or
 * log in synchronously to get an AuthResult, and get a deferred suspend logout action. Its factory
 * builds implementations bound to a lifecycle scope.
 */
package app.evmeza

import androidx.lifecycle.LifecycleCoroutineScope
import arrow.core.Either
import app.flow2.FlowRegistration

interface EvmeZaAccountApi {
  fun observe(observer: ((Either<Throwable, EvmeZaAccountStatusState?>) -> Any?)?): FlowRegistration

  fun register(
    username: String,
    password: String,
    autoLogin: Boolean,
    country: String?,
    currency: String?,
    authorizedCountries: Array<out String>?,
    userFlow: String?,
  ): AuthResult

  fun login(
    username: String,
    password: String,
  ): AuthResult

  fun logout(): suspend () -> Any?

  interface ApiFactory {
    fun create(scope: LifecycleCoroutineScope): EvmeZaAccountApiImpl
  }
}
