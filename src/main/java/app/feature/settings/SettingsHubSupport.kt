package app.feature.settings

import app.feedback2.preferenceItemSwitch as menuSwitch
import app.model.PostProcessing
import domain.repository.PurchaseRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import presentation.feature.settings2.MenuItem

/** The country list of the country repository (CountryRepositoryImpl's productStore), as SettingsHub reads it. */
internal fun PurchaseRepository.allCountriesFlow(): Flow<List<domain.repository.Country>> = productStore

/** The stored country code (CountryRepositoryImpl's billingClient entry), as SettingsHub reads it. */
internal fun PurchaseRepository.countryPreference(): Flow<String> = billingClient

/**
 * SettingsHub's switches: the value flow and the setter as the hub passes them. The setter's write (an Effect, or
 * the repository's suspend write) is run at once, as ComplexSettingsHub2's switch runs its variable's write.
 */
internal fun preferenceItemSwitch(
    variant: String,
    tags: Set<String>,
    label: PostProcessing,
    valueState: () -> Flow<Boolean>,
    changeValueSink: (Boolean) -> Any?,
): List<Flow<MenuItem>> = menuSwitch(variant, tags, label, flowUseCase = valueState, setUseCase = { value ->
    @Suppress("UNCHECKED_CAST")
    (changeValueSink(value) as? suspend () -> Any?)?.let { write -> runBlocking { write() } }
})

/** The device's locale list, as SettingsHub's "System languages" item reads it. */
internal fun domain.repository.RepositoryProvider.locale(): Flow<List<String>> = localeStateFlow
