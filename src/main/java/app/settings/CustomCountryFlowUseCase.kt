package app.settings

import domain.repository.PurchaseRepository

/**
 * The custom content country chosen in the settings (the "ContentCountry" debug dropdown reads it through
 * [countryRepository]).
 */
class CustomCountryFlowUseCase(val countryRepository: PurchaseRepository)
