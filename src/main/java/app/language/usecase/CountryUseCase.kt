package app.language.usecase

import android.app.Application
import app.io.IO
import domain.repository.PurchaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first

/**
 * The user's countries (ISO codes, upper case), most telling first: the country chosen in the settings
 * (the country repository's "COUNTRY" entry, which SetCustomCountryUseCase writes), then, with
 * [Config.allOfDevices], the geo-IP country of the network lookup, then the network or SIM country, then
 * the countries of the device's locales. A source that fails or has no country is skipped.
 */
class CountryUseCase(
    val context: Application,
    private val countryRepository: PurchaseRepository,
) : (CountryUseCase.Config) -> IO<List<String>> {

    data class Config(val allOfDevices: Boolean)

    override fun invoke(config: Config): IO<List<String>> = {
        val chosen = runCatching { countryRepository.billingClient.first() }.getOrNull()
        val geoIp = if (config.allOfDevices) runCatching { countryRepository.stateFlow()() }.getOrNull() else null
        val telephony = runCatching { getTelephonyNetworkCountryIsoIo(Dispatchers.IO, context)() }.getOrNull()
        val locales = runCatching { getLocaleCountriesIo(Dispatchers.IO, context)() }.getOrDefault(emptyList())
        (listOf(chosen, geoIp, telephony) + locales)
            .mapNotNull { it?.takeUnless(String::isBlank)?.uppercase() }
            .distinct()
    }
}
