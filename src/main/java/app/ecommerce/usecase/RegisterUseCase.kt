/*
 * Builds a deferred registration action that works out the billing country, locale and currency,
 * registers the account through the resolver and can then log in. Each invoke assembles the
 * describe, step and chain pipeline and compiles it once. Nothing runs until the returned suspend
 * lambda is called.
 */
package app.ecommerce.usecase

import app.account.ClientBillingInfo
import app.account.Credentials
import app.account.ServiceName
import app.language.usecase.CountryUseCase
import app.sync.Resolver
import operation.IoOperation
import pipeline.chain
import pipeline.compile
import pipeline.describe
import pipeline.step
import java.util.Currency
import java.util.Locale

class RegisterUseCase(
  private val serviceName: ServiceName,
  private val getCountryUseCase: CountryUseCase,
  private val loginUseCase: LoginUseCase,
  private val userRemoteRepository: Resolver,
) : (Credentials, RegisterUseCase.Config) -> suspend () -> Unit {

  data class Config(
    val autoLogin: Boolean = true,
    val country: String? = null,
    val currency: String? = null,
    val currencies: List<String>? = null,
    val locale: String? = null,
  )

  override fun invoke(credentials: Credentials, config: Config): suspend () -> Unit {
    var steps =
      describe(credentials.username, "Get account email.", false)
        .step("Call account registration API.", IoOperation) { _ ->
          val countries = getCountryUseCase(CountryUseCase.Config(allOfDevices = true))()
          // An empty country list fails the step here, before the registration call is made.
          val country: String =
            countries.firstOrNull() ?: throw IllegalStateException("Failed to detect billing country.")
          // Keeps the default locale's language but uses the detected country, so language "en"
          // with country "DE" gives en_DE, whose currency is EUR.
          val locale = Locale.getDefault().let { locale -> Locale(locale.language, country) }
          // Device currency if it is allowed, else the configured one, else the first allowed one.
          val currency =
            Currency.getInstance(locale).currencyCode.let { calcCurrency ->
              config.currencies
                ?.takeIf { calcCurrency in it }
                ?.let { calcCurrency }
                ?: config.currency ?: config.currencies?.firstOrNull() ?: calcCurrency
            }
          // Configured country and locale override the detected ones, and the currency already
          // reflects the config.
          val billingInfo =
            ClientBillingInfo(
              country = config.country ?: country,
              currency = currency,
              locale = config.locale ?: locale.language,
            )
          userRemoteRepository.resolve(serviceName, credentials, billingInfo)()
        }
    /**
     * Chaining appends login after registration, so it runs only once registration completes.
     */
    if (config.autoLogin) {
      steps = steps.chain("Call account login flow.", IoOperation) { loginUseCase(credentials) }
    }
    val run = steps.compile()
    return { run() }
  }
}
